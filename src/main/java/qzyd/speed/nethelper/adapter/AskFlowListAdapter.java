/*
 * Lists incoming flow requests, showing who asked, when, and what they asked for with the price
 * picked out in red. Each row has an ignore button and a send button. Taps report through
 * ICallBackListener as doWork(1, position) and doWork(2, position) respectively. The list comes
 * from the constructor or setData.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.HelpRechargeAskFlowListData;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;

public class AskFlowListAdapter extends BaseAdapter {
	private ArrayList<HelpRechargeAskFlowListData> getDates;
	private LayoutInflater mInflater;
	private Context context;
	private ICallBackListener backListener;

	public AskFlowListAdapter(Context context, ArrayList<HelpRechargeAskFlowListData> getDates) {
		setData(getDates);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return getDates.size();
	}

	/**
	 * A null argument becomes an empty list, so getCount never sees null. This method does not
	 * redraw; call notifyDataSetChanged after it if the adapter is already showing rows.
	 */
	public void setData(ArrayList<HelpRechargeAskFlowListData> getDates) {
		this.getDates = getDates == null ? new ArrayList<HelpRechargeAskFlowListData>() : getDates;
	}

	@Override
	public HelpRechargeAskFlowListData getItem(int position) {
		// Returns null for a position at or past the end instead of throwing; getView then skips
		// binding the text.
		return getDates.size() > position ? getDates.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating against parent with attachToRoot false keeps the layout params from the
			// row XML.
			convertView = mInflater.inflate(R.layout.help_ask_flow_list_item, parent, false);
			viewHolder.askPeopelName = (TextView) convertView.findViewById(R.id.askPeopelName);
			viewHolder.askTime = (TextView) convertView.findViewById(R.id.askTime);
			viewHolder.askDetailInfo = (TextView) convertView.findViewById(R.id.askDetailInfo);
			viewHolder.btn_hulue = (Button) convertView.findViewById(R.id.btn_hulue);
			viewHolder.btn_send = (Button) convertView.findViewById(R.id.btn_send);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HelpRechargeAskFlowListData data = getItem(position);
		if (data != null) {
			// The name falls back to phoneNo when nickName is empty; otherwise it is shown as
			// nickName with the number in full-width brackets, so "A" and "123" give "A（123）".
			String phoneNo = data.nickName;
			if (TextUtils.isEmpty(data.nickName)) {
				phoneNo = data.phoneNo;
			} else
				phoneNo = data.nickName + "（" + data.phoneNo + "）";
			viewHolder.askPeopelName.setText(phoneNo);
			viewHolder.askTime.setText(data.askTimeInterval);
			String detailInfo = "向我求" + data.flowSize + data.flowUnit + "流量（需支付" + data.price + data.priceUnit + "）";
			// The span starts at the first occurrence of price plus priceUnit but covers only
			// price.length() characters. For flowSize "100", flowUnit "M", price "5" and priceUnit
			// "元", the text is "向我求100M流量（需支付5元）" and only "5" is red.
			int sIndex = detailInfo.indexOf(data.price + data.priceUnit);
			SpannableStringBuilder builder = new SpannableStringBuilder(detailInfo);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(
					R.color.litter_red));
			builder.setSpan(foregroundColorSpan, sIndex, sIndex + data.price.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			viewHolder.askDetailInfo.setText(builder);

		}
		// Both listeners are set again on every bind, so a recycled row reports its current
		// position. backListener is read at click time, so it can be set after binding.
		viewHolder.btn_hulue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (backListener != null) {
					backListener.doWork(1, position);
				}
			}
		});
		viewHolder.btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (backListener != null) {
					backListener.doWork(2, position);
				}
			}
		});
		return convertView;
	}

	public void setCallBackListener(ICallBackListener backListener) {
		this.backListener = backListener;
	}

	class ViewHolder {
		TextView askPeopelName;//求赠人昵称（电话）
		TextView askTime;     //求赠时间
		TextView askDetailInfo;    //求赠详细信息
		Button btn_hulue;      //忽略按钮
		Button btn_send;        //立即赠送
	}
}
