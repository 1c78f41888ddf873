/*
 * Two-level list of setting items. The outer ListView adapter gives one row per SettingRow, with
 * the row title and a nested three-column grid that shows that row's SettingItem list through
 * SubAppManagerAdapter. Data enters through setAppManagerList, which replaces the list and
 * refreshes. In the grid, an item in edit mode shows a green or gray check mark and reports clicks
 * to the shared ClickListener. Other items show a green mark only when selected and hand clicks to
 * JumpClassUtil.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qzyd.speed.bmsh.adapters.viewholder.MyItemDecoration;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.https.response.SettingRow;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;

public class AppManagerAdapter extends BaseAdapter {
    /**
     * The list is replaced by reference in setAppManagerList. getCount treats null as 0 rows, but
     * getView and getItem index the list directly.
     */
    private List<SettingRow> managersList=new ArrayList<SettingRow>();
    private Context mCtx;
    /**
     * Reset to null at the start of each getView and set only when a new row view is built, so
     * after a recycled row it stays null.
     */
    private GridLayoutManager manager;
    private SubAppManagerAdapter managerAdapter;
    private HashMap<Integer, SettingItem> mSettingItem;
    ClickListener listener;
    /**
     * One decoration instance, created with the context, is added to every newly built row grid.
     */
    MyItemDecoration decoration;
    public AppManagerAdapter(Context mCtx) {
        this.mCtx = mCtx;
        decoration = new MyItemDecoration(mCtx);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public int getCount() {
        return  managersList == null ? 0 : managersList.size();
    }

    @Override
    public SettingRow getItem(int position) {
        return managersList.get(position);
    }

    public void setAppManagerList(List<SettingRow> mInfo){
        this.managersList = mInfo;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public   List<SettingRow> getManagersList() {
        return managersList;
    }

    /**
     * Cached row views are stored as the row view's tag, so a recycled row skips findViewById.
     */
    class Holder{
        TextView head_name;
        RecyclerView vertical_recyclerview;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
       manager=null;
        SettingRow appInfoManager=   managersList.get(position);

            // Only a fresh row gets a layout manager and the decoration. A recycled row keeps the
            // ones it was built with, so its decoration is not added a second time.
            if(convertView==null){
                // Three columns with both scroll directions off, so the grid does not scroll on
                // its own. For example, 7 items lay out as rows of 3, 3 and 1 inside the list row.
                manager = new GridLayoutManager(mCtx,3){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                holder = new Holder();
                convertView=View.inflate(mCtx,R.layout.app_manager_item,null);
                holder.head_name = (TextView) convertView.findViewById(R.id.head_name);
                holder.vertical_recyclerview = (RecyclerView) convertView.findViewById(R.id.vertical_recyclerview);
                holder.vertical_recyclerview.setLayoutManager(manager);
                holder.vertical_recyclerview.addItemDecoration(decoration);
                holder.vertical_recyclerview.setAnimation(null);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
        LogUtils.e("lzs","postion:" + position+"  bbbbbbbbbbbbbbb");
        // Title and grid content are set on every call, fresh or recycled, so a reused row shows
        // the data for its new position.
        holder.head_name.setText(appInfoManager.title);
          // A new child adapter, holding this row's items, is created on every getView.
          managerAdapter = new SubAppManagerAdapter( appInfoManager.rows,position);
        // Setting a new adapter makes the grid drop its old item views and bind from this row's
        // list.
        holder.vertical_recyclerview.setAdapter(managerAdapter);
            return convertView;
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }
    /**
     * Callback for clicks on items in edit mode; it receives the SettingItem read back from the
     * clicked view's tag. setClickListener must run before such a click, because the grid calls
     * the listener without a null check.
     */
    public interface ClickListener {
        void setItem(SettingItem item);
    }
    /**
     * Adapter for one row's grid. It reads items through its own mAppInfo field, which holds this
     * row's items.
     */
    public class SubAppManagerAdapter extends RecyclerView.Adapter<SubAppManagerAdapter.SubHolderView> {
        private List<SettingItem> mAppInfo;
        /**
         * Row position passed in by getView; here it only appears in the log line.
         */
        private int mCurrent=0;
        private LayoutInflater layoutInflater;
        public SubAppManagerAdapter(List<SettingItem> appInfos,int pos) {
            this.mAppInfo = appInfos;
            this.mCurrent=pos;
            layoutInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a holder made for one position is reused only
            // for that same position.
            return position;
        }
        @Override
        public SubHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = layoutInflater.inflate(R.layout.item_app_manager_view, parent, false);
            SubHolderView holderView = new SubHolderView(inflate);
            return holderView;
        }

        @Override
        public void onBindViewHolder(final SubHolderView holderView, final int position) {
            LogUtils.e("lzs", "current:" + mCurrent + "postion:" + position+"  aaaaaaaaaaaaaaa");
            // Rows must have a non-null item list, since getItemCount reads its size directly.
            SettingItem info = mAppInfo.get(position);
            holderView.my_app_name.setText(info.iconName);
            ImageLoader.loadAdImage(info.defaultIcon, holderView.my_app_icon);
            if (info.isEdit()) {
                // The item is stored on the root view's tag, so the click handler below can read
                // it back without capturing position.
                holderView.item_app_view_root.setTag(info);
                holderView.my_app_check_icon.setVisibility(View.VISIBLE);
                holderView.my_app_check_icon.setEnabled(true);
                holderView.my_app_check_icon.setFocusableInTouchMode(false);
                // Edit mode: the mark is always visible here, green when the item is selected and
                // gray when it is not.
                if (info.isSelected()) {
                    holderView.my_app_check_icon.setBackgroundResource(R.drawable.green);
                } else {
                    holderView.my_app_check_icon.setBackgroundResource(R.drawable.gray);
                }
                holderView.item_app_view_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingItem item = (SettingItem)v.getTag();
                        AppManagerAdapter.this.listener.setItem(item);
                    }
                });

            } else {
                // Outside edit mode the green mark is shown only for selected items and is hidden
                // otherwise. Clicks go to a JumpClassUtil built for this item with
                // JumpClassUtil.LIFECLICK.
                if (info.isSelected()) {
                    holderView.my_app_check_icon.setVisibility(View.VISIBLE);
                    holderView.my_app_check_icon.setBackgroundResource(R.drawable.green);
                } else {
                    holderView.my_app_check_icon.setVisibility(View.GONE);
                }
                holderView.my_app_check_icon.setEnabled(false);
                holderView.item_app_view_root.setOnClickListener(new JumpClassUtil(mCtx, JumpClassUtil.LIFECLICK, info));

            }
        }





        @Override
        public int getItemCount() {
            return mAppInfo.size();
        }
        public  class SubHolderView extends RecyclerView.ViewHolder{
            ImageView my_app_icon;
            TextView my_app_name;
            FrameLayout item_app_view_root;
            ImageView my_app_check_icon;
            public SubHolderView(View itemView) {
                super(itemView);
                my_app_icon= (ImageView) itemView.findViewById(R.id.my_app_icon);
                my_app_name= (TextView) itemView.findViewById(R.id.my_app_name);
                item_app_view_root= (FrameLayout) itemView.findViewById(R.id.item_app_view_root);
                 my_app_check_icon= (ImageView) itemView.findViewById(R.id.my_app_check_icon);
            }
        }

    }
}
