/*
 * Shows the user's trees in a grid of images. The tree list is requested once in onCreate; on
 * success, an inner adapter fills the grid, loading each tree's image URL into its cell through
 * ImageLoader. The nav bar's left button closes the screen. Because the request is not repeated in
 * onResume, the grid is not refreshed when the user comes back to this screen.
 */
package qzyd.speed.bmsh.activities.forest;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.manager.NetmonitorManager;
import qzyd.speed.bmsh.adapters.core.CommonAdapter;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.ForestMyTreeList;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.bmsh.views.widget.NavBar_;
import qzyd.speed.nethelper.R;

public class ForestMyTreesActivity extends BaseActivity {

    private NavBar_ navBar;
    private GridView trees_gv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytree_box);
        initView();
        // initView must run first so trees_gv is set before the callback uses it.
        addJob(NetmonitorManager.getMyTreeList(new RestNewCallBack<ForestMyTreeList>() {
            @Override
            public void success(ForestMyTreeList forestMyTreeList) {
                List<ForestMyTreeList.TreeList> treeList = forestMyTreeList.getTreeList();
                ForestMyTreesAdapter adapter = new ForestMyTreesAdapter(ForestMyTreesActivity.this, treeList);
                trees_gv.setAdapter(adapter);
                // A fully transparent drawable (color 0) replaces the default selector, so tapped
                // cells show no highlight.
                trees_gv.setSelector(new ColorDrawable(0));
                trees_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            }

            // On failure no adapter is set and the grid stays empty.
            @Override
            public void failure(RestError error) {

            }

        }));
    }

    private void initView() {
        navBar = (NavBar_) findViewById(R.id.navBar);
        navBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
        trees_gv = (GridView) findViewById(R.id.my_forest_tree_gv);
    }

    /**
     * Binds each TreeList entry to one grid cell that shows only its image.
     */
    class ForestMyTreesAdapter extends CommonAdapter<ForestMyTreeList.TreeList> {
        private List<ForestMyTreeList.TreeList> treeLists;

        public ForestMyTreesAdapter(Context context, List<ForestMyTreeList.TreeList> treeLists) {
            super(ForestMyTreesActivity.this, treeLists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled convertView already carries its ViewHolder in its tag, so the inflate and
            // findViewById work runs only for newly created cells.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ForestMyTreesActivity.this.getActivity()).inflate(R.layout.item_trees_gv, null);
                viewHolder.tree_iv=(ImageView)convertView.findViewById(R.id.tree_iv);
                //缓存ViewHolder
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Log.d("image",getItem(position).getTreeImage());
            String imageUrl = getItem(position).getTreeImage();
            // Every bind reloads the image into the ImageView, because a recycled cell may still
            // hold the image of another position.
            ImageLoader.loadImage(imageUrl, viewHolder.tree_iv);

            return convertView;
        }

        private class ViewHolder {
            ImageView tree_iv;
        }
    }
}
