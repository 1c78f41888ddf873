/*
 * Holds references to a row's name and number TextViews and a line View so they can be reused.
 */
package qzyd.speed.nethelper.https.request.beans;

import android.view.View;
import android.widget.TextView;

public class TextViewHolder {
    public TextView tvName;
    public TextView tvSingleNum;
    public View viewLine;
}
