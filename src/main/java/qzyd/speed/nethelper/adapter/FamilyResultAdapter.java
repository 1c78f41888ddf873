/*
 * Lists the results of adding family-circle members, one row per
 * Get_FamilyAddResponse.ResultMember. Each row shows the phone number, the call name, the
 * effect-type name and a status line. Status 0 shows the member's desc in orange and status 1
 * shows "成功" in green. A divider is hidden under the last row.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.Get_FamilyAddResponse;

/**
 * @see 设置家庭圈成员结果列表
 */
public class FamilyResultAdapter extends BaseAdapter
{
    private OnDeleteListener onDeleteListener;
    /**
     * Public and kept as the same list passed in; getCount returns its size.
     */
    public ArrayList<Get_FamilyAddResponse.ResultMember> result_members;
    private Context mContext;

    public FamilyResultAdapter(Context mContext, ArrayList<Get_FamilyAddResponse.ResultMember> result_members)
    {
        this.mContext = mContext;
        this.result_members = result_members;
    }

    @Override
    public int getCount()
    {
        return result_members.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position as an Integer rather than the ResultMember.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolders holder;
        if (convertView == null)
        {
            holder = new ViewHolders();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.family_sucess_item, null);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_relation = (TextView) convertView.findViewById(R.id.tv_relation);
            holder.tv_insureType = (TextView) convertView.findViewById(R.id.tv_insureType);
            holder.tv_schedule = (TextView) convertView.findViewById(R.id.tv_schedule);
            holder.iv_schedule = (ImageView) convertView.findViewById(R.id.iv_schedule);
            holder.ll_contral = (LinearLayout) convertView.findViewById(R.id.ll_contral);
            holder.v_relation_result_split = convertView.findViewById(R.id.v_relation_result_split);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolders) convertView.getTag();
        }
        // Both branches set visibility because recycled rows keep their previous state; with 3
        // results, only position 2 hides the split view.
        if (position == getCount() - 1)
        {
            holder.v_relation_result_split.setVisibility(View.GONE);
        } else
        {
            holder.v_relation_result_split.setVisibility(View.VISIBLE);
        }
        setFamilyInfo(holder, position);
        return convertView;
    }

    private void setFamilyInfo(ViewHolders holder, int position)
    {
        holder.tv_phone.setText(result_members.get(position).msisdn);
        holder.tv_relation.setText(result_members.get(position).call_name);
        holder.tv_insureType.setText(result_members.get(position).inure_type_name);
        // The success icon is hidden for every row, whatever the status.
        holder.iv_schedule.setVisibility(View.GONE);
        // Only statuses 0 and 1 set tv_schedule. For any other value, the text and colour stay as
        // they were on the reused row.
        if (result_members.get(position).status == 0)
        {
            holder.tv_schedule.setText(result_members.get(position).desc);
            holder.tv_schedule.setTextColor(mContext.getResources().getColor(R.color.c_orange));
        }
        if (result_members.get(position).status == 1)
        {
            holder.tv_schedule.setText("成功");
            holder.tv_schedule.setTextColor(mContext.getResources().getColor(R.color.c_green));
        }
    }

    /**
     * 设置删除点击
     *
     * @param onDeleteListener
     */
    public void setOnDeleteListener(OnDeleteListener onDeleteListener)
    {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener
    {
        void onDeleteClick(int position);
    }

    /**
     * Cached child views of one result row, stored with setTag and read back with getTag when the
     * view is reused.
     */
    class ViewHolders
    {
        TextView tv_phone;
        TextView tv_relation;
        TextView tv_insureType;
        TextView tv_schedule;
        ImageView iv_schedule;//成功图标
        LinearLayout ll_contral;
        View v_relation_result_split;
    }
}
