/*
 * Shows PortraitModel entries as ItemSexPortaitView rows; the view is built from the parent's
 * context, and each bind passes the model to the view.
 */
package qzyd.speed.bmsh.activities.my.adapter;

import android.view.ViewGroup;

import qzyd.speed.bmsh.activities.my.model.ItemSexPortaitView;
import qzyd.speed.bmsh.activities.my.model.ItemSexPortaitView_;
import qzyd.speed.bmsh.adapters.core.BaseRecyclerAdapter;
import qzyd.speed.bmsh.model.PortraitModel;

public class PortaitAdapter extends BaseRecyclerAdapter<PortraitModel, ItemSexPortaitView> {
    @Override
    protected ItemSexPortaitView onCreateItemView(ViewGroup parent, int viewType) {
        return ItemSexPortaitView_.build(parent.getContext());
    }

    @Override
    protected void onBindView(ItemSexPortaitView view, PortraitModel responseModel, int position) {
        // The position is not used; the view gets only the model.
        view.bind(responseModel);
    }
}
