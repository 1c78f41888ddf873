/*
 * Callbacks through which a container reports its loading, waiting, finished and error states to
 * the UI.
 */
package qzyd.speed.bmsh.identity.widgets;

public interface LoadMoreUIHandler {

    void onLoading(LoadMoreContainer container);

    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);

}
