/*
 * Shows a family network's main holder, plan and member list, and lets a manager add members,
 * delete them or give them short numbers. There are two entry modes. If the intent carries a JSON
 * family info string, the screen renders it directly as a post-opening step with a skip button.
 * Otherwise it shows a loading dialog and fetches the data through mFamilyCallBack. The members
 * list backs the adapter, is rewritten after each successful query or deletion, and is cached as
 * JSON in shared preferences. Adapter callbacks store a position field first, and the later
 * dialogs and network callbacks read that field back.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.adapter.FamilyMemberAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.dialog.DialogRidioButton;
import qzyd.speed.nethelper.dialog.DialogWheel;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.AddFamilyMember;
import qzyd.speed.nethelper.https.request.GetShortsidNumberRequest;
import qzyd.speed.nethelper.https.response.FamilyMembers;
import qzyd.speed.nethelper.https.response.GetShortsidNumberResponse;
import qzyd.speed.nethelper.https.response.Get_FamilyAddResponse;
import qzyd.speed.nethelper.https.response.Get_Family_info_Response;
import qzyd.speed.nethelper.https.response.ShortsidSetResponse;
import qzyd.speed.nethelper.layout.OpenShareSteptLayout;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.ContactView;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * 家庭网管理
 */

public class FamilyManageActivity extends BaseActivity implements View.OnClickListener, FamilyMemberAdapter.OnDeleteListener, FamilyMemberAdapter.OnSetListener {

    private TextView tvName;
    private TextView tvPhone;
    private TextView tvMealName;

    private Button btAddMember;
    private ListView lvMember;

    /**
     * Bound either in getIntentData or on the first query response. The null check in
     * mFamilyCallBack keeps a second header view and adapter from being created on reloads.
     */
    private FamilyMemberAdapter familyMemberAdapter;

    /**
     * The adapter holds this same list, so it is mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    public ArrayList<FamilyMembers> members = new ArrayList<>();

    private TextView tvContral;
    /**
     * Starts at 2 (no management) and changes only in mFamilyCallBack. On the intent path it keeps
     * this default, so addHeadview leaves the control label at its layout default.
     */
    private int can_manage = 2;//是否可以管理，客户账号共享人员是否有管理权限标识：1：有管理权限 2：无管理权限
    private TextView tvLab;
    private TextView tv_rule;
    private Get_Family_info_Response response;
    private OpenShareSteptLayout os_stept_next;
    private boolean iscmanage = true;
    /**
     * Effective type sent with a deletion. It defaults to 1 and is overwritten by the radio choice
     * in the delete dialog. Being a field, the last choice carries over to the next delete dialog.
     */
    private int inure_type = 1;
    private LoadingProgressDialog loadingProgressDialog;
    private String familyAccount;
    private ContactView contactView;
    private String base_deal_id;
    /**
     * Assigned only from a query response, so on the intent path it stays 0. It is passed to the
     * contact picker and decides the is_new flag in getShortsid.
     */
    private int member_limit_count; //成员上限的数量
    private TextView openSucess;
    private String main_msisdn;
    private String url;
    private int family_type;
    /**
     * Set by onDeleteClick and read only when the user confirms the "delete succeeded" dialog.
     */
    private int deletePosition;
    /**
     * Set by onSetClick and read in setShortsidNumber after the user picks a number on the wheel.
     */
    private int mMemberPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_manage);
        // Defaults to 1 when the extra is absent. Type 2 hides the control label and the add
        // button.
        family_type = getIntent().getIntExtra("family_type", 1);
        // initView must run before getIntentData, because getIntentData uses the views and
        // loadingProgressDialog it creates.
        titleInit();
        initView();
        getIntentData();
    }

    private void titleInit() {
        setRightButtonGone();
        setLeftBtnListener(this);
    }

    private void getIntentData() {
        // A non-empty JSON string of Get_Family_info_Response selects the direct-render path. An
        // empty or missing extra triggers a network query instead.
        String familyInfo = getIntent().getStringExtra("familyInfo");
        if (!TextUtils.isEmpty(familyInfo)) {
            LogUtils.d("familyInfo1");
            setTitleNameByString("添加成员");
            setRightButtonVISIBLE();
            // A transparent icon leaves the right title button showing only the "skip" text.
            setRightButtonIcon(R.color.transparent);
            setRightButtonPadding(10, 0, 10, 0);
            setRightButtonTextByStringSize("跳过", 18);
            setRightBtnListener(this);
            os_stept_next.setVisibility(View.VISIBLE);
            openSucess.setVisibility(View.VISIBLE);
            // Only the header fields, familyAccount and members are taken from this parsed
            // response. can_manage and member_limit_count are not read here.
            response = JSON.parseObject(familyInfo, Get_Family_info_Response.class);
            setFamilyInfo(response);
            familyAccount = response.family_info.familyAccount;
            members.addAll(response.members);
            ShareManager.setValue(App.context, Constant.FAMILY_NUMBER_CACHE, JSON.toJSONString(members));
            // The header is added before setAdapter on both paths. Before Android KitKat, ListView
            // accepted header views only before an adapter was set.
            addHeadview(response.family_info.had_short_sid);
            familyMemberAdapter = new FamilyMemberAdapter(this, members, family_type, response.family_info.had_short_sid, response.family_info);
            familyMemberAdapter.setOnSetListener(this);
            familyMemberAdapter.setOnDeleteListener(this);
            lvMember.setAdapter(familyMemberAdapter);
            if (CommhelperUtil.isEmpty(members)) {
                lvMember.setVisibility(View.GONE);
                tvLab.setVisibility(View.GONE);

            } else {
                tvLab.setVisibility(View.VISIBLE);
                // Hides the add button when the member count minus one reaches the FAMILY_NUMBER
                // limit, which defaults to 8. For example, 9 members gives 8 >= 8, so it is
                // hidden; 8 members gives 7 < 8, so it is shown.
                if ((members.size() - 1) >= ShareManager.getInt(App.context, Constant.FAMILY_NUMBER, 8)) {
                    btAddMember.setVisibility(View.GONE);
                } else {
                    btAddMember.setVisibility(View.VISIBLE);
                }
                familyMemberAdapter.setMyPhone(response.family_info.main_msisdn);
                familyMemberAdapter.notifyDataSetChanged();
                Utils.setListViewHeightBasedOnChildren(lvMember);
                tv_rule.setVisibility(View.VISIBLE);

            }
        } else {
            LogUtils.d("familyInfo2");
            openSucess.setVisibility(View.GONE);
            setTitleNameByString("家庭网管理");
            tv_rule.setVisibility(View.GONE);
            // Both callbacks of mFamilyCallBack dismiss this dialog.
            loadingProgressDialog.show();
            NetmonitorManager.queryMyFamilyAndMembers(0, mFamilyCallBack);
        }
    }

    private void initView() {
        loadingProgressDialog = new LoadingProgressDialog(this);
        contactView = new ContactView(this);
        os_stept_next = (OpenShareSteptLayout) findViewById(R.id.os_stept_next);
        // The step indicator is set to step one here, but it is made visible only on the intent
        // path.
        os_stept_next.setStepOne();
        openSucess = (TextView) findViewById(R.id.openSucess);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvName = (TextView) findViewById(R.id.tvName);
        tvMealName = (TextView) findViewById(R.id.tvMealName);
        btAddMember = (Button) findViewById(R.id.btAddMember);
        lvMember = (ListView) findViewById(R.id.lvMember);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tvLab = (TextView) findViewById(R.id.tvLab);
        btAddMember.setOnClickListener(this);
        tv_rule.setOnClickListener(this);

    }

    /**
     * Keeps base_deal_id for later add and delete requests, and fills the holder's phone, nickname
     * and plan name.
     */
    private void setFamilyInfo(Get_Family_info_Response response) {
        base_deal_id = response.family_info.base_deal_id;
        tvPhone.setText(response.family_info.main_msisdn);
        tvName.setText(response.family_info.nick_name);
        tvMealName.setText(response.family_info.base_deal_id_name);
    }

    /**
     * Inflates the member list header and keeps its control label in tvContral, so mFamilyCallBack
     * can hide it later. The label is shown only for family_type 1 when can_manage is already 1.
     * It is hidden for type 2 and otherwise left at its layout default.
     */
    private void addHeadview(int had_short_sid) {
        View view = LayoutInflater.from(this).inflate(R.layout.family_manage_item_head, null);
        TextView view1 = (TextView) view.findViewById(R.id.tvName);
        TextView view2 = (TextView) view.findViewById(R.id.tvPhone);
        tvContral = (TextView) view.findViewById(R.id.tvContral);

        if (family_type == 2) {
            tvContral.setVisibility(View.GONE);
        }

        if (family_type == 1) {
            if (can_manage == 1) {
                tvContral.setVisibility(View.VISIBLE);
            }
        }

        lvMember.addHeaderView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both title back ids fall through to finish.
            case R.id.leftBtnLayout://返回
            case R.id.btnTitleLeft:
                finish();
                break;
            case R.id.btnTitleRight://跳过
                finish();
                break;
            case R.id.btAddMember://新增成员
                // Gives the contact picker the plan id, the account, the current members and the
                // member limit it needs to build an add request.
                contactView.setBase_deal_id(base_deal_id);
                contactView.setFamilyAccount(familyAccount);
                contactView.showContactView(members, member_limit_count);
                contactView.setAddMoreCount(member_limit_count);
                break;
            case R.id.tv_rule:
                // "FNllms_online" is checked first because it contains "FNllms". Replacing
                // "FNllms" alone would leave "_online" in the URL. For example, a base ending in
                // "FNllms/" becomes that base without "FNllms", followed by
                // "rule/flowShare/index.html".
                if (HttpGetConstast.BASE_URL.indexOf("FNllms_online") != -1) {
                    url = HttpGetConstast.BASE_URL.replace("FNllms_online", "") + "rule/flowShare/index.html";
                } else {
                    url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "rule/flowShare/index.html";
                }
                IntentUtil.gotoWebView(this, 7, "流量共享规则", url);

                break;
        }
    }

    /**
     * 删除弹窗
     *
     * @param phone
     */
    private void showDeleteDialog(final String phone) {
        // The radio buttons update inure_type. Confirming sends a one-element list for this phone
        // and shows a result dialog.
        final DialogRidioButton dialogRidioButton = new DialogRidioButton(this);
        dialogRidioButton.setTitle("温馨提示");
        dialogRidioButton.setContent(String.format(getString(R.string.fm_delete_alert), phone), 14);
        dialogRidioButton.setOngetEffectListener(new DialogRidioButton.OngetEffectListener() {
            @Override
            public void getEffect(int type) {
                inure_type = type;
            }
        });
        dialogRidioButton.setLeftBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRidioButton.dismiss();
            }
        });
        dialogRidioButton.setRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRidioButton.dismiss();
                ArrayList<AddFamilyMember> deleteMembers = new ArrayList<>();
                AddFamilyMember addFamilyMember = new AddFamilyMember();

                addFamilyMember.inure_type = inure_type;
                addFamilyMember.msisdn = phone;
                deleteMembers.add(addFamilyMember);
                loadingProgressDialog.show();
                NetmonitorManager.manageFamilyMember(2, 0, familyAccount, deleteMembers, base_deal_id, new RestCallBackLLms<Get_FamilyAddResponse>() {
                    @Override
                    public void success(Get_FamilyAddResponse get_familyAddResponse) {
                        loadingProgressDialog.dismiss();
                        if (get_familyAddResponse.isSuccess()) {
                            // Reads element 0 because exactly one member was sent. The deletion
                            // counts as done only when the response succeeds and that member's
                            // status is 1.
                            if (get_familyAddResponse.result_members.get(0).status == 1) {
                                // Confirming this exact text removes the row locally in
                                // showDeleteComplentDialog, with no re-query.
                                showDeleteComplentDialog("删除成功");
                            } else {
                                showDeleteComplentDialog("删除失败");
                            }
                        } else {
                            showDeleteComplentDialog("删除失败");
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        loadingProgressDialog.dismiss();
                        ConnectNetErrorShow.showErrorMsg(error);
                    }
                });

            }
        });
        dialogRidioButton.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FamilyResultActicity returns 53 from its finish button. On request 52 this screen passes
        // 30 on to its own caller and reloads the members.
        if (requestCode == 52 && resultCode == 53) {
            setResult(30);
            NetmonitorManager.queryMyFamilyAndMembers(0, mFamilyCallBack);

        }
    }


    /**
     * 家庭网请求回传
     */
    RestCallBackLLms<Get_Family_info_Response> mFamilyCallBack = new RestCallBackLLms<Get_Family_info_Response>() {
        @Override
        public void success(Get_Family_info_Response get_family_info_response) {
            loadingProgressDialog.dismiss();
            if (get_family_info_response != null) {
                response = get_family_info_response;
                // Taken before the returnCode check, so the management flag and the adapter update
                // even when the code is not "0000".
                can_manage = response.can_manage;
                if (response.family_info != null) {
                    member_limit_count = response.family_info.member_limit_count;
                }


                if (familyMemberAdapter == null) {
                    // Falls back to 0 when family_info is absent, so the adapter still gets a
                    // value.
                    int had_short_sid = response.family_info == null ? 0 : response.family_info.had_short_sid;
                    addHeadview(had_short_sid);
                    familyMemberAdapter = new FamilyMemberAdapter(FamilyManageActivity.this, members, family_type, had_short_sid, response.family_info);
                    familyMemberAdapter.setOnSetListener(FamilyManageActivity.this);
                    familyMemberAdapter.setOnDeleteListener(FamilyManageActivity.this);
                    lvMember.setAdapter(familyMemberAdapter);
                }
                familyMemberAdapter.setCanManage(can_manage);

                // Only a "0000" return code refreshes the header and the members. Other codes
                // leave the list as it was.
                if (response.returnCode.equals("0000")) {
                    if (response.family_info != null) {
                        setFamilyInfo(response);
                        main_msisdn = response.family_info.main_msisdn;
                        familyAccount = response.family_info.familyAccount;
                        familyMemberAdapter.setMyPhone(response.family_info.main_msisdn);
                    }
                    // Clears and refills in place, so the adapter keeps the same list reference.
                    members.clear();
                    members.addAll(response.members);
                    LogUtils.d(members);
                    ShareManager.setValue(App.context, Constant.FAMILY_NUMBER_CACHE, JSON.toJSONString(members));
                    if (CommhelperUtil.isEmpty(members)) {
                        lvMember.setVisibility(View.GONE);
                        tvLab.setVisibility(View.GONE);
                        // The add button gets a 70dp top margin when the list is hidden and 20dp
                        // when it is shown.
                        setBtnStytle(70);

                    } else {
                        tvLab.setVisibility(View.VISIBLE);
                        lvMember.setVisibility(View.VISIBLE);
                        familyMemberAdapter.notifyDataSetChanged();
                        Utils.setListViewHeightBasedOnChildren(lvMember);
                        setBtnStytle(20);
                    }
                    // Later rules override earlier ones. The button ends up visible only for type
                    // 1, with can_manage 1 and below the limit.
                    if (family_type == 1) {
                        if ((members.size() - 1) >= ShareManager.getInt(App.context, Constant.FAMILY_NUMBER, 8)) {
                            btAddMember.setVisibility(View.GONE);
                        } else {
                            btAddMember.setVisibility(View.VISIBLE);
                        }
                    }
                    if (can_manage != 1) {
                        btAddMember.setVisibility(View.GONE);
                        tvContral.setVisibility(View.GONE);
                    }
                    if (family_type == 2) { //共享成员  没有新增按钮
                        btAddMember.setVisibility(View.GONE);

                    }

                }
            }
        }

        @Override
        public void failure(RestError error) {
            loadingProgressDialog.dismiss();
            ConnectNetErrorShow.showErrorMsg(error);
        }
    };

    /**
     * Branches on equality with the success text, so the wording passed in at the success call
     * must match "删除成功" exactly.
     */
    private void showDeleteComplentDialog(final String content) {
        final DialogNormal dialogNormal = new DialogNormal(this);
        dialogNormal.setTitle("温馨提示");
        dialogNormal.setContent(content, 17);
        dialogNormal.setLeftBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("删除成功".equals(content)) {
                    // Removes by the index stored in onDeleteClick, then re-caches the list and
                    // sets result 30 so the caller knows the membership changed.
                    members.remove(deletePosition);
                    if (!CommhelperUtil.isEmpty(members)) {
                        lvMember.setVisibility(View.VISIBLE);
                    } else {
                        lvMember.setVisibility(View.GONE);
                    }
                    familyMemberAdapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(lvMember);
                    setResult(30);
                    ShareManager.setValue(App.context, Constant.FAMILY_NUMBER_CACHE, JSON.toJSONString(members));
                }
                dialogNormal.dismiss();
            }
        });
        dialogNormal.show();
    }


    @Override
    public void onDeleteClick(int position) {
        deletePosition = position;
        showDeleteDialog(members.get(position).msisdn);
    }


    /**
     * 设置按钮样式
     */
    private void setBtnStytle(int dp) {
        LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(this, 40));
        linear.topMargin = Utils.dp2px(this, dp);
        linear.leftMargin = Utils.dp2px(this, 15);
        linear.rightMargin = Utils.dp2px(this, 15);
        linear.bottomMargin = Utils.dp2px(this, 20);
        btAddMember.setLayoutParams(linear);

    }

    /**
     * 设置短号弹窗
     *
     * @param data 数据
     */
    private void showDialogWheel(String[] data) {
        DialogWheel dialogWheel = new DialogWheel(this);
        dialogWheel.setWheelTitle("短号");
        dialogWheel.setOnWheelChangeListener(new DialogWheel.OnWheelChangeListener() {
            @Override
            public void ScollChange(String nickname, String nickvalue) {
                setShortsidNumber(nickname);
            }
        });
        dialogWheel.setNewWheelData(data, data);
        dialogWheel.setCurrentItem(0);
        dialogWheel.show();
    }

    /**
     * 设置短号--@msisdn 成员的手机号，@short_sid 短号
     */
    private void setShortsidNumber(final String newShortsid) {
        // The member is captured from mMemberPosition at pick time. A request is sent only when
        // the chosen number differs from the current one.
        final FamilyMembers member = members.get(mMemberPosition);
        if (!member.short_sid.equals(newShortsid)) {
            loadingProgressDialog.show();
            NetmonitorManager.familySetShortsid(response.family_info.familyAccount,
                    member.msisdn, newShortsid, new RestCallBackLLms<ShortsidSetResponse>() {
                        @Override
                        public void success(ShortsidSetResponse shortsidSetResponse) {
                            loadingProgressDialog.dismiss();
                            if (shortsidSetResponse.isSuccess()) {
                                // The same object is updated in place, so set leaves the list
                                // unchanged apart from the refresh.
                                member.short_sid = newShortsid;
                                members.set(mMemberPosition, member);
                                familyMemberAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToastError(shortsidSetResponse.returnInfo);
                            }
                        }

                        @Override
                        public void failure(RestError error) {
                            loadingProgressDialog.dismiss();
                           ConnectNetErrorShow.showErrorMsg(error);
                        }
                    });
        }
    }


    /**
     * 默认短号列表
     */
    private String[] mShortsidArray = new String[]{"551", "552", "553", "555", "556", "557", "558", "559", "554"};

    /**
     * 获取短号
     */
    private void getShortsid() {
        loadingProgressDialog.show();
        GetShortsidNumberRequest request = new GetShortsidNumberRequest(getApplicationContext());
        // is_new is 1 only when the member limit is exactly 18. Any other value, including 0 when
        // no query has loaded, sends 0.
        if (member_limit_count == 18) {
            request.is_new = 1;
        } else {
            request.is_new = 0;
        }
        NetmonitorManager.getShortsidNumber(request, new RestCallBackLLms<GetShortsidNumberResponse>() {
            @Override
            public void success(GetShortsidNumberResponse getShortsidNumberResponse) {
                loadingProgressDialog.dismiss();
                if (getShortsidNumberResponse.isSuccess()) {
                    ArrayList<GetShortsidNumberResponse.ShortsidMember> numberList = getShortsidNumberResponse.numberList;
                    // Copies each entry's shortsidNum, in response order, into the wheel data.
                    String[] shortsidArray = new String[numberList.size()];
                    for (int i = 0; i < numberList.size(); i++) {
                        shortsidArray[i] = numberList.get(i).shortsidNum;
                    }
                    showDialogWheel(shortsidArray);
                } else {
                    showDialogWheel(mShortsidArray);
                }
            }

            @Override
            public void failure(RestError error) {
                //获取短号失败时使用默认短号列表
                loadingProgressDialog.dismiss();
                showDialogWheel(mShortsidArray);
            }
        });
    }

    /**
     * 短号设置
     *
     * @param position
     */
    @Override
    public void onSetClick(int position) {
        // The position is stored first. The chosen number then flows from getShortsid to
        // showDialogWheel to setShortsidNumber.
        mMemberPosition = position;
        getShortsid();
    }
}
