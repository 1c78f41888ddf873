/*
 * Callback that reports list scrolling: first visible item, visible and total item counts, and
 * scroll state.
 */
package com.handmark.pulltorefresh.library;

/**
 * 实时滚动监听
 */
public interface OnStayScrollLisener {

    void onScroll(int firstVisibleItem, int visibleItemCount,
                  int totalItemCount, int scrollState);

}
