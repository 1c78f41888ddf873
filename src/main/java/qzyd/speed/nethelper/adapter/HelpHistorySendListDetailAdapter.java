/*
 * Shows the detail rows of a sent help request. Each HelpRechargeHistoryData supplies the ask
 * time, flow amount, status, contact name and number. Null-list handling and ViewHolder row reuse
 * match the other history adapters. The status color separates entries that are still unpaid
 * (gray) from all others (red).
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

public class HelpHistorySendListDetailAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<HelpRechargeHistoryData> getDates;

    public HelpHistorySendListDetailAdapter(Context context, ArrayList<HelpRechargeHistoryData> getDates) {
        this.setData(getDates);
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.getDates.size();
    }

    /**
     * A null argument becomes an empty list, keeping getCount and getItem safe to call.
     */
    public void setData(ArrayList<HelpRechargeHistoryData> getDates) {
        if (getDates == null) {
            getDates = new ArrayList();
        }
        this.getDates = getDates;
    }

    public HelpRechargeHistoryData getItem(int position) {
        // Positions at or past the end give null, and getView then leaves that row's views
        // unfilled.
        return this.getDates.size() > position ? this.getDates.get(position) : null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflates the detail row layout and caches six TextViews on the tag for reuse by
            // recycled rows.
            convertView = mInflater.inflate(R.layout.help_flow_history_send_item_detail, parent, false);
            viewHolder.helpTime = (TextView) convertView.findViewById(R.id.helpTime);
            viewHolder.helpData = (TextView) convertView.findViewById(R.id.helpData);
            viewHolder.helpFLowSize = (TextView) convertView.findViewById(R.id.helpFLowSize);
            viewHolder.helpStatus = (TextView) convertView.findViewById(R.id.helpStatus);
            viewHolder.helpName = (TextView) convertView.findViewById(R.id.helpName);
            viewHolder.helpNumber = (TextView) convertView.findViewById(R.id.helpNumber);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HelpRechargeHistoryData item = getItem(position);
        if (item != null) {
            // askTime is split into two strings: element 0 for the date view and element 1 for the
            // time view.
            String[] displayTime = DateUtils.getTimeYearTime(item.askTime);
            viewHolder.helpData.setText(displayTime[0]);
            viewHolder.helpTime.setText(displayTime[1]);
            viewHolder.helpFLowSize.setText(item.flowSize + item.flowUnit);
            viewHolder.helpStatus.setText(item.status);
            // Visibility is set in both branches so a recycled row never keeps the previous
            // record's hidden or shown name.
            if (TextUtils.isEmpty(item.phoneName)) {
                viewHolder.helpName.setVisibility(View.GONE);
            } else {
                viewHolder.helpName.setText(item.phoneName);
                viewHolder.helpName.setVisibility(View.VISIBLE);
            }
            viewHolder.helpNumber.setText(item.phoneNo);

            // Only the exact unpaid status text is gray; any other value, including null, is red.
            // The color is set on each bind because rows are recycled.
            if ("未买单".equals(item.status)) {
                viewHolder.helpStatus.setTextColor(Utils.getColor(R.color.help_list_gray));
            } else {
                viewHolder.helpStatus.setTextColor(Utils.getColor(R.color.help_list_red));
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
