/*
 * Shows usage and fee rows from NetSumInfo entries in a RecyclerView using the
 * commucation_detail_item_item layout. Each bind chooses one of two ways to fill the same four
 * text views. If fee_net_deal_desc is empty, the row shows a name with used and total amounts.
 * Otherwise it shows fee text with flow values formatted by FlowUtils.flowBtoString. The list is
 * held by reference and swapped through updateFareList.
 */
package qzyd.speed.bmsh.meals.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.NetSumInfo;
import qzyd.speed.nethelper.utils.FlowUtils;

public class CommunicationBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private int type=0;
	private List<NetSumInfo> mListBean;
	private Context mCtx;
	private LayoutInflater layoutInflater;
	public CommunicationBillAdapter(Context context, List<NetSumInfo> reconBillInfoList) {
		this.mCtx = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mListBean = reconBillInfoList;
	}

	/**
	 * Swaps the list reference and forces a full rebind; null gives an empty list, since
	 * getItemCount maps null to 0.
	 */
	public void updateFareList(List<NetSumInfo> list) {
		mListBean = list;
		notifyDataSetChanged();
	}

	/**
	 * Returning the position gives every row a distinct view type, so holders are not shared
	 * between positions.
	 */
	@Override
	public int getItemViewType(int position) {

		return position;
	}

	@Override
	public int getItemCount() {
		return mListBean == null ? 0 : mListBean.size();
	}

	@Override
	public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = layoutInflater.inflate(R.layout.commucation_detail_item_item, parent, false);
		ViewHolder holder = new ViewHolder(inflate);


		return holder;
	}

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
		NetSumInfo bean = mListBean.get(position);
		ViewHolder holderView = (ViewHolder) holder;
		// An empty fee description selects the usage-summary form; a non-empty one selects the fee
		// form in the else branch.
		if (TextUtils.isEmpty(bean.getFee_net_deal_desc())) {
			holderView.tv_name.setText(TextUtils.isEmpty(bean.getDeal_name()) ? "" : bean.getDeal_name());
			holderView.tv_name1.setText(TextUtils.isEmpty(bean.getSuminfo_item_id_name()) ? "" : bean.getSuminfo_item_id_name());
			// The used amount prefers sum_value_desc. Otherwise it is sum_value followed by the
			// unit, or by nothing if the unit is empty. For example, sum_value 20 with unit "MB"
			// gives "20MB".
			holderView.tv_remind.setText(TextUtils.isEmpty(bean.getSum_value_desc()) ? bean.getSum_value() + (TextUtils.isEmpty(bean.getUnit())?"":bean.getUnit()) : bean.getSum_value_desc());
			// The total always starts with "/". With total_value 100 and unit "MB", the row reads
			// "20MB" then "/100MB"; a non-empty total_value_desc replaces the number and unit.
			holderView.tv_sum.setText("/" + (TextUtils.isEmpty(bean.getTotal_value_desc()) ? bean.getTotal_value() + (TextUtils.isEmpty(bean.getUnit())?"":bean.getUnit()) : bean.getTotal_value_desc()));
		}else {
			holderView.tv_name.setText(TextUtils.isEmpty(bean.getFee_net_deal_desc()) ? "" : bean.getFee_net_deal_desc());
			holderView.tv_name1.setText(TextUtils.isEmpty(bean.getFee_net_price()) ? "" : bean.getFee_net_price());
			// In fee form both flow figures come from FlowUtils.flowBtoString instead of
			// value-plus-unit concatenation.
			holderView.tv_remind.setText(FlowUtils.flowBtoString(bean.getFee_net_flow()));
			holderView.tv_sum.setText(FlowUtils.flowBtoString(bean.getFee_net()));
		}

	}

	class ViewHolder extends RecyclerView.ViewHolder{
		LinearLayout layout;
		TextView tv_name,tv_name1,tv_remind,tv_sum;
		public ViewHolder(View itemView) {
			super(itemView);
			layout = (LinearLayout) itemView.findViewById(R.id.layout);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_name1 = (TextView) itemView.findViewById(R.id.tv_name1);
			tv_remind = (TextView) itemView.findViewById(R.id.tv_remind);
			tv_sum = (TextView) itemView.findViewById(R.id.tv_sum);
			    }
					}


}
