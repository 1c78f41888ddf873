/*
 * Declares how a paging list is configured and driven: its footer view, UI and load handlers,
 * auto-loading, first-page display, and the calls reporting finish or error.
 */
package qzyd.speed.bmsh.identity.widgets;

import android.view.View;

public interface LoadMoreContainer {

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setAutoLoadMore(boolean autoLoadMore);

    void setShowLoadingForFirstPage(boolean show);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void loadMoreFinish(boolean emptyResult);

    void loadMoreError(int errorCode, String errorMessage);

    void enableLoadMore(boolean enable);
}
