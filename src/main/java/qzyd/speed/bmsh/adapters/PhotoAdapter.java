package qzyd.speed.bmsh.adapters;

import android.view.ViewGroup;

import qzyd.speed.bmsh.adapters.core.BaseRecyclerAdapter;
import qzyd.speed.bmsh.adapters.viewholder.ItemPhotoView;
import qzyd.speed.bmsh.adapters.viewholder.ItemPhotoView_;
import qzyd.speed.bmsh.model.PhotoInfo;

/**
 * 相册
 */
public class PhotoAdapter extends BaseRecyclerAdapter<PhotoInfo, ItemPhotoView> {

    /**
     * This method is called when the framework needs a new item view.
     */
    @Override
    protected ItemPhotoView onCreateItemView(ViewGroup parent, int viewType) {
        // viewType is ignored; every photo row is an ItemPhotoView made by ItemPhotoView_.build.
        ItemPhotoView view = ItemPhotoView_.build(parent.getContext());
        return view;
    }

    /**
     * This method is called when the framework needs to populate a
     * view with the data of the specified item.
     */
    @Override
    protected void onBindView(ItemPhotoView itemView, PhotoInfo photoInfoModel, int position) {
        // The position is not used; the view is filled from the PhotoInfo alone.
        itemView.bind(photoInfoModel);
    }
}
