/*
 * WebView that recomputes its top and bottom flags on every scroll change and notifies one
 * optional listener; callers can also poll the flags through the getters. Top is checked first, so
 * a page that is short enough to be at both ends reports only onScrolledToTop.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 能告知滚到顶部/底部的 WebView（网页页面与下拉刷新网页用）。
 */
public class ArticleWebView extends WebView {

	private ISmartScrollChangedListener mSmartScrollChangedListener;
	/**
	 * Starts true because a fresh view sits at scroll 0 before any scroll event arrives.
	 */
	private boolean isScrolledToTop = true;
	private boolean isScrolledToBottom = false;

	public ArticleWebView(Context context) {
		super(context);
	}

	public ArticleWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArticleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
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
		// Content height is in CSS pixels, so it is multiplied by the scale to compare it with
		// view pixels, and the tolerance of 1 absorbs rounding. Example: content 1000 at scale 2.0
		// is 2000 px, so with a height of 800 the flag turns true at scrollY 1199 or more.
		isScrolledToBottom = getContentHeight() * getScale() - (getHeight() + getScrollY()) <= 1;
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
