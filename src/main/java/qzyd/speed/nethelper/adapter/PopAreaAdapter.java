/*
 * Backs a pop-up list of Recommend_classify choices, showing each comombox_name and marking the
 * one selected row. The selected position is kept in index, which starts at 0. Both setselectIndex
 * and setDatachange refresh the list, so the mark and the labels follow the new state.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.Recommend_classify;

public class PopAreaAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private int index = 0;
    /**
     * This is the value of Context.LAYOUT_INFLATER_SERVICE, used to fetch the system inflater.
     */
    private String inflater = "layout_inflater";
    private List<Recommend_classify> list;

    public PopAreaAdapter(Context context, List<Recommend_classify> list) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(inflater);
        this.list = list;
    }

    public void setDatachange(List<Recommend_classify> areadata) {
        // index is left unchanged, so after a swap the same position stays marked even if it now
        // holds another entry. If that position is past the new end, no row is marked.
        list = areadata;
        this.notifyDataSetChanged();
    }

    public void setselectIndex(int selectIndex) {
        index = selectIndex;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_pop_sort, null);
            viewHolder.tvText = (TextView) convertView.findViewById(R.id.tvColorSet);
            viewHolder.cbSelect = convertView.findViewById(R.id.cbSelect);
            convertView.setSelected(true);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Exactly one row shows the mark when index is in range. For example, with index 2, row 2
        // is VISIBLE and all others are GONE. The else branch clears marks left on recycled views.
        if (index == position) {
            viewHolder.cbSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cbSelect.setVisibility(View.GONE);
        }
        viewHolder.tvText.setText(list.get(position).comombox_name);
        return convertView;
    }

    class ViewHolder {
        TextView tvText;
        View cbSelect;
    }
}
