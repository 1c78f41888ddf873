/*
 * Lists setting items, and each row shows a name, an optional formatted number, a hint and whether
 * the item is active. Tapping an inactive item's switch opens a DialogTransferSet that gets the
 * adapter's setting class, password flag and confirm listener. Tapping an active item's switch
 * builds a TransferSet request and hands it to the switch listener. The constructor's arguments
 * are stored and used by getView's binding and click handler.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.TransferSet;
import qzyd.speed.nethelper.billlAllList.UserBillByTypeItemAdapter;
import qzyd.speed.nethelper.dialog.DialogTransferSet;
import qzyd.speed.nethelper.https.response.TransferItem;

public class TransferSetAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * May be null; tapping an active item then does nothing.
	 */
	private OnSettingSwitchListener mSettingSwitchListener;
	private DialogTransferSet.OnSettingConfirmListener mSettingConfirmListener;
	private ArrayList<TransferItem> mItemArray;
	/**
	 * Passed unchanged to each DialogTransferSet, along with bNeedPassword.
	 */
	private int mSettingClass;
	private boolean bNeedPassword;
	private String mProductName;
	/**
	 * 开关切换监听器
	 */
	public interface OnSettingSwitchListener {
		void onSettingSwitch(String function,TransferSet ts);
	}
	
	public TransferSetAdapter( Context context, int type, boolean needpwd, 
			String productName, ArrayList<TransferItem> itemArray, OnSettingSwitchListener slistener, 
			DialogTransferSet.OnSettingConfirmListener clistener )
	{
		mInflater = LayoutInflater.from(context); 
		mContext = context;
		mSettingClass = type;
		bNeedPassword = needpwd;
		mProductName = productName;
		mItemArray = itemArray;
		mSettingSwitchListener = slistener;
		mSettingConfirmListener = clistener;
	}
	
	@Override
	public int getCount() {
		return mItemArray.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_transfer_setting, null);
			holder.tv_item_name = (TextView)convertView
					.findViewById(R.id.tv_item_name);	
			holder.tv_item_number = (TextView)convertView
					.findViewById(R.id.tv_item_number);	
			holder.tv_item_hint = (TextView)convertView
					.findViewById(R.id.tv_item_hint);	
			holder.tv_item_status = (TextView)convertView
					.findViewById(R.id.tv_item_status);	
			holder.ck_item_switch = (CheckBox)convertView
					.findViewById(R.id.ck_item_switch);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final TransferItem item = mItemArray.get(position);
		holder.tv_item_name.setText(item.name);
		// A null or empty number clears the field, so a recycled row does not show the previous
		// item's number.
		if( !TextUtils.isEmpty(item.number))
		{
			// The number is formatted by getNumerToPhone and wrapped in 【】 brackets.
			holder.tv_item_number.setText("【"+UserBillByTypeItemAdapter.getNumerToPhone(item.number)+"】");
		}
		else
		{
			holder.tv_item_number.setText("");
		}	
		holder.tv_item_hint.setText(item.value);
		
		final boolean enabled;
		// Only enable == 1 counts as active; any other value shows as 未设置 (not set).
		if(item.enable==1)
		{
			enabled = true;
		}
		else
		{
			enabled = false;
		}		
		holder.tv_item_status.setText(enabled?"已生效":"未设置");
		holder.tv_item_status.setSelected(enabled);
		// The switch mirrors enabled through its selected state, not its checked state.
		holder.ck_item_switch.setSelected(enabled);
		
		// Product name and item name joined by a hyphen, so product A and item B give A-B; this
		// label goes only to the dialog.
		final String function = String.format("%s-%s", mProductName, item.name);
		// A new listener is set on every bind, capturing this row's item and enabled value, so a
		// recycled view acts on its current item.
		holder.ck_item_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!enabled)
				{
					DialogTransferSet dialog = new DialogTransferSet(mContext, mSettingClass, bNeedPassword);
					dialog.setFunction(item.transfer_type, function);
					dialog.setSettingConfirmListener(mSettingConfirmListener);
					dialog.show();
				}
				else if(mSettingSwitchListener!=null)
				{
					TransferSet ts = new TransferSet();
					// The request has transfer_set 0 and deal_type 1 plus the item's type and
					// number, and the listener gets item.name rather than the product-prefixed
					// label.
					ts.transfer_set = 0;
					ts.transfer_type = item.transfer_type;
					ts.transfer_num = item.number;
					ts.deal_type = 1;
					mSettingSwitchListener.onSettingSwitch(item.name, ts);
				}
			}
		});
		return convertView;
	}
	
	public final class ViewHolder{
		public TextView tv_item_name;
		public TextView tv_item_number;
		public TextView tv_item_hint;
		public TextView tv_item_status;
		public CheckBox ck_item_switch;
	}
}
