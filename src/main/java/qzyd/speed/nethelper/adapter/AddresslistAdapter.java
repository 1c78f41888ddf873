/*
 * Binds a contact picker: each row shows a name, a number, a first-letter section header or
 * divider, and either a checkbox or an icon. getView reads only SearchContactNumbers. A chain of
 * setters supplies the filter lists, the select mode and the limits. A tap on a row first hides
 * the keyboard and then checks a fixed series of rejections. If none applies, the tap flips the
 * row's ischeck flag, changes currentCount and reports the new count through
 * callBackListener.doWork(0, count). Nothing here counts the ischeck flags, so rows that arrive
 * already checked need initTotalSelectCnt to bring currentCount in line.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.text.TextUtils;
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

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.nethelper.beans.OutNumberBean;
import qzyd.speed.nethelper.beans.ShareMemberItem;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.https.response.FamilyMembers;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * Contact picker rows. Rows, taps and ischeck flags all come from SearchContactNumbers.
 * allContactNumbers is stored and returned here, and the single select replace also clears its
 * ischeck flags. currentCount is kept in step with the
 * ischeck flags by the row click listener.
 */
public class AddresslistAdapter extends BaseAdapter {

    /**
     * Compared against maxPeople on each tap that would check a row, and passed to the callback as
     * the second argument after every accepted toggle.
     */
    public int currentCount = 0; //记录当前选中的数量
    private Context mContext;
    private List<ContactNameAndNumber> allContactNumbers;
    private List<ContactNameAndNumber> SearchContactNumbers;
    private ICallBackListener callBackListener;
    /**
     * Defaults to multi-select. Mode 2 is the only value that rejects isLLMSUser rows on tap.
     * Modes 1 and 3 share the replace-on-full logic, and mode 3 alone skips the own-number check.
     */
    private int selectMode = 0;
    private TextView tvSelectFriendNum;    //处理选中好友数量msisdn
    private EditText etSearch;//填写搜索内容
    /**
     * Read together with isSelect. When isSelect is true, data lists the only numbers that may be
     * picked; when it is false, data lists numbers that may not be picked. A null or empty list
     * turns this filter off both in getView and on tap.
     */
    private List<String> data;
    /**
     * Loaded into anUserImg for rows the data filter makes unselectable, and only when it is
     * non-empty.
     */
    private String icon_url;
    private List<OutNumberBean> outNumber;//不配发的通讯录
    private String hint;    //选择本机号码时的提示
    private ArrayList<ShareMemberItem> memberList;  //添加分享成员
    private int maxPeople;//至多选取人数
    private int minPeople;//至少选取人数
    private ArrayList<FamilyMembers> members;//添加亲情网成员
    /**
     * Chooses the left checkbox with catalogNew headers when true, or the right checkbox with
     * catalog headers when false. Only one pair is made visible per row.
     */
    private boolean isBefore = false;//左边选择框
    private boolean isShowFamilyMember = false;//展示列表分类头标签
    private String Lable;//展示列表分类头标签
    private boolean isSelect = true;//data中的号码是否为可选号码


    /**
     * The label is shown on row 0 only. The redraw applies it at once.
     */
    public void setShowFamilyMember(boolean isShowFamilyMember, String Lable) {
        this.isShowFamilyMember = isShowFamilyMember;
        this.Lable = Lable;
        notifyDataSetChanged();
    }

    /**
     * A status of exactly 1 makes data an allow list; any other value makes it a block list. For
     * example, status 0 with data ["138..."] greys out that number and leaves every other number
     * selectable.
     */
    public void setUnSelectData(List<String> data, int status, String url) {
        this.data = data;
        this.icon_url = url;
        if (status == 1) {
            isSelect = true;
        } else {
            isSelect = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Matching uses List.contains, so the row number must equal a data entry string for string. An
     * empty or null data list always gives false.
     */
    private boolean checkInTarget(String target) {
        if (!CommhelperUtil.isEmpty(data)) {
            return data.contains(target);
        }
        return false;
    }

    public List<ContactNameAndNumber> getAllContactNumbers() {
        return allContactNumbers;
    }

    public void setAllContactNumbers(List<ContactNameAndNumber> allContactNumbers) {
        this.allContactNumbers = allContactNumbers;
    }

    /**
     * The list passed in becomes SearchContactNumbers, the list that is displayed and clicked.
     * etSearch must not be null, because every row tap reads its window token in setDisappear.
     */
    public AddresslistAdapter(Context mContext, List<ContactNameAndNumber> allContactNumbers, TextView tvSelectFriendNum, EditText etSearch) {
        this.mContext = mContext;
        this.SearchContactNumbers = allContactNumbers;
        this.tvSelectFriendNum = tvSelectFriendNum;
        this.etSearch = etSearch;
    }


    /**
     * The listener is read at click time, so setting it after rows are bound still takes effect.
     */
    public void setICustomCallBack(ICallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * @param selectCountType 0为多选（受最多人数限制） 1为单选 2为不可选爱能用户 3为单选可选自己
     */
    public void setContactSelectMode(int selectCountType) {
        // The mode is read only inside the click listener, so changing it needs no redraw.
        this.selectMode = selectCountType;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param filterDateList
     */
    public void updateListView(List<ContactNameAndNumber> filterDateList) {
        // The new list drives getCount, getView and clicks from here on. currentCount is left
        // unchanged.
        this.SearchContactNumbers = filterDateList;
        notifyDataSetChanged();
    }

    /**
     * Numbers in this list are matched by TO_PHONE_NO; tapping a matching row shows a toast and
     * changes nothing.
     */
    public void getOutNumber(List<OutNumberBean> outNumber) {
        this.outNumber = outNumber;
        notifyDataSetChanged();
    }

    /**
     * No redraw follows, because this list is only consulted when a row is tapped.
     */
    public void setAddShareMember(ArrayList<ShareMemberItem> memberList) {
        this.memberList = memberList;
    }

    public void setSelectOwnHint(String hint) {
        this.hint = hint;
        notifyDataSetChanged();
    }

    /**
     * Note the argument order is min, then max. maxPeople starts at 0, so in multi-select mode the
     * first tap is refused with the limit toast until a positive max is set here. With max 3 and
     * currentCount 3, checking a fourth row is refused.
     */
    public void setMaxMinSelectPeople(int min, int max) {
        this.minPeople = min;
        this.maxPeople = max;
    }

    /**
     * Like memberList, this list only affects taps: a matching msisdn rejects the tap with a
     * toast.
     */
    public void setFamilyMemberAdded(ArrayList<FamilyMembers> members) {
        this.members = members;
    }

    @Override
    public int getCount() {
        // SearchContactNumbers must be non-null here; the constructor or updateListView sets it.
        return SearchContactNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        return SearchContactNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolders holder;
        // The header decision compares each row's first spell with the previous row's. Row 0
        // compares against " ". Spells A, A, B give a header on rows 0 and 2 and a divider line on
        // row 1.
        final ContactNameAndNumber cAndNumber = SearchContactNumbers.get(position);
        String catalog = cAndNumber.getFristSpell();
        String previewCatalog;
        if ((position - 1) >= 0) previewCatalog = SearchContactNumbers.get(position - 1).getFristSpell();
        else previewCatalog = " ";
        if (convertView == null) {
            holder = new ViewHolders();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.addresslist_item, null);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.name = (TextView) convertView.findViewById(R.id.tv_addresslist_name);
            holder.ckbox = (CheckBox) convertView.findViewById(R.id.cb_addresslist);
            holder.cb_addresslist_left = (CheckBox) convertView.findViewById(R.id.cb_addresslist_left);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_addresslist_phone);
            holder.hint = (TextView) convertView.findViewById(R.id.tv_phone_hint);
            holder.anUserImg = (ImageView) convertView.findViewById(R.id.an_user_img);
            holder.ll_Lab = (LinearLayout) convertView.findViewById(R.id.ll_Lab);
            holder.tvLable = (TextView) convertView.findViewById(R.id.tvLable);
            holder.catalogNew = (TextView) convertView.findViewById(R.id.catalogNew);
            holder.vLine = convertView.findViewById(R.id.vLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolders) convertView.getTag();
        }
        // The else branch hides the label again, because a recycled row view may have shown it at
        // position 0.
        if (isShowFamilyMember && position == 0) {
            holder.ll_Lab.setVisibility(View.VISIBLE);
            holder.tvLable.setText(Lable);
        } else holder.ll_Lab.setVisibility(View.GONE);
        // vLine is reset first so a recycled view never keeps a divider from its previous row. The
        // branches below turn it back on where needed.
        holder.vLine.setVisibility(View.GONE);
        if (isBefore) {
            holder.catalog.setVisibility(View.GONE);
            if (!previewCatalog.equals(catalog)) {
                holder.catalogNew.setVisibility(View.VISIBLE);
                holder.vLine.setVisibility(View.GONE);
                holder.catalogNew.setText(catalog);
            } else {
                holder.catalogNew.setVisibility(View.GONE);
                holder.vLine.setVisibility(View.VISIBLE);

            }
        } else {
            holder.catalogNew.setVisibility(View.GONE);
            if (!previewCatalog.equals(catalog)) {
                holder.catalog.setVisibility(View.VISIBLE);
                holder.vLine.setVisibility(View.GONE);
                holder.catalog.setText(catalog);
            } else {
                holder.catalog.setVisibility(View.GONE);
                holder.vLine.setVisibility(View.VISIBLE);
            }
        }
        // isLLMSUser rows swap their checkbox for anUserImg. The data filter further down can
        // still override this.
        if (isBefore) {
            holder.cb_addresslist_left.setVisibility(View.VISIBLE);
            holder.ckbox.setVisibility(View.GONE);
            if (SearchContactNumbers.get(position).isLLMSUser) {
                holder.anUserImg.setVisibility(View.VISIBLE);
                holder.cb_addresslist_left.setVisibility(View.GONE);
            } else {
                holder.anUserImg.setVisibility(View.GONE);
                holder.cb_addresslist_left.setVisibility(View.VISIBLE);
            }
        } else {
            holder.cb_addresslist_left.setVisibility(View.GONE);
            holder.ckbox.setVisibility(View.VISIBLE);
            if (SearchContactNumbers.get(position).isLLMSUser) {
                holder.anUserImg.setVisibility(View.VISIBLE);
                holder.ckbox.setVisibility(View.GONE);
            } else {
                holder.anUserImg.setVisibility(View.GONE);
                holder.ckbox.setVisibility(View.VISIBLE);
            }
        }
        holder.choiceNumber = cAndNumber.getNumber();
        if (isBefore) {
            // The checkbox mirrors ischeck but is made non-clickable, so every toggle goes through
            // the row's MyOnclickListener, which keeps currentCount in step.
            holder.cb_addresslist_left.setChecked(SearchContactNumbers.get(position).ischeck);
            holder.cb_addresslist_left.setClickable(false);
        } else {
            holder.ckbox.setChecked(SearchContactNumbers.get(position).ischeck);
            holder.ckbox.setClickable(false);
        }

        // Runs after the LLMS logic, so for the checkbox in use and anUserImg this overrides the
        // visibility set above.
        if (!CommhelperUtil.isEmpty(data)) {
            CheckBox box = isBefore ? holder.cb_addresslist_left : holder.ckbox;
            // Allow-list case: numbers found in data get a visible checkbox and all others get the
            // icon. Block-list case: the reverse, so found numbers get the icon and all others get
            // the checkbox.
            if (isSelect) {
                if (checkInTarget(cAndNumber.getNumber())) {
                    box.setVisibility(View.VISIBLE);
                    holder.anUserImg.setVisibility(View.GONE);
                } else {
                    box.setVisibility(View.GONE);
                    holder.anUserImg.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(icon_url)) {
                        ImageLoader.loadImage(icon_url, holder.anUserImg);
                    }
                }
            } else {
                if (checkInTarget(cAndNumber.getNumber())) {//过滤已选中的图标样式
                    box.setVisibility(View.GONE);
                    holder.anUserImg.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(icon_url)) {
                        ImageLoader.loadImage(icon_url, holder.anUserImg);
                    }
                } else {
                    box.setVisibility(View.VISIBLE);
                    holder.anUserImg.setVisibility(View.GONE);
                }
            }
        }

        holder.name.setText(cAndNumber.getName());
        holder.phone.setText(cAndNumber.getNumber());

        // A new listener is attached on every bind, so a recycled view always carries its current
        // position and holder.
        convertView.setOnClickListener(new MyOnclickListener(position, convertView));

        return convertView;
    }

    /**
     * 点击列表item监听回调
     */
    class MyOnclickListener implements View.OnClickListener {

        private int position;
        /**
         * Taken from the row view's tag, so onClick updates the checkbox of the view that was
         * tapped.
         */
        private ViewHolders holder = null;

        public MyOnclickListener(int position, View convertView) {
            this.position = position;
            holder = (ViewHolders) convertView.getTag();
        }

        @Override
        public void onClick(View v) {
            // The keyboard is hidden before any check, so it closes even when the tap is rejected.
            setDisappear();
            // The rejection checks run in this order: outNumber, the own number (except in mode
            // 3), the data filter, memberList, members, then the LLMS check in mode 2. Each one
            // returns before ischeck or currentCount is touched.
            if (outNumber != null && outNumber.size() > 0) {
                for (int j = 0; j < outNumber.size(); j++) {
                    if (SearchContactNumbers.get(position).getNumber().equals(outNumber.get(j).TO_PHONE_NO)) {
                        ToastUtils.showToastShort(mContext, mContext.getString(R.string.addressList_ask_same_number, SearchContactNumbers.get(position).getName()));
                        return;
                    }
                }
            }

            //选择非限定单选模式时检测是否选取本号码
            if (selectMode != 3) {
                // The row number is compared with the logged-in number; the toast shows the text
                // given to setSelectOwnHint.
                if (SearchContactNumbers.get(position).getNumber()
                        .equals(PhoneInfoUtils.getLoginPhoneNum(mContext))) {
                    ToastUtils.showToastLong(mContext, hint);
                    return;
                }
            }
            //过滤不可选的号码
            if (!CommhelperUtil.isEmpty(data)) {
                // w marks a number the data filter makes unselectable. These taps are ignored
                // without a toast, since getView already shows the icon instead of a checkbox.
                boolean w = false;
                if (isSelect) {
                    if (!checkInTarget(SearchContactNumbers.get(position).getNumber())) {
                        w = true;
                    }
                } else {
                    if (checkInTarget(SearchContactNumbers.get(position).getNumber())) {
                        w = true;
                    }
                }
                if (w) {
                    return;
                }

            }
            if (!CommhelperUtil.isEmpty(memberList)) {
                for (int j = 0; j < memberList.size(); j++) {
                    if (SearchContactNumbers.get(position).getNumber().equals(memberList.get(j).msisdn)) {
                        ToastUtils.showToastShort(mContext, mContext.getString(R.string.share_add_also));
                        return;
                    }
                }
            }

            if (!CommhelperUtil.isEmpty(members)) {
                for (int j = 0; j < members.size(); j++) {
                    if (SearchContactNumbers.get(position).getNumber().equals(members.get(j).msisdn)) {
                        ToastUtils.showToastShort(mContext, mContext.getString(R.string.fm_add_also));
                        return;
                    }
                }
            }


            // In modes 1 and 3, checking a row while currentCount >= maxPeople clears every flag
            // and leaves the count as it is, so the new row replaces the old one. With maxPeople 1
            // and A checked, tapping B clears A, keeps the count at 1 and checks B. Other modes
            // refuse the tap once the count reaches the limit. Mode 2 reaches the multi-select
            // branch only for rows that are not LLMS users.
            boolean curStatus = SearchContactNumbers.get(position).ischeck;
            if (selectMode == 2 && SearchContactNumbers.get(position).isLLMSUser) {
                ToastUtils.showToastLong(mContext, R.string.contact_select_llms_user_hint);
                return;
            } else if (selectMode == 1 || selectMode == 3) {
                if (!curStatus) {
                    if (currentCount >= maxPeople) {    //替换
                        for (ContactNameAndNumber number : SearchContactNumbers) {
                            number.ischeck = false;
                        }
                        // allContactNumbers is cleared too when it is set, so a selection outside
                        // the current filtered list is dropped as well.
                        if (allContactNumbers != null) {
                            for (ContactNameAndNumber number : allContactNumbers) {
                                number.ischeck = false;
                            }
                        }
                        // A redraw is needed because other visible rows just lost their checks.
                        AddresslistAdapter.this.notifyDataSetChanged();
                    } else {
                        currentCount++;
                    }

                } else {
                    currentCount--;
                }
            } else if (!curStatus) {
                if (currentCount >= maxPeople) {
                    ToastUtils.showToastLong(mContext, "最多只可选择" + maxPeople + "位好友");
                    return;
                } else {
                    currentCount++;
                }
            } else {
                currentCount--;
            }
            // The flag flip and the direct checkbox update happen after all rejections, so a
            // rejected tap never changes state.
            SearchContactNumbers.get(position).ischeck = !curStatus;
            if(isBefore){
                holder.cb_addresslist_left.setChecked(SearchContactNumbers.get(position).ischeck);
            }else{
                holder.ckbox.setChecked(SearchContactNumbers.get(position).ischeck);
            }
            if (callBackListener != null) {
                callBackListener.doWork(0, currentCount);
            }

        }
    }

    public void initTotalSelectCnt(int selectCnt) {
        this.currentCount = selectCnt;
    }

    /**
     * Closes the soft keyboard using the search field's window token.
     */
    private void setDisappear() {

        InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        im.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    public boolean isBefore() {
        return isBefore;
    }

    /**
     * Toggling the side redraws all rows, because header and checkbox placement both depend on
     * isBefore.
     */
    public void setBefore(boolean isBefore) {
        this.isBefore = isBefore;
        notifyDataSetChanged();
    }


    /**
     * One instance is cached on each row view through setTag. getView and MyOnclickListener both
     * read it back from the tag.
     */
    public static class ViewHolders {
        TextView catalog;
        TextView catalogNew;
        TextView name;
        TextView phone;
        TextView hint;
        TextView tvLable;
        CheckBox ckbox;
        CheckBox cb_addresslist_left;
        ImageView anUserImg;
        LinearLayout ll_Lab;
        public String choiceNumber;
        View vLine;
    }

}
