/*
 * Lists share members, with each row showing msisdn, nickname, used flow formatted by FlowUtils
 * and a percentage; rows are recycled through a ViewHolder. The percentage uses the total passed
 * in at construction, or the member's own use_percent when that total is not positive.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.ShareMemberItem;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.Utils;

/**
 * 共享成员管理（成员号看）：每行一个成员的号码、昵称和已用流量，以及占共享总流量的比例。
 */
public class FlawedManageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShareMemberItem> memberList;
	/**
	 * Total flow in the same unit as each member's flow_size; zero or less switches every row to
	 * use_percent.
	 */
	private long totalFlowSize;

	public FlawedManageAdapter(Context context, ArrayList<ShareMemberItem> memberList, long totalFlowSize) {
		this.context = context;
		this.memberList = memberList;
		this.totalFlowSize = totalFlowSize;
	}

	@Override
	public int getCount() {
		return memberList == null ? 0 : memberList.size();
	}

	@Override
	public ShareMemberItem getItem(int position) {
		return memberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.flawed_manage_item, null);
			holder = new ViewHolder();
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_flow = (TextView) convertView.findViewById(R.id.tv_flow);
			// The holder is cached in the tag, so recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShareMemberItem item = getItem(position);
		holder.tv_phone.setText(item.msisdn);
		holder.tv_name.setText(item.getNickName());
		// With a positive total the share is flow_size * 100 / total, so 256 of 1024 gives 25.0.
		// Otherwise use_percent is taken as a fraction, so 0.25 gives 25.0.
		float percent = totalFlowSize > 0 ? item.flow_size * 100.0F / totalFlowSize : item.use_percent * 100.0F;
		// The percent text from Utils.FormateNumber is put in parentheses after the formatted
		// flow.
		holder.tv_flow.setText(FlowUtils.getFormatFlow(item.flow_size) + "(" + Utils.FormateNumber(percent) + "%)");
		return convertView;
	}

	class ViewHolder {
		TextView tv_phone;
		TextView tv_name;
		TextView tv_flow;
	}
}
