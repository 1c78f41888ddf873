/*
 * Turns BackUpInfo records into list rows that show added, deleted and updated counts, the backup
 * time and a status icon. Rows are recycled through a ViewHolder kept in each view's tag. setData
 * swaps a null list for an empty one, so getCount works even when the caller passes null. Two
 * private helpers build status text and a bill summary with the fee shown in red.
 */
package qzyd.speed.nethelper.contactbackup.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

/**
 * 备份恢复记录的adapter
 */
public class ContactBackupHistoryListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private BillRechargeHistoryData data;
    private ArrayList<BackUpInfo> getDates;

    public ContactBackupHistoryListAdapter(Context context, ArrayList<BackUpInfo> getDates) {
        // setData runs first, so getDates is non-null before any count is taken.
        setData(getDates);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return getDates.size();
    }

    public void setData(ArrayList<BackUpInfo> getDates) {
        // Null becomes an empty list, so getCount returns 0 instead of throwing.
        this.getDates = getDates == null ? new ArrayList<BackUpInfo>() : getDates;
    }

    @Override
    public BackUpInfo getItem(int position) {
        // A position past the end gives null rather than an exception.
        return getDates.size() > position ? getDates.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.contact_backup_history_item, parent, false);
            viewHolder.backAddNum = (TextView) convertView.findViewById(R.id.backAddNum);
            viewHolder.backDelNum = (TextView) convertView.findViewById(R.id.backDelNum);
            viewHolder.backUpdateNum = (TextView) convertView.findViewById(R.id.backUpdateNum);
            viewHolder.backupTime = (TextView) convertView.findViewById(R.id.backupTime);

            viewHolder.backStatus = (ImageView) convertView.findViewById(R.id.backStatus);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BackUpInfo backInfo = getItem(position);

        // An empty value or the literal text "null" becomes "0". The value is written back into
        // the record, so later binds see "0". Example: addNum "null" displays as "0条".
        if (TextUtils.isEmpty(backInfo.addNum) || backInfo.addNum.equals("null")) {
            backInfo.addNum = "0";
        }

        if (TextUtils.isEmpty(backInfo.delNum) || backInfo.delNum.equals("null")) {
            backInfo.delNum = "0";
        }

        if (TextUtils.isEmpty(backInfo.updateNum) || backInfo.updateNum.equals("null")) {
            backInfo.updateNum = "0";
        }

        viewHolder.backAddNum.setText(backInfo.addNum + "条");
        viewHolder.backDelNum.setText(backInfo.delNum + "条");
        viewHolder.backUpdateNum.setText(backInfo.updateNum + "条");
        viewHolder.backupTime.setText(backInfo.getBackTime());


        // Any code other than 1 to 4 sets no image, so a recycled row keeps the icon it showed
        // before.
        switch (backInfo.backStatus) {
            case 1://覆盖成功
                viewHolder.backStatus.setImageResource(R.drawable.fugai_success);
                break;

            case 2://覆盖失败
                viewHolder.backStatus.setImageResource(R.drawable.fugai_error);
                break;

            case 3://合并成功
                viewHolder.backStatus.setImageResource(R.drawable.hebing_success);
                break;

            case 4://合并失败
                viewHolder.backStatus.setImageResource(R.drawable.hebing_error);
                break;

            default:

                break;
        }

        return convertView;
    }

    /**
     * 设置状态文字
     */
    private void setOrderStatusText(TextView textView, String textServer, int testLocal) {
        // Prefers the server's text. When that text is null or empty, testLocal is passed to
        // setText(int), which treats it as a string resource id.
        if (!TextUtils.isEmpty(textServer)) {
            textView.setText(textServer);
        } else {
            textView.setText(testLocal);
        }
    }

    private SpannableStringBuilder getDisplayStatus(BillRechargeHistoryData item) {
        // Fills the bill_history_content format with the total price and then the total fee.
        String showOrg = String.format(App.context.getString(R.string.bill_history_content), item.getShowTotalPrice(), item.getShowTotalFee());

        SpannableStringBuilder style = new SpannableStringBuilder(showOrg);

        // lastIndexOf picks the last place the fee text appears in the formatted string. Example:
        // if price and fee are both "10", only the later "10" turns red. EXCLUSIVE_INCLUSIVE means
        // text inserted right after the span also takes the color.
        int index = showOrg.lastIndexOf(item.getShowTotalFee());
        style.setSpan(new ForegroundColorSpan(App.context.getResources().getColor(R.color.litter_red)), index, index + item.getShowTotalFee().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }


    /**
     * Caches a row's child views, so getView looks them up once per inflated row.
     */
    class ViewHolder {
        TextView backAddNum;
        TextView backDelNum;
        TextView backUpdateNum;
        TextView backupTime;
        ImageView backStatus;

    }
}
