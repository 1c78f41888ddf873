/*
 * Keeps references to two TextViews and one View so they need not be looked up again.
 */
package qzyd.speed.nethelper.beans;

import android.view.View;
import android.widget.TextView;

public class TextViewHolder
{
    public TextView tvName;
    public TextView tvSingleNum;
    public View viewLine;
}
