/*
 * A LinearLayout with no behaviour of its own beyond its one-argument constructor.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class ShareCircleView extends LinearLayout {
	public ShareCircleView(Context context) {
		super(context);
	}
}
