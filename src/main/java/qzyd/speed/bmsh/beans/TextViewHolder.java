/*
 * Holds two TextView references and one View for reuse; it does no view lookup itself.
 */
package qzyd.speed.bmsh.beans;

import android.view.View;
import android.widget.TextView;

public class TextViewHolder {
    public TextView tvSingleNum, tvName;
    public View viewLine;
}
