/*
 * AdapterView that lays every adapter item out in one row and scrolls the row sideways by drag.
 * setAdapter and any data-set change rebuild all child views at once. onLayout measures each child
 * to its own width at the full height, places the children side by side shifted by the scroll
 * offset, and records the scroll limit. A GestureDetector turns drags into offset changes and taps
 * into item clicks.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的全部项从左到右排开，手指左右拖动滚动，点一项回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mScrollX = 0;
	/**
	 * Recomputed at every layout as the total child width minus the view width, and never below 0.
	 */
	private int mMaxScrollX = 0;
	private final GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is needed for the detector to report the scroll and tap
				// that follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so dragging the finger left
				// gives a positive value and moves the content left.
				scrollList((int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
							&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
						// The child index equals the adapter position because resetViews adds one
						// child per item, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregister from the old adapter so that its changes stop rebuilding this view.
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		resetViews();
	}

	private void resetViews() {
		removeAllViewsInLayout();
		// Any data change jumps back to the start of the row.
		mScrollX = 0;
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// No convert view is passed, so each rebuild creates fresh views for every item.
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
	}

	private void scrollList(int dx) {
		// Example: with mMaxScrollX 300 and mScrollX 280, a drag of +50 stops at 300, and a drag
		// of -400 stops at 0.
		mScrollX = Math.max(0, Math.min(mMaxScrollX, mScrollX + dx));
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int height = bottom - top;
		int x = -mScrollX;
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			int w = child.getMeasuredWidth();
			child.layout(x, 0, x + w, height);
			x += w;
			total += w;
		}
		// Example: three 150 px children in a 300 px wide view give a total of 450 and a limit of
		// 150. If the children fit, the limit is 0.
		mMaxScrollX = Math.max(0, total - (right - left));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The default dispatch still runs so children receive touches, but the result comes from
		// the gesture detector.
		super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev);
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}
}
