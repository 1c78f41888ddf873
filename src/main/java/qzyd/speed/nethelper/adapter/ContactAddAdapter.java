/*
 * Lists AddressListPhoneNo contacts with a name line and a phone line per row. Row views are
 * recycled through a ViewHolder stored in the view's tag.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;

/**
 * 待添加的共享成员：每行一个联系人的名字和号码（没有名字时只显示号码）。
 */
public class ContactAddAdapter extends BaseAdapter {

	private Context context;
	private List<AddressListPhoneNo> list;

	public ContactAddAdapter(Context context, List<AddressListPhoneNo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public AddressListPhoneNo getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_add_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			// The holder is cached in the tag, so recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddressListPhoneNo item = getItem(position);
		// Falls back to the phone number when the name is null or empty, so a contact with no name
		// shows its number on both lines.
		holder.tv_name.setText(TextUtils.isEmpty(item.getName()) ? item.getPhone_no() : item.getName());
		holder.tv_phone.setText(item.getPhone_no());
		return convertView;
	}

	/**
	 * Holds the two text views, found once per inflated row.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
	}
}
