/*
 * Lists package areas by handing each Get_PackageInfo_items entry to one UserFlowShowView, which
 * renders area_name as its title and area_datas as its rows. Views are recycled through a
 * ViewHolder tag, and a null list counts as empty.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_items;
import qzyd.speed.nethelper.widget.UserFlowShowView;

public class PackInfoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Get_PackageInfo_items> tab_datas;

    public PackInfoAdapter(Context context, ArrayList<Get_PackageInfo_items> areadata) {
        super();
        this.context = context;
        this.tab_datas = areadata;
    }

    @Override
    public int getCount() {
        return tab_datas == null ? 0 :tab_datas.size();
    }

    @Override
    public Object getItem(int position) {
        return tab_datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the layout's own params apply
            // without adding the row to the list yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.package_item, parent, false);
            holder = new ViewHolder();
            holder.userFlowShowView = (UserFlowShowView) convertView.findViewById(R.id.ufv_other);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.userFlowShowView.setTitleName(tab_datas.get(position).area_name);
        // The second argument is always an empty string here; how it is used is decided inside
        // UserFlowShowView.
        holder.userFlowShowView.setListDateNew(tab_datas.get(position).area_datas, "");

        return convertView;
    }

    class ViewHolder {
        UserFlowShowView userFlowShowView;
    }

}
