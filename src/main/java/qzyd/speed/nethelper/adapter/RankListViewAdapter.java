/*
 * Binds traffic ranking entries into the same row layout as the day-ranking adapter, showing the
 * title header only on the first row. Each row shows the entry's label, its display text and its
 * icon as given, with no cropping, progress bar or empty-state handling. The title text is written
 * once, when a row view is first inflated, so this class offers no way to change it later. Removal
 * changes the shared list directly and leaves notification to the caller.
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
import qzyd.speed.nethelper.flow.bean.UidBytesRank;

public class RankListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UidBytesRank> list;
	private Context context;
	private String flowTitle;
	public RankListViewAdapter(Context context, List<UidBytesRank> list, String flowTitle) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.flowTitle = flowTitle;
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
		return position;
	}
	
	public void remove(int i)
	{
		list.remove(i);
	}
	
	@Override
	public int getItemViewType(int position) {
		if (list != null && position < list.size()) {
			// Keeps the header row in its own recycle pool, separate from the ordinary rows.
			return position == 0 ? 0 : 1;// 表示第i个列表项使用哪种视图类型
		}
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;// 视图类型的数量
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rank_app_list_top_item, parent, false);
			// The title is fixed into the holder here, so a recycled view keeps the text it
			// received when it was first created.
			holder = new ViewHolder(convertView, flowTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is reset on every bind because a recycled row may have been the header
		// before.
		if (position==0) {//list第一个显示标题
			holder.layoutTetle.setVisibility(View.VISIBLE);
		} else {
			holder.layoutTetle.setVisibility(View.GONE);
		}
		UidBytesRank uidBytesRank = list.get(position);
		holder.tvName.setText(uidBytesRank.getLable());
		holder.tvFlow.setText(uidBytesRank.getMxsShow());
		// The drawable from the entry is set directly; a null icon simply clears the image.
		holder.ivIcon.setImageDrawable(uidBytesRank.getIcon());
		if(uidBytesRank.isAvailable())
		{
		}
		return convertView;
	}
	private static class ViewHolder {
        View layoutTetle;
		TextView tv_flow_title, tvName, tvFlow;
		ImageView ivIcon;

		public ViewHolder(View convertView, String text) {
        	layoutTetle=convertView.findViewById(R.id.layoutTetle);
			tv_flow_title = (TextView) convertView.findViewById(R.id.tv_flow_title);
			tv_flow_title.setText(text);
            tvName = (TextView) convertView.findViewById(R.id.tv_rank_name);
            tvFlow = (TextView) convertView.findViewById(R.id.tv_rank_flow);
            ivIcon = (ImageView) convertView.findViewById(R.id.iv_rank_icon);
		}
	}
}
