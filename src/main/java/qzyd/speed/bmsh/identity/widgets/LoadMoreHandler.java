/*
 * Single callback that receives the LoadMoreContainer asking for its next page.
 */
package qzyd.speed.bmsh.identity.widgets;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
