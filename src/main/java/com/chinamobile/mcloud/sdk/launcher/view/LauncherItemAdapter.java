/*
 * A list adapter that renders LauncherItem rows from its own internal copy of the items. setItems
 * replaces that copy and tells the list to redraw. getView inflates fixed-height rows once, caches
 * their child views in a holder stored as the row's tag, and rebinds all four fields on every call
 * so recycled rows never show stale data.
 */
package com.chinamobile.mcloud.sdk.launcher.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.util.DensityUtil;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.sdk.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class LauncherItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter owns this list; later changes to a caller's list do not show until setItems is
     * called again.
     */
    private List<LauncherItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    public LauncherItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument is ignored and keeps the current rows; an empty list clears them.
     */
    public void setItems(List<LauncherItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder;


        if (convertView == null) {
            holder = new ItemViewHolder();
            // Inflating with a null parent drops the layout root's params, so params are set
            // explicitly on the next line.
            convertView = inflater.inflate(R.layout.mcloud_sdk_launcher_item_home_listview, null);
            // ListView children need AbsListView.LayoutParams; each row fills the width and is 102
            // dp tall, converted to pixels for the current screen.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 102.0F)));
            holder.layout = (LinearLayout) ViewHelper.findView(convertView, R.id.mcloud_sdk_launcher_item);
            holder.icon = (ImageView) ViewHelper.findView(convertView, R.id.mcloud_sdk_launcher_item_icon);
            holder.chineseNameView = (TextView) ViewHelper.findView(convertView, R.id.mcloud_sdk_launcher_tv_chinese_name);
            holder.englishNameView = (TextView) ViewHelper.findView(convertView, R.id.mcloud_sdk_launcher_tv_english_name);
            // The holder stored here is what the else branch reads back; a recycled row is assumed
            // to have been created by this method.
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        LauncherItem item = items.get(position);
        // Every visible field is set on every call because a recycled row still holds the previous
        // item's values.
        holder.layout.setBackgroundResource(item.backgroundRes);
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, item.iconRes));
        holder.chineseNameView.setText(item.chineseName);
        holder.englishNameView.setText(item.englishName);
        return convertView;
    }

    class ItemViewHolder {
        LinearLayout layout;
        ImageView icon;
        TextView chineseNameView;
        TextView englishNameView;

    }
}
