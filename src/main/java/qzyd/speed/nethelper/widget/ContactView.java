/*
 * Runs a multi-step picker in which the user selects phone numbers from a full-screen contact
 * dialog, can type extra numbers into a manual-add dialog, and then confirms them. Confirming
 * opens either a family-relation dialog or a share-member dialog. There are two entry points:
 * showContactViewForFamily sets type 1, a quota clamped per round, and the share route, while
 * showContactView sets type 2, a plain limit, and the relation route. Both routes share
 * allNumberList, which is rebuilt from the picker's checked contacts followed by manuallyAddList,
 * and the limits that callBackListener turns into the remaining-count hint. setAddMoreCount must
 * be called before manual adds, because maxPeople starts at 0 and each add is refused until then.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.View;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.eventbus.MessageEventVNetManu;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.nethelper.beans.OutNumberBean;
import qzyd.speed.nethelper.beans.ShareMemberItem;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.database.DBFJMobileHelp;
import qzyd.speed.nethelper.dialog.DialogFamilyRelation;
import qzyd.speed.nethelper.dialog.DialogFullScreen;
import qzyd.speed.nethelper.dialog.DialogManuallyAddNumber;
import qzyd.speed.nethelper.dialog.DialogShareMember;
import qzyd.speed.nethelper.https.response.FamilyMembers;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

public class ContactView {
    /**
     * Numbers typed in manually that match no entry in the picker's contact list;
     * getDialogFullScreen empties it, so each session starts with none.
     */
    private List<AddressListPhoneNo> manuallyAddList = new ArrayList<>();
    /**
     * Combined selection, with picker contacts first and manual entries after; most paths clear it
     * and refill it before use, so it is a snapshot rather than a running total.
     */
    public List<AddressListPhoneNo> allNumberList = new ArrayList<>();
    public List<OutNumberBean> outnumberList = new ArrayList<>();
    /*选择通讯录好友的全屏dialog*/
    private DialogFullScreen dialogFullScreen;
    /*手动添加的dialog*/
    private DialogManuallyAddNumber dialogAddNumber;
    /*选择家庭关系的dialog*/
    private DialogFamilyRelation dialogFamilyRelation;
    /*分享结果的接口回调*/
    private DialogShareMember.OnSucessResultListener onSucessResultListener;
    /*一次最多能选择的人数*/
    private int maxPeople;
    /*可以添加成员的最大数量*/
    private int member_max_num;
    /**
     * Per-round cap; showContactViewForFamily lowers member_left_num to this when the overall room
     * is larger.
     */
    private int member_num_every_time;

    /**
     * Creates the relation dialog once and reuses it; base_deal_id and account come from their
     * setters, so they must be set before a "next" click reaches here.
     */
    private void dialogFamilyMember(List<AddressListPhoneNo> allNumberList, DialogFullScreen dialogFullScreen, DialogManuallyAddNumber dialogAddNumber, List<ContactNameAndNumber> cotactNumber, List<AddressListPhoneNo> manuallyAddList) {
        if (dialogFamilyRelation == null)
            dialogFamilyRelation = new DialogFamilyRelation(context);
        /*设置当前是那个订购关系*/
        dialogFamilyRelation.setBase_deal_id(base_deal_id);
        dialogFamilyRelation.setCancelable(false);
        dialogFamilyRelation.setFamilyAccount(account);
        dialogFamilyRelation.show(allNumberList, dialogFullScreen, dialogAddNumber, dialogFullScreen.cotactNumber, manuallyAddList);
    }

    /**
     * 回调类型
     */
    private int type;
    /**
     * 还可以添加的人数
     */
    private int member_left_num;
    /**
     * 最多可添加的成员数量
     */
    private int current_member_limit_count;
    /**
     * 是否显示家庭成员选择关系
     */
    private boolean isShowFamilyDialog = false;
    private int currentNum = 0;
    /**
     * 接口回调
     */
    private ICallBackListener callBackListener = new ICallBackListener() {
        @Override
        public void doWork(int flag, Object object) {
            // object must be a boxed int count; any other type fails this cast.
            int num = (int) object;
            currentNum = num;
            dialogFullScreen.setSelectFriendNum(num);

            // With type 1 and member_left_num 3, a count of 1 gives the hint "最多还能添加2个同城成员".
            if (type == 1) {
                dialogFullScreen.setHint("最多还能添加" + (member_left_num - num) + "个同城成员");
            }

            if (type == 2) {
                dialogFullScreen.setHint("最多还能添加" + (current_member_limit_count - num) + "个成员");
            }
        }
    };

    private Context context;
    private String account;

    public ContactView(Context context) {
        this.context = context;
    }

    private String base_deal_id;
    public void setBase_deal_id(String base_deal_id) {
        this.base_deal_id = base_deal_id;
    }

    /**
     * Creates the picker once and reuses it; every call resets its head list, list, focus and
     * input hint and empties manuallyAddList, so a reopened picker shows none of the previous
     * session's picks.
     */
    public DialogFullScreen getDialogFullScreen(boolean isShowFamily) {
        if (dialogFullScreen == null) {
            dialogFullScreen = new DialogFullScreen(context);
        }
        dialogFullScreen.setCheckBefore(true);
        dialogFullScreen.setShowFamilyMember(isShowFamily, "通讯录好友");
        dialogFullScreen.listHeadCleans();
        dialogFullScreen.listCleans();
        dialogFullScreen.resetForce();
        dialogFullScreen.initInputHint();
        manuallyAddList.clear();
        return dialogFullScreen;
    }

    /**
     * The picker passed to the constructor is taken only at first creation, so getDialogFullScreen
     * must have run before. allNumberList is cleared because showManualAdd refills it right after.
     */
    public DialogManuallyAddNumber getDialogAddNumber() {
        if (dialogAddNumber == null) {
            dialogAddNumber = new DialogManuallyAddNumber(context, dialogFullScreen);
            dialogAddNumber.setContactSelectMode(1);
        }
        allNumberList.clear();
        return dialogAddNumber;
    }

    /**
     * maxPeople is compared with allNumberList's size in addManullyNumber, so it caps picker picks
     * and manual entries together.
     */
    public void setAddMoreCount(int max) {
        maxPeople = max;
    }

    private View.OnClickListener addNumberClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showManualAdd();
        }
    };
    /**
     * 下一步按钮点击
     */
    private View.OnClickListener nextBtnClickAuto = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Sum of checked contacts and manual entries; with zero, a toast is shown and no
            // dialog opens.
            int i = dialogFullScreen.getAddrestNumber().size() + manuallyAddList.size();
            if (i < 1) {
                ToastUtils.showToastLong(context, "请最少选择1个好友");
            } else {
                // Clearing first keeps entries from an earlier rebuild from being doubled.
                allNumberList.clear();
                allNumberList.addAll(dialogFullScreen.getAddrestNumber());
                allNumberList.addAll(manuallyAddList);
                LogUtils.d(dialogAddNumber);
                LogUtils.d("自动添加");
                // True only after showContactView, which routes to the relation dialog;
                // showContactViewForFamily sets false, which routes to the share dialog.
                if (isShowFamilyDialog) {
                    dialogFamilyMember(allNumberList, dialogFullScreen, dialogAddNumber, dialogFullScreen.cotactNumber, manuallyAddList);
                    LogUtils.d("自动添加");
                } else {
                    dialogShareMember(allNumberList, dialogFullScreen, dialogAddNumber, onSucessResultListener);
                }
            }
        }
    };
    /**
     * Sure button of the manual-add dialog; it behaves like nextBtnClickAuto, and only the log
     * text differs.
     */
    private View.OnClickListener nextBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = dialogFullScreen.getAddrestNumber().size() + manuallyAddList.size();
            if (i < 1) {
                ToastUtils.showToastLong(context, "请最少选择1个好友");
            } else {
                allNumberList.clear();
                allNumberList.addAll(dialogFullScreen.getAddrestNumber());
                allNumberList.addAll(manuallyAddList);
                LogUtils.d(dialogAddNumber);
                LogUtils.d("手动添加");
                if (isShowFamilyDialog) {
                    dialogFamilyMember(allNumberList, dialogFullScreen, dialogAddNumber, dialogFullScreen.cotactNumber, manuallyAddList);
                    LogUtils.d("手动添加");
                } else {
                    dialogShareMember(allNumberList, dialogFullScreen, dialogAddNumber, onSucessResultListener);
                }
            }
        }
    };

    /**
     * 当手动添加号码的dialog关闭
     */
    private DialogInterface.OnDismissListener disMiss = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Redraws the picker so contacts checked from the manual dialog in addManullyNumber
            // appear checked there.
            dialogFullScreen.updateList(false);
            dialogFullScreen.updateListHead();
            dialogFullScreen.resetForce();
        }
    };

    /*显示手动添加号码的dialog*/
    private void showManualAdd() {
        // getDialogAddNumber empties allNumberList, so the two addAll calls below leave exactly
        // the current picks and manual entries.
        dialogAddNumber = getDialogAddNumber();
        dialogAddNumber.setCancelableOnTouchOutside(false);
        allNumberList.addAll(dialogFullScreen.getAddrestNumber());
        allNumberList.addAll(manuallyAddList);
        dialogAddNumber.setListView(allNumberList, dialogFullScreen.cotactNumber, manuallyAddList);
        dialogAddNumber.setSearchContactNumbers(dialogFullScreen.getSearchContactNumbers());
        dialogAddNumber.setBtnAdd(btnAddClick);
        dialogAddNumber.setDismissListener(disMiss);
        dialogAddNumber.setBtnSure(nextBtnClick);
        dialogAddNumber.show();
    }

    public void setOnSuccessListener(DialogShareMember.OnSucessResultListener onSucessResultListener) {
        this.onSucessResultListener = onSucessResultListener;
    }

    /*点击分享的dialog时，将选中支持为未选择 */
    private DialogInterface.OnDismissListener dismissShare = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            dialogFullScreen.resetForce();
        }
    };

    /*分享流量dialog*/
    private DialogShareMember dialogShareMember;

    /*分享流量*/
    private void dialogShareMember(List<AddressListPhoneNo> list, DialogFullScreen dialogFullScreen, DialogManuallyAddNumber dialogAddNumber, DialogShareMember.OnSucessResultListener onSucessResultListener) {
        // Created once and reused; the result listener is set before show, and the dismiss
        // listener and member_left_num are set after it.
        if (dialogShareMember == null)
            dialogShareMember = new DialogShareMember(context);
        dialogShareMember.setOnSucessResultListener(onSucessResultListener);
        dialogShareMember.show(list, dialogFullScreen, dialogAddNumber);
        dialogShareMember.setDismissListener(dismissShare);
        dialogShareMember.setLeftNumber(member_left_num);
    }

    /**
     * Only logs the sizes of the two lists; no state changes.
     */
    @MainThread
    public void onEventMainThread(MessageEventVNetManu event) {
        LogUtils.d(allNumberList.size());
        LogUtils.d(manuallyAddList.size());
    }

    /**
     * 关闭添加好友的dialog
     */
    private View.OnClickListener closeBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialogFullScreen.dismiss();
        }
    };
    /**
     * 添加手动添加的数据
     */
    private View.OnClickListener btnAddClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only a number passing every isRightNumber check hides the input and goes on to be
            // added.
            if (isRightNumber(dialogAddNumber.getEditTextName())) {
                dialogAddNumber.setDisappear();
                addManullyNumber();
            }
        }
    };

    /**
     * 手动添加联系人
     */
    private void addManullyNumber() {
        // For example, with maxPeople 5 and five numbers already selected, the toast is shown and
        // nothing is added.
        if (allNumberList.size() >= maxPeople) {
            ToastUtils.showToastLong(context, "一次最多只可选择" + maxPeople + "位好友");
        } else {
            // The hint is the count after this add, worked out before the clear below; for
            // example, 3 selected gives "4".
            dialogAddNumber.setSelectCountHint(allNumberList.size() + 1 + "");
            dialogAddNumber.setContactSelectMode(1);
            allNumberList.clear();
            if (!TextUtils.isEmpty(dialogAddNumber.getEditTextName())) {
                // A typed number equal to a listed contact checks that contact instead, so it is
                // counted once through getAddrestNumber and not as a manual entry.
                for (int i = 0; i < dialogFullScreen.cotactNumber.size(); i++) {
                    if (dialogFullScreen.cotactNumber.get(i).getNumber().equals(dialogAddNumber.getEditTextName())) {
                        dialogFullScreen.cotactNumber.get(i).ischeck = true;
                        allNumberList.addAll(dialogFullScreen.getAddrestNumber());
                        allNumberList.addAll(manuallyAddList);
                        dialogAddNumber.setListView(allNumberList, dialogFullScreen.cotactNumber, manuallyAddList);
                        dialogAddNumber.setEditTextNull();
                        // Sends the new total so the picker's count and the remaining hint follow
                        // the manual add.
                        callBackListener.doWork(0, allNumberList.size());
                        return;
                    }
                }
                // No contact matched, so the number becomes a manual entry that has only its phone
                // number set.
                AddressListPhoneNo listPhoneNo = new AddressListPhoneNo();
                allNumberList.addAll(dialogFullScreen.getAddrestNumber());
                listPhoneNo.setPhone_no(dialogAddNumber.getEditTextName());
                manuallyAddList.add(listPhoneNo);
                allNumberList.addAll(manuallyAddList);
                dialogAddNumber.setListView(allNumberList, dialogFullScreen.cotactNumber, manuallyAddList);
                dialogAddNumber.setEditTextNull();
                callBackListener.doWork(0, allNumberList.size());
            }
        }
    }

    /**
     * 同城分享流量
     */
    public void showContactViewForFamily(ArrayList<FamilyMembers> list, ArrayList<ShareMemberItem> memberList, boolean isReload, int add_member_max_num, int add_member_num_every_time) {
        /*可以添加用户的最大数量*/
        member_max_num = add_member_max_num;
        /*每次可以添加用户的数量*/
        member_num_every_time = add_member_num_every_time;
        /*剩余可以添加的用户数量*/
        member_left_num = member_max_num - memberList.size();

        // Example: max 10 with 7 members gives 3; max 10 with 2 members gives 8, which per-round
        // cap 5 lowers to 5.
        if (member_left_num > member_num_every_time) {
            member_left_num = member_num_every_time;
        }

        // type 1 makes callBackListener's hint subtract from member_left_num; false sends "next"
        // to the share dialog.
        type = 1;
        isShowFamilyDialog = false;
        dialogFullScreen = getDialogFullScreen(true);
        dialogFullScreen.setbtnAddVisibility(View.VISIBLE);
        dialogFullScreen.setAddNumber(addNumberClick);
        dialogFullScreen.setHint("最多还能添加" + member_left_num + "个同城成员");
        // With isReload, the picker's cached contact list is dropped before show.
        if (isReload)
            dialogFullScreen.cotactNumber = null;
        dialogFullScreen.setSelectOwnHint(context.getString(R.string.addressList_recommend_failed));
        // Selection is bounded from 0 up to the remaining quota.
        dialogFullScreen.setMaxMinSelectPeople(0, member_left_num);
        dialogFullScreen.setCloseBtnListener(closeBtnClick);
        dialogFullScreen.setFamilyMember(list);
        dialogFullScreen.setNextBtnListener(nextBtnClickAuto);
        dialogFullScreen.show(true, false);
        dialogFullScreen.setICustomCallBack(callBackListener);
        dialogFullScreen.setAddShareMember(memberList);
    }

    /**
     * 同城分享流量
     */
    public void showContactViewForFamily(ArrayList<FamilyMembers> list, ArrayList<ShareMemberItem> memberList, int add_member_max_num, int add_member_num_every_time) {
        // Same flow with isReload false, so the picker's cached contact list is kept.
        showContactViewForFamily(list, memberList, false, add_member_max_num, add_member_num_every_time);
    }

    /**
     * 显示通讯录好友dialog
     */
    public void showContactView(ArrayList<FamilyMembers> members, int current_memmber_limit_count) {
        // type 2 makes callBackListener's hint subtract from current_member_limit_count.
        type = 2;
        // isShowFamilyDialog is set back to false by showContactViewForFamily, so only this flow's
        // "next" clicks open the relation dialog.
        isShowFamilyDialog = true;
        dialogFullScreen = getDialogFullScreen(false);
        dialogFullScreen.setbtnAddVisibility(View.VISIBLE);
        dialogFullScreen.setAddNumber(addNumberClick);
        this.current_member_limit_count = current_memmber_limit_count;
        dialogFullScreen.setHint("最多还能添加" + this.current_member_limit_count + "个成员");
        // Starts the picker's count at 0, since getDialogFullScreen has just cleared its lists.
        dialogFullScreen.setSelectFriendNum(0);
        dialogFullScreen.setSelectOwnHint(context.getString(R.string.addressList_recommend_failed));
        dialogFullScreen.setMaxMinSelectPeople(0, current_memmber_limit_count);
        dialogFullScreen.setCloseBtnListener(closeBtnClick);
        dialogFullScreen.setNextBtnListener(nextBtnClickAuto);
        dialogFullScreen.show(false, false);
        dialogFullScreen.setICustomCallBack(callBackListener);
        dialogFullScreen.setFamilyMemberAdded(members);
    }

    /**
     * Stored and later passed to the relation dialog in dialogFamilyMember.
     */
    public void setFamilyAccount(String account) {
        this.account = account;
    }

    /**
     * 验证号码是否有效且未重复添加
     */
    public boolean isRightNumber(String etNumber) {
        // Checks run in order, and the first one that fails shows a toast and returns false:
        // empty, the logged-in number, not 11 characters starting with "1", and rejected by
        // DBFJMobileHelp.
        if (TextUtils.isEmpty(etNumber)) {
            ToastUtils.showToastLong(context, "号码不能为空");
            return false;
        } else if (PhoneInfoUtils.getLoginPhoneNum(context).equals(etNumber)) {
            ToastUtils.showToastLong(context, context.getString(R.string.addressList_shareflow_failed));
            return false;
        } else if ((etNumber.length() == 11 && etNumber.startsWith("1")) == false) {
            ToastUtils.showToastLong(context, "请输入正确号码");
            return false;
        } else if (DBFJMobileHelp.getInstance().isMobile(etNumber) == false) {
            ToastUtils.showToastLong(context, "请输入福建移动号码");
            return false;
        }

        // Duplicates are judged against allNumberList as it stood when the add button was pressed.
        for (int i = 0; i < allNumberList.size(); i++) {
            if (allNumberList.get(i).getPhone_no().equals(etNumber)) {
                ToastUtils.showToastLong(context, "已经添加过了，无需重复添加");
                return false;
            }
        }
        return true;
    }
}
