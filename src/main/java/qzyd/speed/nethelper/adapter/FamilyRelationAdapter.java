/*
 * Lets the user pick a relation and an effect timing for each contact being added to a family
 * circle. The constructor builds one AddFamilyMember per contact with defaults: the first relation
 * name and value, inure_type 1 and a fixed member_city. getView binds each row to the member at
 * the same index and writes radio-button choices back into it. Relation-dialog choices are written
 * back through setRelation. getMembers returns that same list. Rows index members by position
 * while the count comes from list, so both must keep the same length and order.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.dialog.DialogFamilyRelationSelect;
import qzyd.speed.nethelper.https.request.AddFamilyMember;
import qzyd.speed.nethelper.spiner.widget.CustemSpinerAdapter;
import qzyd.speed.nethelper.spiner.widget.SpinerPopWindow;
import qzyd.speed.nethelper.utils.CommhelperUtil;

/**
 * @see 设置家庭圈成员的适配器
 */
public class FamilyRelationAdapter extends BaseAdapter implements DialogFamilyRelationSelect.onSelectRelationListener
{

    private OnDeleteListener onDeleteListener;
    private List<AddressListPhoneNo> list;
    private Context mContext;
    /**
     * Reassigned on every getView call. The listeners capture the final holder parameter passed to
     * them, not this field.
     */
    private ViewHolders holder;
    /**
     * The constructor reads index 0 of names and of values as every member's default relation and
     * call name.
     */
    private String names[];
    private String values[];
    private CustemSpinerAdapter mAdapter;
    private ArrayList<AddFamilyMember> members = new ArrayList<>();

    public FamilyRelationAdapter(Context mContext, List<AddressListPhoneNo> phones)
    {
        super();
        this.mContext = mContext;
        this.list = phones;
        this.names = mContext.getResources().getStringArray(R.array.relation_name);
        this.values = mContext.getResources().getStringArray(R.array.relation_value);
        // The default inure_type of 1 matches rbInstantly, which getView checks for any value
        // other than 3.
        for (int k = 0; k < phones.size(); k++)
        {
            AddFamilyMember addFamilyMember = new AddFamilyMember();
            addFamilyMember.msisdn = phones.get(k).getPhone_no();
            addFamilyMember.call_name = values[0];
            addFamilyMember.relation = names[0];
            addFamilyMember.inure_type = 1;
            addFamilyMember.member_city = "591";
            addFamilyMember.member_name = phones.get(k).getName();
            members.add(addFamilyMember);
        }
        mAdapter = new CustemSpinerAdapter(mContext);
        mAdapter.refreshData(names, 0);
    }

    public ArrayList<AddFamilyMember> getMembers()
    {
        return members;
    }

    @Override
    public int getCount()
    {
        // Returns 0 for a null or empty list; otherwise the contact count.
        return CommhelperUtil.isEmpty(list) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        holder = null;
        if (convertView == null)
        {
            holder = new ViewHolders();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.family_relations_item, null);
            holder.rl_relation = (RelativeLayout) convertView.findViewById(R.id.rl_relation);
            holder.tv_relation = (TextView) convertView.findViewById(R.id.tv_relation);
            holder.bt_dropdown = (ImageView) convertView.findViewById(R.id.bt_dropdown);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.rgEffect = (RadioGroup) convertView.findViewById(R.id.rgEffect);
            holder.rbInstantly = (RadioButton) convertView.findViewById(R.id.rbInstantly);
            holder.rbNext = (RadioButton) convertView.findViewById(R.id.rbNext);
            holder.tv_operation = (TextView) convertView.findViewById(R.id.tv_operation);
            holder.mSpinerPopWindow = new SpinerPopWindow(mContext);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolders) convertView.getTag();
        }
        holder.tv_phone.setText(list.get(position).getPhone_no());
        setChangeScollListener(holder, position);
        deleteMethod(holder, position);

        holder.tv_relation.setText(members.get(position).relation);
        // Resets the c3 highlight that a tv_relation click sets, so the row turns white again when
        // setRelation triggers a redraw.
        holder.rl_relation.setBackgroundResource(R.color.c_white);
        // The listener maps rbInstantly to inure_type 1 and rbNext to 3. The check after it
        // selects rbNext only for 3, so any other stored value is shown as instantly.
        setOnCheckChangeListener(holder, position);
        // After this row's listener is set, so the check writes back the member's own value.
        holder.rgEffect.check(members.get(position).inure_type == 3 ? R.id.rbNext : R.id.rbInstantly);
        return convertView;
    }

    /**
     * Callback from DialogFamilyRelationSelect. gap is the value passed to show, getCount() -
     * position, so getCount() - gap recovers the row. Example: with 4 rows, row 1 opens the dialog
     * with gap 3, and 4 - 3 = 1. The redraw then shows the new name in tv_relation.
     */
    @Override
    public void setRelation(int gap, String name, String value)
    {
        members.get(getCount() - gap).call_name = value;
        members.get(getCount() - gap).relation = name;
        notifyDataSetChanged();
    }

    private void setChangeScollListener(final ViewHolders holder, final int position)
    {
        holder.tv_relation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // select stays 0 when the member's relation is not in names, so the dialog opens
                // on the first entry.
                int select = 0;
                for (int i = 0; i < names.length; i++)
                {
                    if (names[i].equals(members.get(position).relation))
                    {
                        select = i;
                        break;
                    }
                }
                DialogFamilyRelationSelect select_relation = new DialogFamilyRelationSelect(mContext);
                select_relation.setOnSelectRelationListener(FamilyRelationAdapter.this);
                // Passes the distance from the end rather than the position; setRelation reverses
                // this to find the member.
                select_relation.show(getCount() - position, select);
                // Highlights the row while the dialog is open; getView sets it back to white on
                // the next redraw.
                holder.rl_relation.setBackgroundResource(R.color.c3);
            }
        });
    }

    private void setOnCheckChangeListener(final ViewHolders holder, final int position)
    {
        holder.rgEffect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Two separate tests: any other checkedId leaves inure_type unchanged.
                if (checkedId == R.id.rbInstantly)
                {
                    members.get(position).inure_type = 1;
                }
                if (checkedId == R.id.rbNext)
                {
                    members.get(position).inure_type = 3;
                }
            }
        });
    }

    /**
     * Reports only the row position to onDeleteListener; nothing is removed from list or members
     * here.
     */
    private void deleteMethod(ViewHolders holder, final int position)
    {
        holder.tv_operation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onDeleteListener != null)
                {
                    onDeleteListener.onDeleteClick(position);
                }
            }
        });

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
     * Cached child views of one row, attached with setTag and reused when the row view is
     * recycled.
     */
    class ViewHolders
    {
        RelativeLayout rl_relation;
        TextView tv_relation;
        SpinerPopWindow mSpinerPopWindow;
        TextView tv_phone;
        RadioGroup rgEffect;
        RadioButton rbInstantly, rbNext;
        TextView tv_operation;
        ImageView bt_dropdown;
    }

}
