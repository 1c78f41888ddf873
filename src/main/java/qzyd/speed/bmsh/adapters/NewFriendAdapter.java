package qzyd.speed.bmsh.adapters;

import android.view.ViewGroup;

import qzyd.speed.bmsh.adapters.core.BaseRecyclerAdapter;
import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.bmsh.views.custom.FriendInfoView;
import qzyd.speed.bmsh.views.custom.FriendInfoView_;

/**
 * Shows FriendsModel items as FriendInfoView rows; BaseRecyclerAdapter drives creation and
 * binding.
 */
public class NewFriendAdapter extends BaseRecyclerAdapter<FriendsModel, FriendInfoView> {
    /**
     * This method is called when the framework needs a new item view.
     */
    @Override
    protected FriendInfoView onCreateItemView(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same view class.
        FriendInfoView view = FriendInfoView_.build(parent.getContext());
        return view;
    }

    /**
     * This method is called when the framework needs to populate a
     * view with the data of the specified item.
     */
    @Override
    protected void onBindView(FriendInfoView itemView, FriendsModel info, int position) {
        // Every row is bound with 1 as the second argument.
        itemView.bind(info, 1);
    }
}
