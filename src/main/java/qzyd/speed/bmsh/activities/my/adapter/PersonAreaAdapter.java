/*
 * Fills a recycler list with AreaInfoView rows, one for each AreaModel.Province, through the
 * BaseRecyclerAdapter create and bind hooks.
 */
package qzyd.speed.bmsh.activities.my.adapter;

import android.view.ViewGroup;

import qzyd.speed.bmsh.adapters.core.BaseRecyclerAdapter;
import qzyd.speed.bmsh.model.AreaModel;
import qzyd.speed.bmsh.views.custom.AreaInfoView;
import qzyd.speed.bmsh.views.custom.AreaInfoView_;

public class PersonAreaAdapter extends BaseRecyclerAdapter<AreaModel.Province, AreaInfoView> {
    @Override
    protected AreaInfoView onCreateItemView(ViewGroup parent, int viewType) {
        // Each row view is built from the parent's context.
        return AreaInfoView_.build(parent.getContext());
    }

    @Override
    protected void onBindView(AreaInfoView view, AreaModel.Province responseModel, int position) {
        view.bind(responseModel);
    }
}
