/*
 * Recycler adapter for AlbumInfo items: onCreateItemView creates each ItemLocalAlbumView through
 * its build factory so its child views are in place, and onBindView passes each item to that
 * view's bind.
 */
package qzyd.speed.bmsh.adapters;

import android.view.ViewGroup;

import qzyd.speed.bmsh.adapters.core.BaseRecyclerAdapter;
import qzyd.speed.bmsh.adapters.viewholder.ItemLocalAlbumView;
import qzyd.speed.bmsh.adapters.viewholder.ItemLocalAlbumView_;
import qzyd.speed.bmsh.model.AlbumInfo;

public class LocalAlbumListAdapter extends BaseRecyclerAdapter<AlbumInfo, ItemLocalAlbumView> {
    @Override
    protected ItemLocalAlbumView onCreateItemView(ViewGroup parent, int viewType) {
        return ItemLocalAlbumView_.build(parent.getContext());
    }

    @Override
    protected void onBindView(ItemLocalAlbumView itemView, AlbumInfo data, int position) {
        itemView.bind(data);
    }
}
