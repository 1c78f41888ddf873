/*
 * Drives an ExpandableListView of historical bill entries: each HistoryBillInfo is a group row and
 * the entries of its subReconBillInfoList are the child rows. Group and child rows inflate the
 * same item layout. Amounts are divided by 1000, formatted to two decimals with a 元 suffix, and
 * zero amounts get muted colours. Group rows also show an up or down arrow that follows expansion
 * state and is hidden when the group has no children.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;

import org.xclcharts.chart.PieData;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.HistoryBillInfo;

public class BillInfoAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LinkedList<PieData> lPieData;
    private ArrayList<HistoryBillInfo> reconBillInfoList;
    /**
     * Holder field for child rows; it is reassigned on each getChildView call, so it only ever
     * refers to the last bound child row.
     */
    private ViewHolder holder;

    public BillInfoAdapter(Context context, ArrayList<HistoryBillInfo> reconBillInfoList,
                           LinkedList<PieData> lPieData) {
        super();
        this.context = context;
        this.reconBillInfoList = reconBillInfoList;
        this.lPieData = lPieData;
    }


    /**
     * Ids are plain positions, so they do not identify an entry once the list changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Indexes both lists directly; a position outside either list throws.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return reconBillInfoList.get(groupPosition).subReconBillInfoList
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return reconBillInfoList.get(groupPosition).subReconBillInfoList
                .size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows look up only the label and value views; the arrow and oval views of the
        // shared layout keep whatever the layout defines.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.new_bill_info_item, null);
            holder = new ViewHolder();

            holder.tv_bill_lab = (TextView) convertView
                    .findViewById(R.id.tv_bill_lab);
            holder.tv_bill_value = (TextView) convertView
                    .findViewById(R.id.tv_bill_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_bill_lab.setText(reconBillInfoList.get(groupPosition).subReconBillInfoList
                .get(childPosition).sub_bill_name);

        // An amount of 12340 gives 12.34 and the text "12.34元"; exactly 0 selects the grey styling
        // below.
        double value = reconBillInfoList.get(groupPosition).subReconBillInfoList
                .get(childPosition).amount / 1000.0;
        holder.tv_bill_value.setText(formateNumber(value) + "元");
        // Both branches set colour and typeface, so a recycled row never keeps the styling of the
        // previous entry.
        if (value == 0.0) {
            holder.tv_bill_lab.setTextColor(context.getResources()
                    .getColor(R.color.t_gray));
            holder.tv_bill_value.setTextColor(context.getResources()
                    .getColor(R.color.t_gray));
            holder.tv_bill_value.setTypeface(Typeface
                    .defaultFromStyle(Typeface.BOLD));
        } else {
            holder.tv_bill_lab.setTextColor(context.getResources().getColor(
                    R.color.color_999999));
            holder.tv_bill_value.setTextColor(context.getResources().getColor(
                    R.color.color_999999));
            holder.tv_bill_value.setTypeface(Typeface
                    .defaultFromStyle(Typeface.BOLD));
        }

        return convertView;
    }

    /**
     * The "0.00" pattern always prints two decimals, so 5.0 becomes "5.00" and 0.5 becomes "0.50".
     */
    private String formateNumber(double number) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(number);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return reconBillInfoList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Only this method accepts a null list; the others index it directly and rely on a count
        // of 0 to keep them from being called.
        return reconBillInfoList == null ? 0 : reconBillInfoList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder holders;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.new_bill_info_item, null);
            holders = new ViewHolder();
            holders.tv_bill_lab = (TextView) convertView
                    .findViewById(R.id.tv_bill_lab);
            holders.tv_bill_value = (TextView) convertView
                    .findViewById(R.id.tv_bill_value);
            holders.iv_arrow = (ImageView) convertView
                    .findViewById(R.id.iv_arrow);
            holders.iv_oval = (ImageView) convertView
                    .findViewById(R.id.iv_oval);
            convertView.setTag(holders);
        } else {
            holders = (ViewHolder) convertView.getTag();
        }
        // The arrow image follows expansion state: up when expanded, down when collapsed.
        if (isExpanded) {
            holders.iv_arrow.setImageResource(R.drawable.query_list_up);
        } else {
            holders.iv_arrow.setImageResource(R.drawable.query_list_down);
        }
        // A group without children keeps its arrow's space but makes the arrow invisible and
        // resets it to the down image.
        if (reconBillInfoList.get(groupPosition).subReconBillInfoList
                .size() > 0) {
            holders.iv_arrow.setVisibility(View.VISIBLE);
        } else {
            holders.iv_arrow.setVisibility(View.INVISIBLE);
            holders.iv_arrow.setImageResource(R.drawable.query_list_down);
        }

        holders.tv_bill_lab
                .setText(reconBillInfoList.get(groupPosition).bill_name);
        // Uses the same scaling as child rows, so an amount of 5000 shows as "5.00元". Zero-value
        // groups get lighter label and value colours than non-zero ones.
        double value = reconBillInfoList.get(groupPosition).amount / 1000.0;
        holders.tv_bill_value.setText(formateNumber(value) + "元");
        if (value == 0.0) {
            holders.tv_bill_lab.setTextColor(context.getResources().getColor(
                    R.color.color_5e6370));
            holders.tv_bill_value.setTextColor(context.getResources().getColor(
                    R.color.color_82888e));
            holders.tv_bill_value.setTypeface(Typeface
                    .defaultFromStyle(Typeface.BOLD));
        } else {
            holders.tv_bill_lab.setTextColor(context.getResources().getColor(
                    R.color.color_333333));
            holders.tv_bill_value.setTextColor(context.getResources().getColor(
                    R.color.color_333333));
            holders.tv_bill_value.setTypeface(Typeface
                    .defaultFromStyle(Typeface.BOLD));
        }

        return convertView;
    }

    private int getBacgroundResource(long billItem) {
        int drawable;
        for (int i = 0; i < lPieData.size(); i++) {
            if (lPieData.get(i).getBillItem() == billItem) {
                drawable = lPieData.get(i).getDrawable();
                return drawable;
            }
        }
        drawable = R.drawable.oval_white;
        return drawable;
    }

    /**
     * Returning true lets the list report clicks on child rows.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the label and value text plus the arrow and oval images; child rows fill only the
     * first two fields.
     */
    class ViewHolder {
        TextView tv_bill_lab;
        TextView tv_bill_value;
        ImageView iv_oval;
        ImageView iv_arrow;
    }

}
