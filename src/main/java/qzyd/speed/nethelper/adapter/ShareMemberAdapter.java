/*
 * Shows share members in a list, one row per ShareMemberItem with its effective time, phone number
 * and a yes/no family-member flag. Inflated rows are reused through a ViewHolder kept in the
 * view's tag, and a null list shows as empty.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.ShareMemberItem;

public class ShareMemberAdapter extends BaseAdapter{

private Context context;
	
	private ArrayList<ShareMemberItem> memberList;
	
	public ShareMemberAdapter(Context context,ArrayList<ShareMemberItem> memberList){
		this.context = context;
		
		this.memberList = memberList;
	}
	
	@Override
	public int getCount() {
		return memberList == null ? 0 : memberList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return placeholders, so callers must read memberList directly to
		// find a row's member.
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
			// Inflating with a null parent means the layout params of the row's XML root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.share_menber_item,null);
			holder = new ViewHolder();
			holder.ll_lsls = (LinearLayout) convertView.findViewById(R.id.ll_lsls);
			holder.tv_s_date = (TextView) convertView.findViewById(R.id.tv_s_date);//生效时间
			holder.tv_s_phone = (TextView) convertView.findViewById(R.id.tv_s_phone);//手机号
			holder.tv_s_vip = (TextView) convertView.findViewById(R.id.tv_s_vip);	//会员状态
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		setValue(holder, position);
		return convertView;
	}

	class ViewHolder{
		
		LinearLayout ll_lsls;
		TextView tv_s_date;
		TextView tv_s_phone;
		TextView tv_s_vip;
	}
	
	
	private void setValue(ViewHolder holder,int position){
		
		// Visibility, colours and texts are set on every bind because a recycled row would
		// otherwise keep the previous item's state.
		holder.ll_lsls.setVisibility(View.VISIBLE);
		
		holder.tv_s_date.setTextColor(context.getResources().getColor(R.color.text_black));
		holder.tv_s_phone.setTextColor(context.getResources().getColor(R.color.text_black));
		holder.tv_s_vip.setTextColor(context.getResources().getColor(R.color.text_black));
			
		// The two time parts are joined with two spaces.
		holder.tv_s_date.setText(memberList.get(position).innure_time1+"  "+memberList.get(position).innure_time2);
		
		holder.tv_s_phone.setText(memberList.get(position).msisdn);
			 
		// familyMember 0 shows 否 (no); any other value shows 是 (yes).
		holder.tv_s_vip.setText(memberList.get(position).familyMember == 0 ? "否":"是");
			
	}
	

}
