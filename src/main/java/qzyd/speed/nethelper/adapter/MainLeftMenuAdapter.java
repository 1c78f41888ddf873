/*
 * Supplies rows for the left slide menu from a list of ElementConf, each row showing the element's
 * remote icon and name. getView reuses rows through a ViewHolder tagged on each view. It shows a
 * red dot only on the second row, as long as the stored "ap_page_open" value is not 1.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.sharepreferences.SPApUser;

public class MainLeftMenuAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private String[] item;
    private List<ElementConf> indexScreenElementConfList;

    private int[] icon = {R.drawable._sweep_icon, R.drawable._my_wifi, R.drawable._remind_icon, R.drawable._feed_icon, R.drawable._prick_icon};
    private Context mContext;

    public MainLeftMenuAdapter(Context context, List<ElementConf> indexScreenElementConfList) {
        // The list is kept by reference and must be non-null, because getCount calls size on it.
        this.indexScreenElementConfList = indexScreenElementConfList;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_content;
        ImageView iv_point;
    }

    @Override
    public int getCount() {
        return indexScreenElementConfList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0. Code handling a row
        // therefore has to index indexScreenElementConfList by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the root's layout attributes from the XML are not applied; the
            // list gives the row its default layout params.
            convertView = layoutInflater.inflate(R.layout.main_menu_left, null);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.iv_point = (ImageView) convertView.findViewById(R.id.iv_point);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.loadImage(indexScreenElementConfList.get(position).defaultIcon,
                viewHolder.iv_icon);
        viewHolder.tv_content.setText(indexScreenElementConfList.get(position).iconName);
        // 设置侧滑栏背后小红点标记
        if (position == 1) {
            if(SPApUser.getInt("ap_page_open") != 1){
                viewHolder.iv_point.setVisibility(View.VISIBLE);
            }else {
                viewHolder.iv_point.setVisibility(View.GONE);
            }
        } else {
            viewHolder.iv_point.setVisibility(View.GONE);
        }
        return convertView;
    }

}
