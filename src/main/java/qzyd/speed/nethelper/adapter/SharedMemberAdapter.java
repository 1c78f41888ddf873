/*
 * Lists members that receive shared data; each row shows the effective time, the phone number, and
 * the shared flow size with its usage percentage. Rows are recycled through a ViewHolder held in
 * the view's tag. getCount reads the list directly, so the list must not be null.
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

public class SharedMemberAdapter extends BaseAdapter{

	private Context context;
	
	private ArrayList<ShareMemberItem> memberList;
	
	public SharedMemberAdapter(Context context,ArrayList<ShareMemberItem> memberList){
		this.context = context;
		
		this.memberList = memberList;
		
	}
	
	@Override
	public int getCount() {
		return memberList.size();
	}

	@Override
	public Object getItem(int position) {
		// Placeholders; rows are bound straight from memberList by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shared_menber_item,null);
			holder = new ViewHolder();
			holder.tv_s_date = (TextView) convertView.findViewById(R.id.tv_s_date);
			holder.tv_s_phone = (TextView) convertView.findViewById(R.id.tv_s_phone);
			holder.tv_s_precent = (TextView) convertView.findViewById(R.id.tv_s_precent);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_s_phone.setText(memberList.get(position).msisdn);
		// use_percent is treated as a fraction and scaled by 100 before formatting, so 0.25 gives
		// a text like <flow>(25%), with the exact digits set by Utils.FormateNumber.
		holder.tv_s_precent.setText(FlowUtils.getFormatFlow(memberList.get(position).flow_size)+"("+Utils.FormateNumber(memberList.get(position).use_percent*100.0F)+"%)");
		holder.tv_s_date.setText(memberList.get(position).innure_time1+"  "+memberList.get(position).innure_time2);
		
		return convertView;
	}

	class ViewHolder{
		TextView tv_s_date;
		TextView tv_s_phone;
		TextView tv_s_precent;
	}
}
