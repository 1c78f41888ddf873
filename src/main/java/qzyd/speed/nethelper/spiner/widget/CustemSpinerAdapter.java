/*
 * Spinner adapter for CustemObject items that adds nothing beyond the base constructor.
 */
package qzyd.speed.nethelper.spiner.widget;

import android.content.Context;

public class CustemSpinerAdapter extends
		AbstractSpinerAdapter<CustemObject> {

	public CustemSpinerAdapter(Context context) {
		super(context);
	}

}
