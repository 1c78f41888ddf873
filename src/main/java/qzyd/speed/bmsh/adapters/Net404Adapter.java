/*
 * Recycler adapter for 404-page recommendations: each RecommendsBean gets a Net404View created
 * through Net404View_.build and is shown through its bind.
 */
package qzyd.speed.bmsh.adapters;

import android.view.ViewGroup;

import qzyd.speed.bmsh.adapters.core.BaseRecyclerAdapter;
import qzyd.speed.bmsh.network.response.Net404Response;

public class Net404Adapter extends BaseRecyclerAdapter<Net404Response.RecommendsBean, Net404View> {

    @Override
    protected Net404View onCreateItemView(ViewGroup parent, int viewType) {
        return Net404View_.build(parent.getContext());
    }

    @Override
    protected void onBindView(Net404View itemView, Net404Response.RecommendsBean sortAppRespons, int position) {
        itemView.bind(sortAppRespons);
    }
}
