/*
 * Lists AreaModel.City entries in AreaInfoView rows, reusing the province row view but binding
 * through bindCity.
 */
package qzyd.speed.bmsh.activities.my.adapter;

import android.view.ViewGroup;

import qzyd.speed.bmsh.adapters.core.BaseRecyclerAdapter;
import qzyd.speed.bmsh.model.AreaModel;
import qzyd.speed.bmsh.views.custom.AreaInfoView;
import qzyd.speed.bmsh.views.custom.AreaInfoView_;

public class PersonCityAreaAdapter extends BaseRecyclerAdapter<AreaModel.City, AreaInfoView> {
    @Override
    protected AreaInfoView onCreateItemView(ViewGroup parent, int viewType) {
        return AreaInfoView_.build(parent.getContext());
    }

    @Override
    protected void onBindView(AreaInfoView view, AreaModel.City responseModel, int position) {
        // Cities go through bindCity instead of the bind used for provinces.
        view.bindCity(responseModel);
    }
}
