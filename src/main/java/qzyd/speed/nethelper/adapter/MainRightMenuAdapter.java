/*
 * Adapter that lists RightPopMenu entries in rows inflated from main_menu_right. Each row shows
 * the entry's name and, only when its iconUrl is non-empty, an icon loaded through ImageLoader.
 * Rows are recycled through a ViewHolder kept as the view tag. setShowColor resolves a color
 * resource once, and getView then uses that color for the text of the first row only; every other
 * row is white.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.RightPopMenu;

public class MainRightMenuAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * getCount and getView read this list directly, so it must be non-null; the constructor stores
     * the caller's list itself rather than a copy.
     */
    public ArrayList<RightPopMenu> showTypes;

    static class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_content;
        public ImageView iv_point;
    }

    /**
     * getView treats 0 as "no highlight set", so a resolved color whose int value is 0 is also
     * ignored.
     */
    private int color = 0;
    private String[] item;
    private int[] icon = {R.drawable._sweep_icon, R.drawable._my_wifi, R.drawable._remind_icon, R.drawable._feed_icon, R.drawable._prick_icon};
    private Context mContext;

    public MainRightMenuAdapter(Context context, ArrayList<RightPopMenu> showTypes) {
        this.showTypes = showTypes;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    public void setShowColor(int id) {
        color = mContext.getResources().getColor(id);
    }

    @Override
    public int getCount() {
        return showTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.main_menu_right, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_point = (ImageView) convertView.findViewById(R.id.iv_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String imageUrl = showTypes.get(position).iconUrl;
        // GONE rather than INVISIBLE lets the text take the icon's space, and this branch also
        // clears the icon from a recycled row that showed one before.
        if (imageUrl != null && imageUrl.length() > 0) {
            holder.iv_icon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(imageUrl, holder.iv_icon);
        } else {
            holder.iv_icon.setVisibility(View.GONE);
        }
        holder.tv_content.setText(showTypes.get(position).name);
        // Both branches set a color because a row recycled from position 0 would otherwise keep
        // the highlight.
        if (position == 0 && color != 0) {
            holder.tv_content.setTextColor(color);
        } else {
            holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }
}
