/*
 * Shows the flow-sharing members passed in by intent and lets the user remove one or open a picker
 * to add more, keeping the count of free slots in step with the server. A removal runs from
 * getUserInfo to showDialog, then to the confirm button in onClick, then to addShareMember with
 * operation 3. A "0000" reply makes doAddShareMember call refreshShareFlow, whose callback clears
 * and refills memberList in place and calls notifyDataSetChanged. The isDelete flag is set on
 * confirm and cleared in both addShareMember callbacks, so the result dialog only follows a
 * deletion.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.adapter.ManagementFAdapter;
import qzyd.speed.nethelper.beans.AddressListPhoneNo;
import qzyd.speed.nethelper.beans.ShareMemberItem;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.dialog.DialogShareMember;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.FamilyMembers;
import qzyd.speed.nethelper.https.response.Get_hasShareMember_Response;
import qzyd.speed.nethelper.https.response.ShareAddResultResponse;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.ContactView;
import qzyd.speed.nethelper.widget.ListNoScrollView;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * 好友管理
 * 流量共享成员管理
 */
public class FrienfManageActivity extends BaseActivity implements View.OnClickListener, ManagementFAdapter.OnDeleteListener, DialogShareMember.OnSucessResultListener {
    private ListNoScrollView ls_list;
    private ManagementFAdapter managementFAdapter;
    /**
     * Free member slots, computed as totleNumber minus the current member count; it stays 0 at
     * start when the list is empty or already full.
     */
    private int number;
    private ArrayList<ShareMemberItem> memberList;
    private ArrayList<FamilyMembers> family;
    private boolean is_main;
    private boolean is_member;
    private String main_msisdn;
    /**
     * Member cap read from shared preferences, 4 when nothing is stored.
     */
    private int totleNumber;
    private TextView tv_content;
    private Button tv_add;
    private ContactView contactView;
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Monthly price per added member from preferences, 10 by default; it only appears in the
     * summary text after a refresh.
     */
    private int add_member_price;
    /**
     * Number of members the contact picker may add in one go, 1 by default.
     */
    private int add_member_num_every_time;
    private DialogNormal dialogNormal;

    /**
     * Holds the single member picked for deletion; getUserInfo rebuilds it each time and the
     * confirm button sends it.
     */
    private List<AddressListPhoneNo> list;//删除成员集合
    /**
     * Result text prepared when the member is picked and shown only after the server confirms the
     * removal.
     */
    private String mDeleteResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_management);
        // Intent data must be read before initView, because the adapter and the slot count are
        // built from memberList.
        getIntentData();
        titleInit();
        initView();
    }

    private void titleInit() {
        setTitleNameByString("成员管理");
        setLeftBtnListener(this);
        setRightBtnListener(this);
    }

    private void initView() {
        loadingProgressDialog = new LoadingProgressDialog(FrienfManageActivity.this);
        ls_list = (ListNoScrollView) findViewById(R.id.ls_list);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_add = (Button) findViewById(R.id.tv_add);
        // The header row is added before the adapter is set, so it appears above every member row.
        addHeadView();
        managementFAdapter = new ManagementFAdapter(FrienfManageActivity.this, memberList);
        managementFAdapter.setOnDeleteListener(this);
        ls_list.setAdapter(managementFAdapter);

        totleNumber = ShareManager.getInt(FrienfManageActivity.this, Constant.SHRE_NUMBER, 4);
        add_member_num_every_time = ShareManager.getInt(FrienfManageActivity.this, Constant.SHARE_ONCE_NUMBER, 1);
        // The add button only reads "continue" when there is at least one member and a free slot;
        // for example cap 4 with 1 member gives number 3 and the summary "3位". With no members or
        // a full list the button is hidden and number stays 0.
        if (memberList.size() < totleNumber && memberList.size() > 0) {
            number = totleNumber - memberList.size();
            if (tv_add != null) {
                tv_add.setText(R.string.share_add_continue);
            }
        } else {
            tv_add.setVisibility(View.GONE);
        }
        // Here the count is highlighted in orange; after a refresh the summary is rebuilt in red
        // with the price appended.
        tv_content.setText(TextStytleUtil.setTextStytle(
                R.string.share_manage,
                R.color.c_orange,
                number + "位"));
        // One picker instance is created here and reused for every add.
        contactView = new ContactView(this);
        tv_add.setOnClickListener(this);
    }


    //读取页面传入的数据
    private void getIntentData() {
        memberList = (ArrayList<ShareMemberItem>) getIntent().getSerializableExtra("member");
        family = (ArrayList<FamilyMembers>) getIntent().getSerializableExtra("family");
        is_main = getIntent().getBooleanExtra("is_main", false);
        is_member = getIntent().getBooleanExtra("is_member", false);
        main_msisdn = getIntent().getStringExtra("main_msisdn");
        add_member_price = ShareManager.getInt(FrienfManageActivity.this, Constant.SHRE_PRICE, 10);
    }

    private void addHeadView() {
        View headView = LayoutInflater.from(FrienfManageActivity.this).inflate(R.layout.management_friend_item_head, null);
        ls_list.addHeaderView(headView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtnLayout:
            case R.id.btnTitleLeft:
                // Result code 55 goes back to the caller on every way out, including
                // onBackPressed.
                setResult(55);
                finish();
                break;
            case R.id.btnTitleRight:
                // When offline, the share screen opens with empty content instead of waiting on
                // the template request.
                if (!NetUtils.isNetworkAvailable(FrienfManageActivity.this)) {
                    ShareUtil.jumpShareNoTip(this, "", "", "", "", 1, null);
                    return;
                }
                getShareTemplate();
                break;
            case R.id.tv_add:
                // The picker only opens while under the cap; the success listener is set again
                // each time, so sucess() refreshes the list after an add.
                if (memberList.size() < totleNumber) {
                    //展示添加成员布局
                    contactView.showContactViewForFamily(family,
                            memberList,
                            totleNumber,
                            add_member_num_every_time);
                    contactView.setOnSuccessListener(this);
                } else {
                    ToastUtils.showToastLong(FrienfManageActivity.this, "好友数已达上限，无法继续添加。");
                }

                break;
            // btn_left and btn_right are the cancel and confirm buttons of the delete dialog,
            // which showDialog registers to this activity.
            case R.id.btn_left:
                dialogNormal.dismiss();
                break;
            case R.id.btn_right:
                //提交数据，移除一个成员
                loadingProgressDialog.show();
                // Operation code 3 on addShareMember is the removal request; the owner number is
                // the logged-in number when this user is the main account, otherwise main_msisdn
                // from the intent.
                if (is_main) {
                    NetmonitorManager.addShareMember(PhoneInfoUtils.getLoginPhoneNum(this), list, 3, callBackAddShareMember);
                } else {
                    NetmonitorManager.addShareMember(main_msisdn, list, 3, callBackAddShareMember);
                }
                dialogNormal.dismiss();
                // Marks the pending addShareMember reply as a deletion so its success callback
                // knows to show the result dialog.
                isDelete = true;//删除标记
                break;
        }
    }

    //点删除出现的弹窗
    private void showDialog() {
        dialogNormal = new DialogNormal(FrienfManageActivity.this);
        dialogNormal.setTitle("温馨提示");
        // The prompt shows the member as name(phone) when a name is present, otherwise the phone
        // number alone.
        if (list.get(0).getName() != null && list.get(0).getName().length() > 0) {
            dialogNormal.setContent(String.format(getString(R.string.share_delete), list.get(0).getName() + "(" + list.get(0).getPhone_no() + ")"));
        } else {
            dialogNormal.setContent(String.format(getString(R.string.share_delete), list.get(0).getPhone_no()));
        }
        dialogNormal.setLeftBtn("取消", FrienfManageActivity.this);
        dialogNormal.setRightBtn("确定", FrienfManageActivity.this);
        dialogNormal.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 20 returning result 21 triggers a reload of the member list.
        if (requestCode == 20 && resultCode == 21) {
            //刷新接口
            NetmonitorManager.refreshShareFlow(is_main, is_member, main_msisdn, callBackRefreshShareFlow);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(55);
        super.onBackPressed();
        finish();
    }

    private void getShareTemplate() {
        // A template that reports success opens the full share sheet with its title, text, icon,
        // link and channels; any other reply falls back to the empty share screen.
        NetmonitorManager.shareTemplate("23", new RestCallBackLLms<ShareTemplate_Response>() {
            @Override
            public void success(ShareTemplate_Response shareTemplate_response) {
                loadingProgressDialog.dismiss();
                if (shareTemplate_response.isSuccess()) {
                    ShareUtil.jumpShare(FrienfManageActivity.this, shareTemplate_response.tplTitle, shareTemplate_response.tplText, shareTemplate_response.tplIcon, shareTemplate_response.tplUrl, shareTemplate_response.shareId, 1, shareTemplate_response.channels);
                } else {
                    ShareUtil.jumpShareNoTip(FrienfManageActivity.this, "", "", "", "", 1, null);
                }
            }

            @Override
            public void failure(RestError restError) {
                loadingProgressDialog.dismiss();
                ConnectNetErrorShow.showErrorMsg(restError);
            }
        });
    }


    /**
     * 定义网络请求回调
     */
    private RestCallBackLLms<Get_hasShareMember_Response> callBackRefreshShareFlow = new RestCallBackLLms<Get_hasShareMember_Response>() {

        // Shared by onActivityResult, doAddShareMember and sucess, so every path that changes
        // membership ends in the same list rebuild.
        @Override
        public void success(Get_hasShareMember_Response get_hasShareMember_response) {
            doRefreshShareFlow(get_hasShareMember_response);
        }

        @Override
        public void failure(RestError restError) {
            doOnError();
        }
    };

    /**
     * 定义网络请求回调
     */
    private RestCallBackLLms<ShareAddResultResponse> callBackAddShareMember = new RestCallBackLLms<ShareAddResultResponse>() {

        @Override
        public void success(ShareAddResultResponse shareAddResultResponse) {
            doAddShareMember(shareAddResultResponse);
            // The result dialog needs both the delete flag and a "0000" code; doAddShareMember has
            // already started the refresh by this point, and the flag is cleared whatever the
            // outcome.
            if (isDelete && "0000".equals(shareAddResultResponse.returnCode)) {
                showResultDialog();
            }
            isDelete = false;
        }

        @Override
        public void failure(RestError restError) {
            // Clearing the flag on failure too keeps a later request from being mistaken for a
            // deletion.
            doOnError();
            isDelete = false;
            ConnectNetErrorShow.showErrorMsg(restError);
        }
    };

    /**
     * 根据LLMS返回的共享成员，来操作UI逻辑
     *
     * @param get_hasShareMember_response
     */
    private void doRefreshShareFlow(Get_hasShareMember_Response get_hasShareMember_response) {
        loadingProgressDialog.dismiss();
        // A code other than "0000" or a missing shareContent leaves the list and the summary
        // unchanged.
        if ("0000".equals(get_hasShareMember_response.returnCode)) {
            if (null != get_hasShareMember_response.shareContent) {
                memberList.clear();
                if (null != get_hasShareMember_response.shareContent.items) {
                    for (int i = 0; i < get_hasShareMember_response.shareContent.items.size(); i++) {
                        // Expired members are dropped and do not count against the cap; for
                        // example cap 4 with 3 returned items, one expired, leaves 2 members and
                        // number 2, and the add button shows.
                        if (!get_hasShareMember_response.shareContent.items.get(i).is_expired) {
                            memberList.add(get_hasShareMember_response.shareContent.items.get(i));
                        }
                    }
                }
                number = totleNumber - memberList.size();
                tv_content.setText(TextStytleUtil.setTextStytle(
                        R.string.share_manage,
                        R.color.red,
                        number + "", add_member_price + "元/月"));
                // Visibility is worked out again on each refresh, so removing a member from a full
                // group brings the add button back.
                if (memberList.size() >= totleNumber) {
                    tv_add.setVisibility(View.GONE);
                } else {
                    tv_add.setVisibility(View.VISIBLE);
                }
                managementFAdapter.notifyDataSetChanged();
            }
        }
    }

    private void doAddShareMember(ShareAddResultResponse response) {
        loadingProgressDialog.dismiss();
        // Only a successful reply triggers the member reload; otherwise the loading dialog is
        // simply closed.
        if (response.returnCode.equals("0000")) {
            NetmonitorManager.refreshShareFlow(is_main, is_member, main_msisdn, callBackRefreshShareFlow);
        }
    }

    /**
     * 失败处理
     */
    private void doOnError() {
        loadingProgressDialog.dismiss();
    }

    /**
     * 获取删除相应的人员
     *
     * @param phone
     * @param name
     */
    @Override
    public void getUserInfo(String phone, String name) {
        // Called by the adapter's delete action; the confirm dialog opens at once, and the result
        // text is formatted with the same name(phone) rule for use after the server replies.
        list = new ArrayList<>();
        AddressListPhoneNo addressListPhoneNo = new AddressListPhoneNo();
        addressListPhoneNo.setName(name);
        addressListPhoneNo.setPhone_no(phone);
        list.add(addressListPhoneNo);
        showDialog();
        if (!TextUtils.isEmpty(name)) {
            mDeleteResult = String.format(getString(R.string.share_delete_result), name + "(" + phone + ")");
        } else {
            mDeleteResult = String.format(getString(R.string.share_delete_result), phone);
        }
    }

    /**
     * 添加成员成功
     */
    @Override
    public void sucess() {
        // Called by the contact picker after members are added; it reloads the list through the
        // shared refresh callback.
        NetmonitorManager.refreshShareFlow(is_main, is_member, main_msisdn, callBackRefreshShareFlow);
    }

    /**
     * 删除操作的标记
     */
    private boolean isDelete = false;

    /**
     * 显示删除结果
     */
    private void showResultDialog() {

        // Declared final so its own button listener can dismiss it; only a confirm button is set.
        final DialogNormal dialog = new DialogNormal(this);
        dialog.setTitle("温馨提示");
        dialog.setContent(mDeleteResult);
        dialog.setRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
