/*
 * Shows LockBytesRank entries as rows of label, getMxsShow text and icon. Row views are reused
 * through a static ViewHolder kept in each row's tag.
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

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.flow.bean.LockBytesRank;

/**
 * 锁屏期间各应用的流量排行：每行应用图标、名称和所用流量。
 */
public class LockscreenCurListViewAdapter extends BaseAdapter {

	/**
	 * The inflater is taken once from the constructor's context, and the context itself is not
	 * kept.
	 */
	private LayoutInflater inflater;
	private List<LockBytesRank> list;

	public LockscreenCurListViewAdapter(Context context, List<LockBytesRank> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent and false gives the row the list's layout params without
			// attaching it, as AdapterView requires.
			convertView = inflater.inflate(R.layout.lockscreen_cur_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_rank_name);
			holder.tvFlow = (TextView) convertView.findViewById(R.id.tv_rank_flow);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_rank_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the list directly, so a null list never gets here because getCount returns zero.
		LockBytesRank rank = list.get(position);
		holder.tvName.setText(rank.getLable());
		holder.tvFlow.setText(rank.getMxsShow());
		// A null icon clears the image, so a recycled row does not keep the previous app's icon.
		holder.ivIcon.setImageDrawable(rank.getIcon());
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	private static class ViewHolder {
		TextView tvName, tvFlow;
		ImageView ivIcon;
	}
}
