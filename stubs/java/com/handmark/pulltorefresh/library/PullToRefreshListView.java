// Stand-in for the (modified) Android-PullToRefresh library's PullToRefreshListView: a ListView that can
// be pulled to refresh from the top or to load more from the bottom. Its list starts with a header row, as the
// library's does (item positions count it).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The list, with the library's header row for its loading layout first (hidden, not selectable). */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.addHeaderView(new FrameLayout(context), null, false);
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView view = getRefreshableView();
        return view.getChildCount() == 0
                || (view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView view = getRefreshableView();
        int count = view.getAdapter() == null ? 0 : view.getAdapter().getCount();
        return count == 0 || view.getLastVisiblePosition() >= count - 1;
    }
}
