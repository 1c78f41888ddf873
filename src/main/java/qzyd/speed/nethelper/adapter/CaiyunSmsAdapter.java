/*
 * Lists SMS conversations for backup selection. Each row shows an SmsMobileItem's name, message
 * count and content, with a checkbox mirroring the item's selected flag. Tapping a row flips that
 * flag on the item, reports the new state and the row position through the listener, then sets the
 * checkbox from the flag. The adapter keeps the caller's list itself, so the caller sees selection
 * changes through the same item objects.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.SmsMobileItem;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;

public class CaiyunSmsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<SmsMobileItem> mShowMsgList = new ArrayList<SmsMobileItem>();
	private ArrayList<ReentrantLock> lockList = new ArrayList<ReentrantLock>();

	private Context mContext;
	private ICallBackListener mListener;

	public CaiyunSmsAdapter(Context context, ArrayList<SmsMobileItem> smsArray,
			ICallBackListener listener) {

		mInflater = LayoutInflater.from(context);
		mContext = context;
		// Replaces the initialized empty list with the caller's list, so smsArray must be
		// non-null. The loop below reads its size.
		mShowMsgList = smsArray;
		mListener = listener;
		for (int i = 0; i < mShowMsgList.size(); i++) {
			lockList.add(new ReentrantLock());
		}
	}

	@Override
	public int getCount() {
		return mShowMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return mShowMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_sms_backup, null);
			viewHolder.tv_contact_name = (TextView) convertView
					.findViewById(R.id.tv_contact_name);
			viewHolder.tv_sms_count = (TextView) convertView
					.findViewById(R.id.tv_sms_count);
			viewHolder.ck_backup = (CheckBox) convertView
					.findViewById(R.id.ck_backup);
			viewHolder.tv_sms_content = (TextView) convertView
					.findViewById(R.id.tv_sms_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SmsMobileItem item = mShowMsgList.get(position);

		viewHolder.tv_contact_name.setText(item.name);
		// The count is wrapped in parentheses; for example, 12 shows as "(12)".
		viewHolder.tv_sms_count.setText(String.format("(%d)", item.count));
		// The checkbox is set from the item on every bind, so a recycled view does not keep the
		// previous row's selection.
		viewHolder.ck_backup.setChecked(mShowMsgList.get(position).selected);

		viewHolder.tv_sms_content.setText(item.content);

		// A new listener is attached on every bind and replaces the old one, so a tap on a
		// recycled view always acts on the row it currently shows.
		convertView.setOnClickListener(new MyOnclickListener(position,
				convertView));
		return convertView;
	}

	class MyOnclickListener implements View.OnClickListener {
		private int position;
		private ViewHolder holder = null;

		/**
		 * The holder is taken from the same view that receives the click, so updating its checkbox
		 * updates the tapped row.
		 */
		public MyOnclickListener(int position, View convertView) {
			this.position = position;
			holder = (ViewHolder) convertView.getTag();
		}

		@Override
		public void onClick(View v) {
			// For example, an unselected item becomes selected, doWork(position, true) is called,
			// and only then is the checkbox redrawn.
			boolean bSelected = mShowMsgList.get(position).selected;

			mShowMsgList.get(position).selected = !bSelected;

			if (mListener != null) {
				mListener.doWork(position, !bSelected);
			}

			// The checkbox is set from the stored flag rather than toggled on its own, which keeps
			// the view and the item in step.
			holder.ck_backup.setChecked(mShowMsgList.get(position).selected);

			return;
		}
	}

	public final class ViewHolder {

		public TextView tv_contact_name;
		public TextView tv_sms_count;
		public CheckBox ck_backup;
		public TextView tv_sms_content;
	}
}
