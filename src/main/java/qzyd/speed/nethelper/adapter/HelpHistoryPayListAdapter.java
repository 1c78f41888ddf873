/*
 * Shows help-purchase history records in a list, one row per HelpRechargeHistoryData. setData
 * replaces a null list with an empty one, so getCount and getItem never see null. getView reuses
 * inflated rows through a ViewHolder stored as the row's tag. It then fills each row's date, time,
 * flow and price, status, contact name and number from the record at that position.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.HelpRechargeHistoryData;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.Utils;

/**
 * 帮他人买历史适配器
 */
public class HelpHistoryPayListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Backing list, kept non-null by setData. The adapter keeps the caller's list reference rather
     * than a copy of its contents.
     */
    private ArrayList<HelpRechargeHistoryData> getDates;

    public HelpHistoryPayListAdapter(Context context, ArrayList<HelpRechargeHistoryData> getDates) {
        this.setData(getDates);
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.getDates.size();
    }

    /**
     * A null argument becomes an empty list, so passing null clears the rows instead of making
     * getCount fail. This method does not call notifyDataSetChanged itself.
     */
    public void setData(ArrayList<HelpRechargeHistoryData> getDates) {
        if (getDates == null) {
            getDates = new ArrayList();
        }

        this.getDates = getDates;
    }

    public HelpRechargeHistoryData getItem(int position) {
        // Positions at or past the end return null, and getView then leaves the row's views
        // unfilled.
        return this.getDates.size() > position ? this.getDates.get(position) : null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // On first use of a row, the layout is inflated and its TextViews are cached in a holder
        // tagged on the view. Recycled rows read the holder back from the tag, which avoids
        // repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.help_flow_history_pay_item, parent, false);
            viewHolder.helpTime = (TextView) convertView.findViewById(R.id.helpTime);
            viewHolder.helpData = (TextView) convertView.findViewById(R.id.helpData);
            viewHolder.helpFLowSize = (TextView) convertView.findViewById(R.id.helpFLowSize);
            viewHolder.helpStatus = (TextView) convertView.findViewById(R.id.helpStatus);
            viewHolder.helpName = (TextView) convertView.findViewById(R.id.helpName);
            viewHolder.helpNumber = (TextView) convertView.findViewById(R.id.helpNumber);
            viewHolder.helpMoney = (TextView) convertView.findViewById(R.id.helpMoney);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HelpRechargeHistoryData item = getItem(position);
        if (item != null) {
            // getTimeYearTime turns payTime into two strings: element 0 goes to the date view and
            // element 1 to the time view.
            String[] displayTime = DateUtils.getTimeYearTime(item.payTime);
            viewHolder.helpData.setText(displayTime[0]);
            viewHolder.helpTime.setText(displayTime[1]);
            // File.separator is "/" on Android. For example, flowSize "500", flowUnit "MB", price
            // "10" and priceUnit "元" display as "500MB/10元".
            viewHolder.helpFLowSize.setText(item.flowSize + item.flowUnit + File.separator + item.price + item.priceUnit);
            viewHolder.helpStatus.setText(item.status);
            // Both branches set visibility because a recycled row may still carry the previous
            // record's state. An empty or null name hides the view entirely.
            if (TextUtils.isEmpty(item.phoneName)) {
                viewHolder.helpName.setVisibility(View.GONE);
            } else {
                viewHolder.helpName.setText(item.phoneName);
                viewHolder.helpName.setVisibility(View.VISIBLE);
            }
            viewHolder.helpNumber.setText(item.phoneNo);

            // Only the exact failure status text turns orange; every other status, including null,
            // is green. The color is reset on each bind for the same recycling reason.
            if ("失败".equals(item.status)) {
                viewHolder.helpStatus.setTextColor(Utils.getColor(R.color.c_orange));
            } else {
                viewHolder.helpStatus.setTextColor(Utils.getColor(R.color.c_green));
            }

        }
        return convertView;
    }

    class ViewHolder {
        TextView helpData;
        TextView helpTime;
        TextView helpFLowSize;
        TextView helpStatus;
        TextView helpName;
        TextView helpNumber;
        TextView helpMoney;

    }

}
