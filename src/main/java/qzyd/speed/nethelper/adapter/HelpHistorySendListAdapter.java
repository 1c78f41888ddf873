/*
 * Lists help requests the user has sent, one row per HelpRechargeHistoryData. List handling and
 * row reuse work the same way as in the pay history list. Each row shows the ask time split into
 * date and time, the flow amount, the price, and a paid-over-asked count. getDisplayStatus builds
 * that count and colors the paid part green.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.HelpRechargeHistoryData;
import qzyd.speed.nethelper.utils.DateUtils;

public class HelpHistorySendListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<HelpRechargeHistoryData> getDates;

    public HelpHistorySendListAdapter(Context context, ArrayList<HelpRechargeHistoryData> getDates) {
        this.setData(getDates);
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.getDates.size();
    }

    /**
     * A null argument becomes an empty list, so getCount always has a list to measure. This method
     * does not notify the view of the change.
     */
    public void setData(ArrayList<HelpRechargeHistoryData> getDates) {
        if (getDates == null) {
            getDates = new ArrayList();
        }
        this.getDates = getDates;
    }

    public HelpRechargeHistoryData getItem(int position) {
        // Out-of-range positions return null, and getView then skips filling the row.
        return this.getDates.size() > position ? this.getDates.get(position) : null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates the send-item layout and caches its five TextViews on the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.help_flow_history_send_item, parent, false);
            viewHolder.helpMoney = (TextView) convertView.findViewById(R.id.helpMoney);
            viewHolder.helpTime = (TextView) convertView.findViewById(R.id.helpTime);
            viewHolder.helpData = (TextView) convertView.findViewById(R.id.helpData);
            viewHolder.helpFLowSize = (TextView) convertView.findViewById(R.id.helpFLowSize);
            viewHolder.helpStatus = (TextView) convertView.findViewById(R.id.helpStatus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final HelpRechargeHistoryData item = getItem(position);
        if (item != null) {
            // This list uses askTime, not payTime. Element 0 of the split result is the date and
            // element 1 is the time.
            String[] displayTime = DateUtils.getTimeYearTime(item.askTime);
            viewHolder.helpData.setText(displayTime[0]);
            viewHolder.helpTime.setText(displayTime[1]);
            // Flow and price go to separate views here, whereas the pay list joins them into one
            // string.
            viewHolder.helpFLowSize.setText(item.flowSize + item.flowUnit);
            viewHolder.helpMoney.setText(item.price + item.priceUnit);
            viewHolder.helpStatus.setText(getDisplayStatus(item));
        }
        return convertView;
    }

    /**
     * Builds "paid/asked" and colors only the paid count. For example, payyedNum "2" and askNum
     * "5" give "2/5". Because the string starts with payyedNum, indexOf returns 0, so characters 0
     * to 1 turn green and "/5" keeps the default color.
     */
    private SpannableStringBuilder getDisplayStatus(HelpRechargeHistoryData item) {
        String showOrg = item.payyedNum + File.separator + item.askNum;
        SpannableStringBuilder style = new SpannableStringBuilder(showOrg);
        int index = showOrg.indexOf(item.payyedNum);
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right after the paid count would take on
        // the green too. The color is read through App.context rather than the adapter's context.
        style.setSpan(new ForegroundColorSpan(App.context.getResources().getColor(R.color.c_green)), index, index + item.payyedNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    class ViewHolder {
        TextView helpData;
        TextView helpTime;
        TextView helpFLowSize;
        TextView helpStatus;
        TextView helpMoney;

    }

}
