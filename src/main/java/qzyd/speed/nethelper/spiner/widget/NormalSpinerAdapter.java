/*
 * Spinner adapter over plain String items that only passes the context to AbstractSpinerAdapter.
 */
package qzyd.speed.nethelper.spiner.widget;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
