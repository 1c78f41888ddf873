/*
 * Lists the members of a traffic share, showing at most SHOW_COUNT rows unless show-all is
 * switched on. For a ShareContentItem, a row shows a name line, a formatted flow amount and a bar.
 * The bar width is the item's use_percent of the screen width minus 40dp. Rows of any other
 * element type keep whatever the recycled view last showed, apart from being marked selected.
 * setData and setShowAll only swap state, so the caller must notify the adapter for the list to
 * refresh.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.ShareContentItem;
import qzyd.speed.nethelper.utils.DensityUtil;
import qzyd.speed.nethelper.utils.FlowUtils;

public class ShareContentItemAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;	
	private ArrayList<T> mShareContentItemList;
	/**
	 * A public static field, so changing it changes the cap for every instance.
	 */
	public static int SHOW_COUNT = 3;
	private boolean isShowAll = false;
	

	private Context mContext;
	public ShareContentItemAdapter(ArrayList<T> mList, Context mContext) {
		inflater = LayoutInflater.from(mContext);
		mShareContentItemList = mList;
		this.mContext = mContext;
	}

	public boolean isShowAll() {
		return isShowAll;
	}

	public void setShowAll(boolean isShowAll) {
		this.isShowAll = isShowAll;
	}

	public void setData(ArrayList<T> getDates){
		mShareContentItemList = getDates;
	}
	
	@Override
	public int getCount() {

		// With 5 items and show-all off this returns 3, with 2 items it returns 2, and with
		// show-all on it returns 5.
		if(mShareContentItemList.size() > SHOW_COUNT && !isShowAll){
			return SHOW_COUNT;
		}else {
			return mShareContentItemList.size();
		}
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the root layout params of share_flow_list_item.
			convertView = inflater.inflate(R.layout.share_flow_list_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_user_flow_name);
			holder.pb = (LinearLayout)convertView.findViewById(R.id.pb_flow);
			holder.tvFlow = (TextView)convertView.findViewById(R.id.tv_title_flow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		T object = mShareContentItemList.get(position);
		if (object instanceof  ShareContentItem){
			ShareContentItem  product = (ShareContentItem) mShareContentItemList.get(position);

			// The nickname is used first, then msisdn, and is_self overrides both. If neither is
			// set and the item is not self, the text left from an earlier bind stays.
			if(null != product.nick_name && product.nick_name.length() >0){
				holder.tvName.setText( product.nick_name +  mContext.getString(R.string.share_self_use));
			}else if(null != product.msisdn && product.msisdn.length() >0){
				holder.tvName.setText( product.msisdn +  mContext.getString(R.string.share_self_use));
			}
			if(product.is_self){
				holder.tvName.setText( mContext.getString(R.string.share_self) +  mContext.getString(R.string.share_self_use));
			}

			// flow_size is scaled by 1024 into bytes for flowBtoString, and the long literal keeps
			// the product in long range. For example, 2048 becomes 2,097,152.
			String flowText = mContext.getString(R.string.myflow_share_item_detal,FlowUtils.flowBtoString(product.flow_size*1024L));
			holder.tvFlow.setText(flowText);


			// use_percent is read as a fraction, so 0.37 becomes 37, and any fractional percent is
			// truncated.
			int temp_s = (int) (product.use_percent * 100);
			//设置进度条的长度
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			int screenWidth = wm.getDefaultDisplay().getWidth();
			int empty = DensityUtil.dip2px(mContext,40);
			int total = screenWidth - empty;
			// Example: a 1080px screen with 40dp at density 3 is 120px, leaving 960. With 37, the
			// width is 960*37/100 = 355px. A zero result is raised to 1px.
			int width = total*temp_s/100;
			int height = DensityUtil.dip2px(mContext,2);
			if(width == 0)width=1;
			ViewGroup.LayoutParams lp =  new LinearLayout.LayoutParams(width, height);
			holder.pb.setLayoutParams(lp); //设置进度条的长度


		}


		// A TextView set to marquee ellipsizing only scrolls while selected, and this runs for
		// every row type.
		holder.tvName.setSelected(true);
		return convertView;
	}

	private static class ViewHolder {
		TextView tvName,tvFlow;
		LinearLayout pb;

	}



}
