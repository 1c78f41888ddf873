/*
 * Binds contact rows from SearchContactNumbers, a list that updateListView swaps for filtered
 * results, and lets the user tick contacts by tapping a row. Each tap first hides the keyboard. It
 * then refuses numbers found in outNumber or memberList with a toast. Otherwise it flips the
 * item's ischeck flag, keeping a running count on the shared AddresslistAdapter within maxPeople,
 * and passes the new count to callBackListener.doWork(1, count). isBefore picks the row style: a
 * left checkbox plus a family icon for VIP contacts, or a right checkbox that an isLLMSUser
 * contact shows as a user image instead.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.nethelper.beans.OutNumberBean;
import qzyd.speed.nethelper.beans.ShareMemberItem;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ToastUtils;

public class FamilylistAdapter extends BaseAdapter
{

    private Context mContext;
    private ICallBackListener callBackListener;
    // 已添加的共享成员，用于避免重复添加同一手机号
    private ArrayList<ShareMemberItem> memberList;
    /**
     * Upper limit checked on each new selection; it stays 0 until setMaxMinSelectPeople is called,
     * and while it is 0 every attempt to tick an unticked row is refused.
     */
    private int maxPeople;
    private int minPeople;

    /**
     * Backing list for count, item lookup and clicks; it must be non-null, and the positions held
     * by click listeners index into whichever list is current.
     */
    private List<ContactNameAndNumber> SearchContactNumbers;
    private EditText etSearch;
    private TextView tvSelectFriendNum;
    private List<ContactNameAndNumber> allContactNumbers; // 所有的通讯录联系人
    // 当前勾选好友的数目
    private int currentCount = 0;
    private String hint;
    int temp;
    /**
     * Holds, in its currentCount field, the selection count that row taps here read and update; it
     * must be non-null before any row is tapped.
     */
    private AddresslistAdapter addresslistAdapter;
    /**
     * Numbers that block selection: a tapped contact whose number equals any TO_PHONE_NO here gets
     * a toast instead of being ticked.
     */
    private List<OutNumberBean> outNumber;
    private String Lable;

    public FamilylistAdapter(Context mContext,
                                 List<ContactNameAndNumber> contactNumbers, TextView tvSelectFriendNum, EditText etSearch, AddresslistAdapter addresslistAdapter)
    {
        super();
        this.mContext = mContext;
        SearchContactNumbers = contactNumbers;
        this.tvSelectFriendNum = tvSelectFriendNum;
        this.etSearch = etSearch;
        this.addresslistAdapter = addresslistAdapter;
    }
    private boolean isShowFamilyMember=false;

    /**
     * Turns on a header showing Lable above the first row only, then redraws.
     */
    public void setShowFamilyMember(boolean isShowFamilyMember, String Lable) {
        this.isShowFamilyMember=isShowFamilyMember;
        this.Lable=Lable;
        notifyDataSetChanged();
    }

    public List<ContactNameAndNumber> getAllContactNumbers()
    {
        return allContactNumbers;
    }

    public void setAllContactNumbers(
            List<ContactNameAndNumber> allContactNumbers)
    {
        this.allContactNumbers = allContactNumbers;
    }

    public void setICustomCallBack(ICallBackListener callBackListener)
    {
        this.callBackListener = callBackListener;
    }

    // 设置联系人的选择模式
    private int selectMode = 0;

    public void setContactSelectMode(int mode)
    {
        this.selectMode = mode;
    }

    /**
     * 刷新列表
     *
     * @param filterDateList
     */
    public void updateListView(List<ContactNameAndNumber> filterDateList)
    {
        // Only the reference is replaced; tick state lives in each item's ischeck field, so it
        // travels with the objects rather than with list positions.
        SearchContactNumbers = filterDateList;
        notifyDataSetChanged();
    }

    // 为 true 时显示左侧复选框
    private boolean isBefore = false;

    /**
     * Stores the blocking number list and redraws the rows.
     */
    public void getOutNumber(List<OutNumberBean> outNumber)
    {
        this.outNumber = outNumber;
        notifyDataSetChanged();
    }

    public void setSelectOwnHint(String hint)
    {
        this.hint = hint;
        notifyDataSetChanged();
    }

    public void setMaxMinSelectPeople(int minPeople, int maxPeople)
    {
        this.minPeople = minPeople;
        this.maxPeople = maxPeople;
    }

    @Override
    public int getCount()
    {
        return SearchContactNumbers.size();
    }

    @Override
    public Object getItem(int position)
    {
        return SearchContactNumbers.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }


    /**
     * Row view cache stored in the row's tag; the click listener reads it back from the same tag
     * to update both checkboxes.
     */
    public static class ViewHolders
    {
        TextView catalog;
        public String choiceNumber;
        TextView tvLable;
        CheckBox ckbox;
        CheckBox cb_addresslist_left;
        TextView name;
        TextView phone;
        ImageView anUserImg, family_icon;

        View vLine;
        LinearLayout ll_Lab;

        TextView hint;
    }


    public void setAddShareMember(ArrayList<ShareMemberItem> memberList) {
        this.memberList=memberList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolders holder = null;
        final ContactNameAndNumber cAndNumber = SearchContactNumbers.get(position);

        if (convertView == null)
        {
            holder = new ViewHolders();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.addresslist_item, null);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_addresslist_name);
            holder.ckbox = (CheckBox) convertView
                    .findViewById(R.id.cb_addresslist);
            holder.cb_addresslist_left = (CheckBox) convertView
                    .findViewById(R.id.cb_addresslist_left);
            holder.phone = (TextView) convertView
                    .findViewById(R.id.tv_addresslist_phone);
            holder.hint = (TextView) convertView.findViewById(R.id.tv_phone_hint);
            holder.anUserImg = (ImageView) convertView.findViewById(R.id.an_user_img);
            holder.ll_Lab = (LinearLayout)convertView.findViewById(R.id.ll_Lab);
            holder.vLine = convertView.findViewById(R.id.vLine);
            holder.tvLable = (TextView) convertView.findViewById(R.id.tvLable);
            holder.family_icon = (ImageView) convertView.findViewById(R.id.family_icon);


            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolders) convertView.getTag();
        }
        // The label header appears only on position 0 and only in family-member mode; every other
        // case sets it GONE so a recycled row never keeps a stale header.
        if(isShowFamilyMember) {
            if(position == 0) {
                if(SearchContactNumbers.size()==0) {
                    holder.ll_Lab.setVisibility(View.GONE);
                }else {
                    holder.ll_Lab.setVisibility(View.VISIBLE);
                    holder.tvLable.setText(Lable);
                }
            }
            else {
                holder.ll_Lab.setVisibility(View.GONE);
            }
        } else {
            holder.ll_Lab.setVisibility(View.GONE);
        }

        // Background colour and the hidden catalog are applied on every bind, so recycled rows
        // always get the same look here.
        convertView.setBackgroundColor(mContext.getResources().getColor(R.color.orange_light));

        holder.catalog.setVisibility(View.GONE);

        // No divider above the first row.
        if(position == 0) {
            holder.vLine.setVisibility(View.GONE);
        }else {
            holder.vLine.setVisibility(View.VISIBLE);
        }

        // Left-checkbox mode: the family icon marks VIP contacts and the user image is never
        // shown.
        if (isBefore) {
            holder.cb_addresslist_left.setVisibility(View.VISIBLE);
            holder.ckbox.setVisibility(View.GONE);
            if(SearchContactNumbers.get(position).isVip) {
                holder.family_icon.setImageResource(R.drawable.icon_family);
                holder.family_icon.setVisibility(View.VISIBLE);
            } else {
                holder.family_icon.setVisibility(View.GONE);
            }
            holder.anUserImg.setVisibility(View.GONE);

        } else {
            holder.cb_addresslist_left.setVisibility(View.GONE);
            holder.ckbox.setVisibility(View.VISIBLE);
            holder.family_icon.setVisibility(View.GONE);
            // Right-checkbox mode: an isLLMSUser contact shows the user image in place of the
            // checkbox, yet the row is still tappable and still toggles ischeck.
            if (SearchContactNumbers.get(position).isLLMSUser) {
                holder.anUserImg.setVisibility(View.VISIBLE);
                holder.ckbox.setVisibility(View.GONE);
            } else {
                holder.anUserImg.setVisibility(View.GONE);
                holder.ckbox.setVisibility(View.VISIBLE);
            }
        }
        holder.choiceNumber = cAndNumber.getNumber();
        // The visible checkbox mirrors ischeck and is made non-clickable so the tap falls through
        // to the row listener, the single place where selection changes.
        if (isBefore) {
            holder.cb_addresslist_left.setChecked(SearchContactNumbers.get(position).ischeck);
            holder.cb_addresslist_left.setClickable(false);
        } else {
            holder.ckbox.setChecked(SearchContactNumbers.get(position).ischeck);
            // 取消点击事件
            holder.ckbox.setClickable(false);
        }
        holder.name.setText(cAndNumber.getName());
        holder.phone.setText(cAndNumber.getNumber());


        // A new listener per bind captures the current position, so a recycled row never acts on
        // the item it showed before.
        convertView.setOnClickListener(new MyOnclickListener(position,
                convertView));
        return convertView;
    }

    public void initTotalSelectCnt(int selectCnt){
        this.currentCount = selectCnt;
    }
    /**
     * Handles a row tap; the holder is taken from the row's tag as it was when the row was bound.
     */
    class MyOnclickListener implements View.OnClickListener
    {
        private int position;
        private ViewHolders holder = null;

        public MyOnclickListener(int position, View convertView)
        {
            this.position = position;
            holder = (ViewHolders) convertView.getTag();
        }
        @Override
        public void onClick(View v)
        {
            // The keyboard is hidden first, so it closes even when the tap is then rejected.
            setDisappear();

            // 检查该联系人是否已在已有号码列表中
            if (outNumber != null && outNumber.size() > 0)
            {
                // Exact String.equals match against each TO_PHONE_NO; on the first hit a toast
                // naming the contact is shown and nothing is toggled.
                for (int j = 0; j < outNumber.size(); j++)
                {
                    if (SearchContactNumbers.get(position).getNumber()
                            .equals(outNumber.get(j).TO_PHONE_NO))
                    {
                        ToastUtils
                                .showToastShort(
                                        mContext,
                                        mContext.getString(
                                                R.string.addressList_ask_same_number,
                                                SearchContactNumbers.get(
                                                        position).getName()));
                        return;
                    }
                }
            }
            // Same check against the msisdn of already added share members, with its own toast; it
            // runs only when CommhelperUtil.isEmpty reports memberList as not empty.
            if(!CommhelperUtil.isEmpty(memberList)) {
                for (int j = 0; j < memberList.size(); j++) {
                    if (SearchContactNumbers.get(position).getNumber()
                            .equals(memberList.get(j).msisdn)) {
                        ToastUtils.showToastShort(mContext, mContext.getString(R.string.share_add_also));
                        return;
                    }
                }
            }
                final boolean currentStatus = SearchContactNumbers
                    .get(position).ischeck;
                // Example with maxPeople 3: at count 3, ticking a new row shows "请最多选择3个好友" and
                // returns with nothing changed; at count 2 the count becomes 3 and the row is
                // ticked; unticking a row always subtracts 1.
                if (!currentStatus)
                {
                    // 判断是否已达到最多可选人数
                    if (addresslistAdapter.currentCount >= maxPeople)
                    {
                        ToastUtils.showToastLong(mContext,
                                "请最多选择" + maxPeople + "个好友");
                        return;
                    } else {
                        addresslistAdapter.currentCount = addresslistAdapter.currentCount + 1;
                    }
                } else {
                    addresslistAdapter.currentCount = addresslistAdapter.currentCount - 1;
                }

                // Flips the flag and pushes it to both checkboxes, since only the one for the
                // current mode is visible.
                SearchContactNumbers.get(position).ischeck = !currentStatus?true:false;
                holder.cb_addresslist_left.setChecked(SearchContactNumbers
                        .get(position).ischeck);
                holder.ckbox.setChecked(SearchContactNumbers
                        .get(position).ischeck);
                // Reports the updated total with code 1; nothing is reported when no listener was
                // set.
                if (callBackListener != null) {
                    callBackListener.doWork(1, addresslistAdapter.currentCount);
                }

        }
    }

    private void setDisappear()
    {
        // Uses etSearch's window token, so etSearch must be non-null before any row is tapped.
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(),
                0); // 强制隐藏键盘
    }

    /**
     * @return the isBefore
     */
    public boolean isBefore()
    {
        return isBefore;
    }

    /**
     * @param isBefore the isBefore to set
     */
    public void setBefore(boolean isBefore)
    {
        // Redraws so every row switches checkbox side and icon rules.
        this.isBefore = isBefore;
        notifyDataSetChanged();
    }

}
