/*
 * RecyclerView adapter for FriendsModel lists. BaseRecyclerAdapter asks it for an item view, built
 * through the generated ItemAddFriendView_ class, and then hands each model to that view's bind.
 */
package qzyd.speed.bmsh.adapters;

import android.view.ViewGroup;

import qzyd.speed.bmsh.adapters.core.BaseRecyclerAdapter;
import qzyd.speed.bmsh.model.FriendsModel;

public class AddFriendAdapter extends BaseRecyclerAdapter<FriendsModel, ItemAddFriendView> {

    @Override
    protected ItemAddFriendView onCreateItemView(ViewGroup parent, int viewType) {
        return ItemAddFriendView_.build(parent.getContext());
    }

    @Override
    protected void onBindView(ItemAddFriendView itemView, FriendsModel model, int position) {
        itemView.bind(model);
    }
}
