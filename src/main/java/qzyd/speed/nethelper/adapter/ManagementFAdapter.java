/*
 * Binds share members to rows showing phone, nickname, formatted flow and a delete text. The
 * delete control is hidden on the row whose msisdn equals the logged-in number from
 * PhoneInfoUtils. On every other row it reports that member's msisdn and nick_name to the listener
 * set through setOnDeleteListener.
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
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 共享成员管理（主号看）：每行一个成员的号码、昵称、已用流量；除本机号码外每行可“删除”，
 * 点删除把该成员的号码和昵称交给 OnDeleteListener。
 */
public class ManagementFAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShareMemberItem> memberList;
	/**
	 * Optional and read at click time, so it can be set after rows are bound; with none set, a tap
	 * on delete does nothing.
	 */
	private OnDeleteListener onDeleteListener;

	public ManagementFAdapter(Context context, ArrayList<ShareMemberItem> memberList) {
		this.context = context;
		this.memberList = memberList;
	}

	public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.management_f_item, null);
			holder = new ViewHolder();
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_flow = (TextView) convertView.findViewById(R.id.tv_flow);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShareMemberItem item = getItem(position);
		holder.tv_phone.setText(item.msisdn);
		holder.tv_name.setText(item.getNickName());
		holder.tv_flow.setText(FlowUtils.getFormatFlow(item.flow_size));
		// Checked on every bind because rows are recycled; a null msisdn never counts as the own
		// number, so that row shows delete.
		if (item.msisdn != null && item.msisdn.equals(PhoneInfoUtils.getLoginPhoneNum(context))) {
			// INVISIBLE rather than GONE keeps the space, so this row lines up with rows that show
			// delete.
			holder.tv_delete.setVisibility(View.INVISIBLE);
			// The listener is cleared so that a recycled row that once held another member cannot
			// fire for this one.
			holder.tv_delete.setOnClickListener(null);
		} else {
			holder.tv_delete.setVisibility(View.VISIBLE);
			holder.tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onDeleteListener != null) {
						// Passes the raw nick_name field, not the getNickName() text shown in the
						// row.
						onDeleteListener.getUserInfo(item.msisdn, item.nick_name);
					}
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_phone;
		TextView tv_name;
		TextView tv_flow;
		TextView tv_delete;
	}

	public interface OnDeleteListener {
		/**
		 * Called with the member's msisdn and nick_name when its delete text is tapped.
		 */
		void getUserInfo(String phone, String name);
	}
}
