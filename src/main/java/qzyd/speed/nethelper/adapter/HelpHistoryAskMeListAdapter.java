/*
 * Lists help-recharge history records, one row per HelpRechargeHistoryData, showing ask date and
 * time, flow, price, status, an optional nickname and the phone number. setData swaps a null list
 * for an empty one, so getCount works before any data arrives, and getItem returns null past the
 * end, which leaves that row unbound. Rows whose status is the unpaid label are coloured orange
 * and show an icon. All others are green with the icon hidden.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.HelpRechargeHistoryData;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.Utils;

/**
 * 求助充值流量的历史记录列表
 */
public class HelpHistoryAskMeListAdapter extends BaseAdapter {
    private ArrayList<HelpRechargeHistoryData> getDates = null;
    private LayoutInflater mInflater;

    public HelpHistoryAskMeListAdapter(Context context,ArrayList<HelpRechargeHistoryData> getDates) {
        setData(getDates);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return getDates.size();
    }

    /**
     * Replaces the reference only; redrawing through notifyDataSetChanged is left to the caller.
     */
    public void setData(ArrayList<HelpRechargeHistoryData> getDates) {
        this.getDates = getDates == null ? new ArrayList<HelpRechargeHistoryData>() : getDates;
    }

    @Override
    public HelpRechargeHistoryData getItem(int position) {
        return getDates.size()>position?getDates.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.help_flow_history_ask_me_item,
                    parent, false);
            viewHolder.helpMoney = (TextView) convertView
                    .findViewById(R.id.helpMoney);
            viewHolder.helpTime = (TextView) convertView
                    .findViewById(R.id.helpTime);
            viewHolder.helpData = (TextView) convertView
                    .findViewById(R.id.helpData);
            viewHolder.helpFLowSize = (TextView) convertView
                    .findViewById(R.id.helpFLowSize);
            viewHolder.helpStatus = (TextView) convertView
                    .findViewById(R.id.helpStatus);
            viewHolder.helpName = (TextView) convertView
                    .findViewById(R.id.helpName);
            viewHolder.helpNumber = (TextView) convertView
                    .findViewById(R.id.helpNumber);
            viewHolder.canClickIcon = convertView.findViewById(R.id.canClickIcon);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HelpRechargeHistoryData helpRechargeHistoryData = getItem(position);
        //具体赋值
        if (helpRechargeHistoryData != null) {
            // askTime is split by DateUtils.getTimeYearTime; element 0 goes to the date view and
            // element 1 to the time view, so the result needs at least two entries.
            String[] timeStrs = DateUtils.getTimeYearTime(helpRechargeHistoryData.askTime);
            viewHolder.helpData.setText(timeStrs[0]);
            viewHolder.helpTime.setText(timeStrs[1]);

            // Values and units are concatenated with no separator, e.g. flowSize "100" and
            // flowUnit "M" give "100M".
            viewHolder.helpFLowSize.setText(helpRechargeHistoryData.flowSize + helpRechargeHistoryData.flowUnit);
            viewHolder.helpMoney.setText(helpRechargeHistoryData.price + helpRechargeHistoryData.priceUnit);
            viewHolder.helpStatus.setText(helpRechargeHistoryData.status);
            // A null or empty nickname hides the name view; otherwise the name is set and made
            // visible again, since a recycled row may have hidden it.
            if(TextUtils.isEmpty(helpRechargeHistoryData.nickName)){
                viewHolder.helpName.setVisibility(View.GONE);
            }else{
                viewHolder.helpName.setText(helpRechargeHistoryData.nickName);
                viewHolder.helpName.setVisibility(View.VISIBLE);
            }
            viewHolder.helpNumber.setText(helpRechargeHistoryData.phoneNo);


            // Exact match against the unpaid status text; the constant comes first, so a null
            // status falls to the green branch instead of throwing.
            if("未付款".equals(helpRechargeHistoryData.status)){
                viewHolder.helpStatus.setTextColor(Utils.getColor(R.color.c_orange));
                viewHolder.canClickIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.helpStatus.setTextColor(Utils.getColor(R.color.c_green));
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift between unpaid and other rows.
                viewHolder.canClickIcon.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {

        TextView helpData;
        TextView helpTime;
        TextView helpNumber;
        TextView helpName;
        TextView helpStatus;
        TextView helpFLowSize;
        TextView helpMoney;

        View canClickIcon;
    }
}
