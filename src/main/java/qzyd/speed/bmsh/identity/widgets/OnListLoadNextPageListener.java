/*
 * Single callback taking the view whose list needs its next page.
 */
package qzyd.speed.bmsh.identity.widgets;

import android.view.View;

public interface OnListLoadNextPageListener {
	public void onLoadNextPage(final View view);
}
