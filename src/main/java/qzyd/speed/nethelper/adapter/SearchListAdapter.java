/*
 * Binds module search results into rows that show the module name, with a divider under every row
 * except the last. The type passed to the constructor decides what a click does. Type 0 hands the
 * module name back through OnSearchListener to run a search. Any other type builds an ElementConf
 * from the item and installs a JumpClassUtil as the click handler.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.ModuleItem;
import qzyd.speed.nethelper.utils.JumpClassUtil;

public class SearchListAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<ModuleItem> mItemList = null;
	private int mType;
	private Context mContext;
	private OnSearchListener mListener;

	public SearchListAdapter(Context mContext, List<ModuleItem> item_list, int type,OnSearchListener mListener) {
		mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		mItemList = item_list;
		mType = type;
		this.mListener = mListener;
	}

	public int getCount() {
		return mItemList.size();
	}

	public Object getItem(int position) {
		return mItemList.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the root layout params in item_search_more are
			// not applied.
			convertView = mInflater.inflate(R.layout.item_search_more, null);
			holder.iv_search = (ImageView) convertView.findViewById(R.id.iv_search);
			holder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
			holder.v_split =  convertView.findViewById(R.id.v_split);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ModuleItem item = mItemList.get(position);
		holder.tv_key.setText(item.moduleName);

		// The divider is set visible again on other rows because recycled views may come from the
		// last position.
		if (position == mItemList.size() - 1) {
			holder.v_split.setVisibility(View.GONE);
		} else {
			holder.v_split.setVisibility(View.VISIBLE);
		}

		// Each bind replaces the recycled view's previous click listener, and the final item is
		// captured so the click uses the row bound last.
		if (mType == 0) {
			convertView.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) {
					if(mListener != null){
						mListener.doSearch(item.moduleName);
					}
				}
			});

		} else {

			ElementConf conf = new ElementConf();
			conf.iconName = item.moduleName;
			// openType must hold an integer string; a null or non-numeric value makes parseInt
			// throw and stops this bind.
			conf.openType = Integer.parseInt(item.openType);
			conf.openUrl = item.openUrl;
			conf.openUrlId = item.id + "";
			View.OnClickListener listener = new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, conf);
			convertView.setOnClickListener(listener);

		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_key;
		public ImageView iv_search;
		public View v_split;
	}

	/**
	 * Callback for type-0 rows; with a null listener those clicks do nothing.
	 */
	public interface OnSearchListener{
		public void doSearch(String keyword);
	}
}
