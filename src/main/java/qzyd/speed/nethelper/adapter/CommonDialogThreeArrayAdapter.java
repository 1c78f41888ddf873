/*
 * Lists chosen contacts in a full-screen dialog, each row with a name, a number and a delete
 * button. Deleting a row does several things in order. It clears the check flag on entries with
 * the same number in the search results and in the contact list, and removes matching entries from
 * the manually added list. It then removes the row, tells the dialog to update, reports the
 * remaining row count through the callback, and redraws. All four lists are the caller's own
 * references, so these changes happen in the caller's data.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.dialog.DialogFullScreen;

public class CommonDialogThreeArrayAdapter extends BaseAdapter {

	private List<AddressListPhoneNo> items = null;
	private List<ContactNameAndNumber> cotactNumber = null;
	private List<ContactNameAndNumber> searchContactNumbers = null;
	private List<AddressListPhoneNo> manuallyAddList = null;
	public int checkedItem;
	private LayoutInflater mInflater;
	private DialogFullScreen dialogFullScreen;
	private ICallBackListener callBackListener;

	public CommonDialogThreeArrayAdapter(Context mContext,
			List<AddressListPhoneNo> data,
			List<ContactNameAndNumber> cotactNumber,
			List<AddressListPhoneNo> manuallyAddList,
			ICallBackListener callBackListener, DialogFullScreen dialogFullScreen) {
		this.mInflater = LayoutInflater.from(mContext);
		this.items = data;
		this.dialogFullScreen = dialogFullScreen;
		this.cotactNumber = cotactNumber;
		this.manuallyAddList = manuallyAddList;
		this.callBackListener = callBackListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Replaces three of the lists. The search list is set separately through
	 * setSearchContactNumbers.
	 */
	public void setData(List<AddressListPhoneNo> data,
			List<ContactNameAndNumber> cotactNumber,
			List<AddressListPhoneNo> manuallyAddList) {
		this.items = data;
		this.cotactNumber = cotactNumber;
		this.manuallyAddList = manuallyAddList;
	}

	/**
	 * May be null or empty. In that case, delete skips the search-result pass.
	 */
	public void setSearchContactNumbers(List<ContactNameAndNumber> numbers) {
		this.searchContactNumbers = numbers;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the contact.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vviewHolder;
		if (convertView == null) {
			vviewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_tv_img, parent, false);
			vviewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_add_name);
			vviewHolder.tvNum = (TextView) convertView
					.findViewById(R.id.tv_add_number);
			vviewHolder.tvDel = (TextView) convertView
					.findViewById(R.id.tv_delete);
			vviewHolder.imgBtnDel = (Button) convertView
					.findViewById(R.id.imgBtn_delete);
			vviewHolder.viewLine = convertView
					.findViewById(R.id.viewLine);

			convertView.setTag(vviewHolder);
		} else {
			vviewHolder = (ViewHolder) convertView.getTag();
		}
		vviewHolder.tvName.setText(items.get(position).getName());
		vviewHolder.tvNum.setText(items.get(position).getPhone_no());
		// A new listener capturing this position is attached on every bind, so it matches the row
		// the recycled view currently shows.
		vviewHolder.imgBtnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Matching uses exact string equality on the number, and getNumber must be
				// non-null. Every match is unchecked, so duplicate entries for one number are all
				// cleared.
				if (searchContactNumbers != null
						&& searchContactNumbers.size() > 0) {
					for (int j = 0; j < searchContactNumbers.size(); j++) {
						if (null != searchContactNumbers
								&& searchContactNumbers.get(j).getNumber()
										.equals(items.get(position).getPhone_no())) {
							searchContactNumbers.get(j).ischeck = false;
						}
					}
				}
				if (null != cotactNumber && cotactNumber.size() > 0) {
					for (int i = 0; i < cotactNumber.size(); i++) {
						if (cotactNumber.get(i).getNumber()
								.equals(items.get(position).getPhone_no())) {
							cotactNumber.get(i).ischeck = false;
						}
					}
				}
				if (null != manuallyAddList && manuallyAddList.size() > 0) {
					for (int i = 0; i < manuallyAddList.size(); i++) {
						if (manuallyAddList.get(i).getPhone_no()
								.equals(items.get(position).getPhone_no())) {
							// Stepping i back after a removal stops the next element from being
							// skipped. For example, with matches at indexes 1 and 2, removing
							// index 1 shifts the old index 2 down to 1, and i-- makes the loop
							// check index 1 again.
							manuallyAddList.remove(i);
							i--;
						}
					}
				}

				// The row is removed only after the loops, because they read items.get(position)
				// to get the number.
				items.remove(position);
				// After the removal the dialog is updated first, then the callback gets doWork(0,
				// remaining count). For example, going from 3 rows to 2 reports 2, and then this
				// list redraws.
				dialogFullScreen.updateList(true);
				if (null != callBackListener) {
					callBackListener.doWork(0, items.size());
				}
				notifyDataSetChanged();
			}
		});
		// The divider is shown on every row, including the last.
		vviewHolder.viewLine.setVisibility(View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvNum;
		TextView tvDel;
		Button imgBtnDel;
		View viewLine;
	}

}
