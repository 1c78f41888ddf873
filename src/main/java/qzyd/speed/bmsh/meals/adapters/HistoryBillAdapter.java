/*
 * Lists HistoryBillInfo entries from a BillHistoryResponse in a RecyclerView, one item_bill row
 * per entry. The constructor takes reconBillInfoList from the response only when the response is
 * non-null. Otherwise the adapter has no rows until updateFareList supplies a list. Binding writes
 * each entry's amount into both the fee and sum views, sets three of them bold, and removes the
 * group indicator of the nested expandable list.
 */
package qzyd.speed.bmsh.meals.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.PieData;

import qzyd.speed.bmsh.meals.widget.MyDetailTextView;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.AnnularItem;
import qzyd.speed.nethelper.https.response.BillHistoryResponse;
import qzyd.speed.nethelper.https.response.HistoryBillInfo;
import qzyd.speed.nethelper.widget.AnnularItemView;
import qzyd.speed.nethelper.widget.CustomExpandableListView;

public class HistoryBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private	BillHistoryResponse response;
	private List<HistoryBillInfo> mListBean;
	private Context mCtx;
	private LayoutInflater layoutInflater;
	private boolean mClick = false;
	private AnnularItemView view;
	private ArrayList<AnnularItem> billItemPercentList;
	private NewBillInfoAdapter mInfoAdapter;

	private LinkedList<PieData> lPieData = new LinkedList<PieData>();
	public HistoryBillAdapter(Context context, BillHistoryResponse response) {
		this.mCtx = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null response, both response and mListBean stay null, and getItemCount reports 0
		// rows.
		if(response!=null){
			this.response = response;
			this.mListBean = response.reconBillInfoList;
		}

	}

	/**
	 * Only the list changes here; the stored response keeps the object given to the constructor.
	 */
	public void updateFareList(List<HistoryBillInfo> list) {
		mListBean = list;
		notifyDataSetChanged();
	}

	/**
	 * One view type per position, so a holder is only ever rebound to the same row index.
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
		View inflate = layoutInflater.inflate(R.layout.item_bill, parent, false);
		ViewHolder holder = new ViewHolder(inflate);


		return holder;
	}

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
		HistoryBillInfo	bean = mListBean.get(position);
		ViewHolder holderView = (ViewHolder) holder;

		// Typeface.defaultFromStyle(BOLD) returns the bold system default face; tv_un_fee has only
		// its weight changed and no text set here.
		holderView.tv_un_fee.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// The same amount goes into tv_fee and tv_sum, turned into text by concatenation with ""
		// and with no number formatting.
		holderView.tv_fee.setText(bean.amount+"");
		holderView.tv_fee.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		holderView.tv_sum.setText(bean.amount+"");
		holderView.tv_sum.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// Passing null removes the default expand and collapse indicator drawn beside each group
		// of the nested list.
		holderView.el_bill_info.setGroupIndicator(null);
	}

	/**
	 * Holds the item_bill views, looked up once per created holder.
	 */
	class ViewHolder extends RecyclerView.ViewHolder{
		LinearLayout has_layout,ll_chart;
		TextView tv_un_fee,tv_fee,tv_button;
		ImageView iv_click;
		MyDetailTextView tv_sum;
		CustomExpandableListView el_bill_info;
		public ViewHolder(View itemView) {
			super(itemView);
			tv_un_fee = (TextView) itemView.findViewById(R.id.tv_un_fee);
			tv_button = (TextView) itemView.findViewById(R.id.tv_button);
			tv_fee = (TextView) itemView.findViewById(R.id.tv_fee);
			tv_sum = (MyDetailTextView) itemView.findViewById(R.id.tv_sum);
			iv_click = (ImageView) itemView.findViewById(R.id.iv_click);
			el_bill_info = (CustomExpandableListView) itemView.findViewById(R.id.el_bill_info);
			has_layout = (LinearLayout) itemView.findViewById(R.id.has_layout);
			ll_chart = (LinearLayout) itemView.findViewById(R.id.ll_chart);
				}
				}


}
