/*
 * Displays a fixed array of strings, one per row, and marks the row at the index given to the
 * constructor with an icon. There is no setter for the items or the index, so a different
 * selection needs a new adapter. Every row except the last gets a one-pixel divider.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;

/**
 * 选择wifi ssid data source
 * */
public class ApSelectAdapter extends BaseAdapter {

	private String[] mItems;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Index of the row whose icon is shown; a value outside 0 to mItems.length - 1 marks no row.
	 */
	private int mPosition;
	
	public ApSelectAdapter(Context context, String[] items, int position) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mItems = items;
		mPosition = position;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {

		return mItems[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_ap_select, null);
			holder.tv_ap_select_text = (TextView) convertView.findViewById(R.id.tv_ap_select_text);
			holder.iv_ap_select_icon = (ImageView) convertView.findViewById(R.id.iv_ap_select_icon);
			holder.v_ap_select_split = convertView.findViewById(R.id.v_ap_select_split);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
        
        holder.tv_ap_select_text.setText(mItems[position]);
        
        // Visibility is set in both branches because row views are recycled.
        if (mPosition == position) {
			holder.iv_ap_select_icon.setVisibility(View.VISIBLE);
		} else {
        	holder.iv_ap_select_icon.setVisibility(View.GONE);
		}
        
        // For three items, rows 0 and 1 get a full-width divider one pixel high; row 2's divider
        // is not touched here.
        if (position != mItems.length - 1) {
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        			LinearLayout.LayoutParams.MATCH_PARENT, 1);
        	params.setMargins(0, 0, 0, 0);
            holder.v_ap_select_split.setLayoutParams(params);
		}
		
				
		return convertView;
	}
	
	public final class ViewHolder {
		public TextView tv_ap_select_text;
		public ImageView iv_ap_select_icon;
		public View v_ap_select_split;
	}
}
