/*
 * Seven callbacks with no logic of their own; only dragDown and dragUp carry a value.
 */
package qzyd.speed.nethelper.widget;

/**
 * 网页页面标题栏随网页滚动变化的回调；偏移为 scrollY 与标题栏高度之比。
 */
public interface ScrollListener {
	void dragRefresh();

	void dragDown(double ratio);

	void dragUp(double ratio);

	void showTitle();

	void hideTitle();

	void dragFullScreen();

	void undoFullScreen();
}
