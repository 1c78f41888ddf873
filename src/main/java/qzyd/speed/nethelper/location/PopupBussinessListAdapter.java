/*
 * Adapter over a list of halls whose reused rows show name and address; tapping a row calls the
 * listener from setCallBackListener with the row position and that hall. A null list becomes an
 * empty one, and the list is held by reference, so the caller's changes appear after
 * notifyDataSetChanged.
 */
package qzyd.speed.nethelper.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.BusinessHallInfo;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;

/**
 * 营业厅搜索联想列表：每行营业厅名称和地址，点一行回调 doWork(位置, 营业厅)。
 */
public class PopupBussinessListAdapter extends BaseAdapter {
	private ICallBackListener callBackListener;
	private LayoutInflater mInflater;
	private ArrayList<BusinessHallInfo> datas;

	public PopupBussinessListAdapter(Context context, ArrayList<BusinessHallInfo> datas) {
		this.datas = datas == null ? new ArrayList<BusinessHallInfo>() : datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public BusinessHallInfo getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with a hall when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; attachToRoot is false because the list view adds
		// the row itself.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popup_listview_item, parent, false);
		}
		BusinessHallInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.contactName)).setText(info.name);
		((TextView) convertView.findViewById(R.id.contactNumber)).setText(info.address);
		// A fresh listener on each bind makes a reused row report the position it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so one set after the list appears still gets
				// taps; with none set, taps do nothing.
				if (callBackListener != null) {
					callBackListener.doWork(position, getItem(position));
				}
			}
		});
		return convertView;
	}

	public void setCallBackListener(ICallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}
}
