/*
 * Flat version of the grid adapter used inside AppManagerAdapter's rows: one RecyclerView list of
 * SettingItem, replaced through setData, with the same edit and non-edit binding. Edit-mode clicks
 * go to the listener set with setClickListener; other clicks are handed to JumpClassUtil.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;

public class AppManagerAdapter2 extends RecyclerView.Adapter<AppManagerAdapter2.SubHolderView> {
    List<SettingItem> mAppItemInfo;
    private Context mCtx;
    ClickListener listener;
    /**
     * Never changed after its initial 0; it only appears in the log line.
     */
    private int mCurrent=0;
    private LayoutInflater layoutInflater;
    public AppManagerAdapter2(Context context, List<SettingItem> appInfos) {
        this.mCtx = context;
        this.mAppItemInfo = appInfos;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so holders are not shared between positions.
        return position;
    }

    /**
     * Keeps the given list by reference and redraws all items. Passing null shows an empty list.
     */
    public void setData(List<SettingItem> appInfos){
        this.mAppItemInfo=appInfos;
        notifyDataSetChanged();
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
        SettingItem info = mAppItemInfo.get(position);
        holderView.my_app_name.setText(info.iconName);
        ImageLoader.loadAdImage(info.defaultIcon, holderView.my_app_icon);
        // Edit mode: the item goes on the root view's tag for the click handler, and the mark is
        // visible, green when selected and gray otherwise.
        if (info.isEdit()) {
            holderView.item_app_view_root.setTag(info);
            holderView.my_app_check_icon.setVisibility(View.VISIBLE);
            holderView.my_app_check_icon.setEnabled(true);
            holderView.my_app_check_icon.setFocusableInTouchMode(false);
            if (info.isSelected()) {
                holderView.my_app_check_icon.setBackgroundResource(R.drawable.green);
            } else {
                holderView.my_app_check_icon.setBackgroundResource(R.drawable.gray);
            }
            holderView.item_app_view_root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SettingItem item = (SettingItem)v.getTag();
                    // setClickListener must have run first. The listener gets the item read back
                    // from the tag.
                    listener.setItem(item);
                }

            });

        } else {
            // Outside edit mode only selected items show the green mark. The click is handed to a
            // JumpClassUtil built with JumpClassUtil.LIFECLICK and this item.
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
        // A null list counts as 0 items, so the adapter can be built before data arrives.
        return mAppItemInfo==null?0:mAppItemInfo.size();
    }
    /**
     * Looks up the four views once per holder from item_app_manager_view.
     */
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

    /**
     * Replaces the single shared listener used by every edit-mode item.
     */
    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }
    public interface ClickListener {
        void setItem(SettingItem item);
    }

}
