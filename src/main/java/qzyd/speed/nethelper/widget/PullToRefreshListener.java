/*
 * Callbacks for drag ratios, title visibility, refresh and full-screen events from the
 * pull-to-refresh layout.
 */
package qzyd.speed.nethelper.widget;

public interface PullToRefreshListener {
    void dragRefresh();
    void dragDown(double offset);
    void dragUp(double offset);
    void showTitle();
    void hideTitle();
    void dragFullScreen();
    void undoFullScreen();
}
