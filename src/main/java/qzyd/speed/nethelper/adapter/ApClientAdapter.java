/*
 * Shows one row per ClientScanResult in the list passed to the constructor. Each row is labelled
 * with the device name, or with the upper-cased getDevice() value when that name is empty. Row
 * views are reused through a ViewHolder stored in the view tag.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.ClientScanResult;
import qzyd.speed.nethelper.utils.LogUtils;

/**
 * 热点已连接设备列表
 */
public class ApClientAdapter extends BaseAdapter {

	private static final String TAG = "ApClientAdapter";
	/**
	 * The empty list is replaced by the constructor argument, which must be non-null because
	 * getCount reads its size.
	 */
	private ArrayList<ClientScanResult> mClientArray = new ArrayList<ClientScanResult>();
	private LayoutInflater mInflater;
	private Context mContext;
	
	public ApClientAdapter(Context context, ArrayList<ClientScanResult> clientArray) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mClientArray = clientArray;

	}

	@Override
	public int getCount() {
		return mClientArray.size();
	}

	@Override
	public Object getItem(int position) {

		return mClientArray.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated only when none is offered for reuse; otherwise the cached holder
		// is read back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_ap_client, null);
			holder.iv_ap_client_icon = (ImageView) convertView.findViewById(R.id.iv_ap_client_icon);
			holder.tv_ap_client_name = (TextView) convertView.findViewById(R.id.tv_ap_client_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
        
        LogUtils.d(TAG, "getView position=" + position);

        ClientScanResult item = mClientArray.get(position);
        
        // getDeviceName() must return a non-null string here, since length() is called on it
        // directly.
        if (item.getDeviceName().length() > 0) {
        	holder.tv_ap_client_name.setText(item.getDeviceName());
		} else {
        	// The fallback is upper-cased, so a value of "ab" is shown as "AB".
        	holder.tv_ap_client_name.setText(item.getDevice().toUpperCase());
		}

		return convertView;
	}
	
	public final class ViewHolder {
		public ImageView iv_ap_client_icon;
		public TextView tv_ap_client_name;
	}
}
