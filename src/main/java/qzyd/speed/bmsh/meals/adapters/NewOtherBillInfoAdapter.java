/*
 * Backs an expandable list of bill accounts: each group is an AccountSecondList with a name and
 * value, and its children are the entries of its list, each with its own name and value. Group and
 * child values are divided by 1000 and shown with two decimals through formateNumber. Groups show
 * an up or down arrow by expanded state, and a childless group hides its arrow in a way that
 * depends, through countChild, on whether any group has children. Child rows show a spacer after
 * the last child of each group except the final group.
 */
package qzyd.speed.bmsh.meals.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import qzyd.speed.bmsh.meals.widget.FontCustom;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AccountSecondList;

public class NewOtherBillInfoAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<AccountSecondList> reconBillInfoList;
    /**
     * Shared field reassigned on each getChildView call, so it is only valid within that call.
     */
    private ViewHolder holder;
    /**
     * Font from FontCustom, applied to group values only.
     */
    private Typeface typeface;

    public NewOtherBillInfoAdapter(Context context, List<AccountSecondList> reconBillInfoList) {
        this.context = context;
        this.reconBillInfoList = reconBillInfoList;
        typeface = FontCustom.setFont(context);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return reconBillInfoList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose list is null has zero children.
        return reconBillInfoList.get(groupPosition).getList() == null ? 0 : reconBillInfoList.get(groupPosition).getList().size();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the layout root's own layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.new_bill_info_item, null);
            holder = new ViewHolder();
            holder.tv_bill_lab = (TextView) convertView.findViewById(R.id.tv_bill_lab);
            holder.tv_bill_value = (TextView) convertView.findViewById(R.id.tv_bill_value);

            holder.space_line = convertView.findViewById(R.id.space_line);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        holder.tv_bill_lab.setText(reconBillInfoList.get(groupPosition).getList().get(childPosition).getItem_name());
        // item_val is divided by 1000f and then formatted, so 1500 becomes 1.5 and shows as
        // "1.50".
        holder.tv_bill_value.setText("" + formateNumber(reconBillInfoList.get(groupPosition).getList().get(childPosition).getItem_val() / 1000f));



        // Size, color and bold are applied on every bind rather than only when the view is
        // created.
        holder.tv_bill_lab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.tv_bill_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        holder.tv_bill_lab.setTextColor(context.getResources().getColor(R.color.color_999999));
        holder.tv_bill_value.setTextColor(context.getResources().getColor(R.color.color_999999));
        holder.tv_bill_value.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // With three groups, the last child of groups 0 and 1 shows the spacer and the last child
        // of group 2 does not.
        if (isLastChild && groupPosition != getGroupCount() - 1) {
            holder.space_line.setVisibility(View.VISIBLE);
        } else {
            holder.space_line.setVisibility(View.GONE);
        }
        return convertView;
    }

    private String formateNumber(double value){
        // Pattern "0.00" keeps at least one integer digit and exactly two decimals, so 0.5 gives
        // "0.50" and 2 gives "2.00"; DecimalFormat rounds half-even by default.
        String temp = "0.00";
        DecimalFormat df = new DecimalFormat(temp);
        return df.format(value);
    }

    // 1 if any group has children, else 0
    private int countChild( ) {
        int count = 0;
        if (reconBillInfoList != null & reconBillInfoList.size() > 0) {
            for (AccountSecondList feeBalance : reconBillInfoList) {
                // A null list counts as no children, and the loop stops at the first group that
                // has any.
                if (feeBalance.getList() != null && feeBalance.getList().size() > 0) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return reconBillInfoList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null account list yields no groups.
        return reconBillInfoList == null ? 0 : reconBillInfoList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, matching the child ids.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holders;

        if (convertView == null) {
            // Groups reuse the child layout, and their holder fills the arrow and oval instead of
            // the spacer.
            convertView = LayoutInflater.from(context).inflate(R.layout.new_bill_info_item, null);
            holders = new ViewHolder();
            holders.tv_bill_lab = (TextView) convertView.findViewById(R.id.tv_bill_lab);
            holders.tv_bill_value = (TextView) convertView.findViewById(R.id.tv_bill_value);

            // The arrow id is taken from the com.cmic.aisms R class, not from the app's own R.
            holders.iv_arrow = (ImageView) convertView.findViewById(com.cmic.aisms.R.id.iv_arrow);
            holders.iv_oval = (ImageView) convertView.findViewById(R.id.iv_oval);

            convertView.setTag(holders);
        } else
            holders = (ViewHolder) convertView.getTag();

        // The icon follows the expanded state and is set before the visibility check below.
        if (isExpanded)
            holders.iv_arrow.setImageResource(R.drawable.query_list_up);
        else
            holders.iv_arrow.setImageResource(R.drawable.query_list_down);

        if (reconBillInfoList.get(groupPosition).getList() != null && reconBillInfoList.get(groupPosition).getList().size() > 0) {
            holders.iv_arrow.setVisibility(View.VISIBLE);
        } else {
            // A childless group is INVISIBLE, which still takes layout space, when some group has
            // children, so its row lines up with rows that show an arrow; it is GONE when no group
            // has any. countChild scans the groups again on each such bind.
            holders.iv_arrow.setVisibility(countChild()>0?View.INVISIBLE:View.GONE);
            holders.iv_arrow.setImageResource(R.drawable.query_list_down);
        }
        // Only the value text gets the custom font.
        holders.tv_bill_value.setTypeface(typeface);
        holders.tv_bill_lab.setText(TextUtils.isEmpty(reconBillInfoList.get(groupPosition).getName()) ? "" : reconBillInfoList.get(groupPosition).getName());
        // Group values use the same scale, so 250 shows as "0.25".
        holders.tv_bill_value.setText("" + formateNumber(reconBillInfoList.get(groupPosition).getValue() / 1000f));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves as selectable.
        return true;
    }


    /**
     * One holder type serves both row kinds: groups fill the two texts, iv_arrow and iv_oval,
     * while children fill the two texts and space_line.
     */
    class ViewHolder {
        TextView tv_bill_lab;
        TextView tv_bill_value;
        ImageView iv_arrow;
        ImageView iv_oval;
        View space_line;
    }
}
