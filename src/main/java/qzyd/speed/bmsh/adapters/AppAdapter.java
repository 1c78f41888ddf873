/*
 * RecyclerView adapter for AppInfo items. BaseRecyclerAdapter gets each item view from the
 * generated ItemAppView_.build with the parent's context, then passes the model at that position
 * to bind.
 */
package qzyd.speed.bmsh.adapters;

import android.view.ViewGroup;

import qzyd.speed.bmsh.adapters.core.BaseRecyclerAdapter;
import qzyd.speed.bmsh.adapters.viewholder.ItemAppView;
import qzyd.speed.bmsh.adapters.viewholder.ItemAppView_;
import qzyd.speed.bmsh.model.AppInfo;

public class AppAdapter extends BaseRecyclerAdapter<AppInfo, ItemAppView> {
    @Override
    protected ItemAppView onCreateItemView(ViewGroup parent, int viewType) {
        return ItemAppView_.build(parent.getContext());
    }

    @Override
    protected void onBindView(ItemAppView itemView, AppInfo model, int position) {
        itemView.bind(model);
    }
}
