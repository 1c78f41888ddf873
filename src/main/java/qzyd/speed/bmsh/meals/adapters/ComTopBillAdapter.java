/*
 * Shows a ranked list of NetSumInfo entries in a RecyclerView, one row per entry built from the
 * commucation_detail_item_item_top layout. The list is kept by reference and can be swapped with
 * updateFareList, which redraws every row. Each bind fills the rank, name and percentage text from
 * the entry at that position.
 */
package qzyd.speed.bmsh.meals.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.NetSumInfo;

public class ComTopBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private List<NetSumInfo> mListBean;
	private Context mCtx;
	private LayoutInflater layoutInflater;

	/**
	 * Replaces the list reference and redraws all rows; a null list leaves zero rows because
	 * getItemCount treats null as empty.
	 */
	public void updateFareList(List<NetSumInfo> list) {
		mListBean = list;
		notifyDataSetChanged();
	}

	/**
	 * Each position is its own view type, so a holder is reused only for the same position.
	 */
	@Override
	public int getItemViewType(int position) {

		return position;
	}

	public ComTopBillAdapter(Context context, List<NetSumInfo> reconBillInfoList) {
		this.mCtx = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mListBean = reconBillInfoList;
	}

	@Override
	public int getItemCount() {
		return mListBean == null ? 0 : mListBean.size();
	}

	@Override
	public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = layoutInflater.inflate(R.layout.commucation_detail_item_item_top, parent, false);
		ViewHolder holder = new ViewHolder(inflate);

		return holder;
	}

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
		NetSumInfo bean = mListBean.get(position);
		ViewHolder holderView = (ViewHolder) holder;
		// The rank number becomes text by concatenation with "". The percentage gets a "%" suffix
		// only when present, so "35" shows as "35%" and an empty value shows nothing.
		holderView.number.setText(bean.getSort_num() + "");
		holderView.name.setText(TextUtils.isEmpty(bean.getSort_biz_name()) ? "" : bean.getSort_biz_name());
		holderView.name2.setText(TextUtils.isEmpty(bean.getSort_biz_percent()) ? "" : bean.getSort_biz_percent() + "%");

	}

	/**
	 * Holds the row views, looked up once when the holder is created.
	 */
	class ViewHolder extends RecyclerView.ViewHolder{
		RelativeLayout layout;
		TextView number,name,name2;

		public ViewHolder(View itemView) {
			super(itemView);
			layout = (RelativeLayout) itemView.findViewById(R.id.layout);
			number = (TextView) itemView.findViewById(R.id.number);
			name = (TextView) itemView.findViewById(R.id.name);
			name2 = (TextView) itemView.findViewById(R.id.name2);
			    }
					}


}
