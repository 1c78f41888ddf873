/*
 * ScrollView that checks after every scroll change whether it is at the top or the bottom and
 * tells one optional listener, preferring the top callback when both are true. The latest flags
 * are also kept so callers can poll them.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能告知滚到顶部/底部的 ScrollView。
 */
public class CustomScrollView extends ScrollView {

	private ISmartScrollChangedListener mSmartScrollChangedListener;
	private boolean isScrolledToTop = true;
	private boolean isScrolledToBottom = false;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public interface ISmartScrollChangedListener {
		void onScrolledToBottom();

		void onScrolledToTop();
	}

	public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
		mSmartScrollChangedListener = smartScrollChangedListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		isScrolledToTop = getScrollY() == 0;
		// The bottom is reached when the scroll offset plus the visible height inside the padding
		// reaches the first child's height. Example: with a height of 800, no padding and a 2000
		// px child, the flag turns true at scrollY 1200 or more. With no child, the flag stays
		// false.
		isScrolledToBottom = getChildCount() > 0
				&& getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() >= getChildAt(0).getHeight();
		if (mSmartScrollChangedListener != null) {
			if (isScrolledToTop) {
				mSmartScrollChangedListener.onScrolledToTop();
			} else if (isScrolledToBottom) {
				mSmartScrollChangedListener.onScrolledToBottom();
			}
		}
	}

	public boolean isScrolledToTop() {
		return isScrolledToTop;
	}

	public boolean isScrolledToBottom() {
		return isScrolledToBottom;
	}
}
