/*
 * Turns BackUpInfo records into history rows showing the added count, an optional duplicate count,
 * the backup time and a status icon. getView inflates a row only when no recycled view is offered,
 * and caches the row's child views in a ViewHolder stored as the view's tag. Two private helpers
 * format order-status and bill text but are not reached from getView.
 */
package qzyd.speed.nethelper.smsbackup;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BackUpInfo;
import qzyd.speed.nethelper.beans.BillRechargeHistoryData;

public class SmsBackupHistoryListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private BillRechargeHistoryData data;
    private ArrayList<BackUpInfo> getDates;

    /**
     * setData runs first and replaces a null list with an empty one, so getCount never
     * dereferences null.
     */
    public SmsBackupHistoryListAdapter(Context context, ArrayList<BackUpInfo> dates) {
        setData(dates);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return getDates.size();
    }

    public void setData(ArrayList<BackUpInfo> dates) {
        this.getDates = (dates == null ? new ArrayList<BackUpInfo>() : dates);
    }

    @Override
    public BackUpInfo getItem(int position) {
        // Positions at or beyond the list size yield null instead of throwing.
        return getDates.size() > position ? getDates.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows reuse the holder from their tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.contact_backup_sms_history_item, parent, false);
            viewHolder.backAddNum = (TextView) convertView.findViewById(R.id.backAddNum);
            viewHolder.backDupNum= (TextView) convertView.findViewById(R.id.backDupNum);
            viewHolder.backupTime= (TextView) convertView.findViewById(R.id.backupTime);
            viewHolder.backStatus= (ImageView) convertView.findViewById(R.id.backStatus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BackUpInfo backInfo = getItem(position);
        viewHolder.backAddNum.setText(backInfo.addNum + "条");
        // dupNum is parsed with Integer.valueOf, and the note appears only for positive counts
        // (dupNum 3 gives "（重复：3条）"). It is cleared otherwise so that a recycled row does not keep
        // the note from an earlier record.
        if(Integer.valueOf(backInfo.dupNum)>0) {
            viewHolder.backDupNum.setText("（重复："+backInfo.dupNum+"条）");
        }else{
            viewHolder.backDupNum.setText("");
        }
        viewHolder.backupTime.setText(backInfo.getBackTime());
        // 1: success, 2: failed
        switch (backInfo.backStatus){
            case 1:
                viewHolder.backStatus.setImageResource(R.drawable.backup_success);
                break;
            case 2:
                viewHolder.backStatus.setImageResource(R.drawable.backup_error);
                break;
        }

        return convertView;
    }

    private void setOrderStatusText(TextView textView, String textServer, int testLocal) {
        // Server text takes priority, and the local string resource is used only when that text is
        // null or empty.
        if (!TextUtils.isEmpty(textServer)) {
            textView.setText(textServer);
        } else {
            textView.setText(testLocal);
        }
    }

    private SpannableStringBuilder getDisplayStatus(BillRechargeHistoryData item) {
        String showOrg = String.format(App.context.getString(R.string.bill_history_content), item.getShowTotalPrice(),
                item.getShowTotalFee());
        SpannableStringBuilder style = new SpannableStringBuilder(showOrg);

        // lastIndexOf finds the fee inside the formatted string, taking its last occurrence in
        // case identical text (for example price and fee both "10") appears earlier.
        // EXCLUSIVE_INCLUSIVE lets text appended right after the fee inherit the red colour.
        int index = showOrg.lastIndexOf(item.getShowTotalFee());
        style.setSpan(new ForegroundColorSpan(App.context.getResources().getColor(R.color.litter_red)), index, index + item.getShowTotalFee().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    class ViewHolder {
        TextView backAddNum;
        TextView backDupNum;
        TextView backupTime;
        ImageView backStatus;
    }
}
