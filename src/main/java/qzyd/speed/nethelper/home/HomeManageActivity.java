/*
 * Shows the user's family network and lets them manage its members. onCreate builds the views,
 * registers for EventBus events and then requests the family and member data. mFamilyCallBack
 * fills the header, the member list and the add button from the response; the members list is
 * shared by reference with FamilyMemberAdapter, so it is refilled in place and the adapter is
 * notified. Deleting a member, choosing or changing a member's short number, and opening the
 * short-number service each show a dialog and make a network call; a success triggers a refresh or
 * a local update. The position the user tapped is saved in a field before each async call, because
 * the callbacks read it later.
 */
package qzyd.speed.nethelper.home;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import qzyd.speed.bmsh.eventbus.MessageEvent;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ResultShowlActivity;
import qzyd.speed.nethelper.adapter.FamilyMemberAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.dialog.DialogRidioButton;
import qzyd.speed.nethelper.dialog.DialogWheel;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.AddFamilyMember;
import qzyd.speed.nethelper.https.request.GetShortsidNumberRequest;
import qzyd.speed.nethelper.https.request.ShortsidOpenRequest;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.FamilyInfo;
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
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.ContactView;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * 家庭网管理Activity
 *
 */
public class HomeManageActivity extends BaseActivity implements View.OnClickListener,
        FamilyMemberAdapter.OnDeleteListener, FamilyMemberAdapter.OnSetListener {

    private Button btAddMember;
    private Drawable.ConstantState addBtnBackground;

    private String priceStr;
    private String phoneTimeLongStr;
    private String familyAccount;

    /**
     * Last family response received. setShortsidNumber reads family_info.familyAccount from it, so
     * it must have arrived before a short number is set.
     */
    private Get_Family_info_Response response;

    // 家庭成员
    public ArrayList<FamilyMembers> members = new ArrayList<>();

    private ListView lvMember;
    private FamilyMemberAdapter familyMemberAdapter;
    private int deletePosition;
    /**
     * Defaults to 2. Only the value 1 shows the add button and the manage label, so management
     * stays hidden until the server says otherwise.
     */
    private int can_manage = 2;
    private String add_hint = "";
    /**
     * Copied from each response; 0 greys out and disables the add button.
     */
    private int can_add = 0;
    //家庭网类型
    private int family_type;

    //主号码
    private String main_msisdn;

    private TextView tvName, tvPhone, tvLab;

    private TextView tvContral;

    private LoadingProgressDialog loadingProgressDialog;

    private ContactView contactView;

    private TextView add_hint_tv;

    private String base_deal_id;
    private TextView short_detail_tv;
    private ImageView iv_rule;

    private LinearLayout tvName_ll;
    private TextView tvMealName;
    private OpenShareSteptLayout os_stept_next;
    private TextView openSucess;
    private TextView openSucessTitle;
    /**
     * Member cap taken from family_info. It sizes the contact picker and picks the is_new flag for
     * the short-number request: 18 sends 1, any other value sends 0.
     */
    private int member_limit_count;
    /**
     * Index of the member whose short number is being changed. onSetClick sets it before the async
     * fetch, and setShortsidNumber reads it when the user picks a value.
     */
    private int mMemberPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_manage);

        // A missing extra defaults to 1. Type 1 shows the management UI with the add button; type
        // 2 hides the add button and shows the package text.
        family_type = getIntent().getIntExtra("family_type", 1);

        // 标题初始化
        titleInit();
        // 初始化view
        initView();

        // Registering is needed for onEventMainThread to be called. onDestroy unregisters to
        // balance it.
        EventBus.getDefault().register(this);

        // Must run after initView, because it shows the loading dialog and hides iv_rule, both of
        // which initView creates.
        getIntentData();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    // 标题初始化
    private void titleInit() {
        setRightButtonGone();
        setLeftBtnListener(this);
    }

    /**
     * Sets the title for the family type and starts the family query. It is also the refresh path
     * run for event type "1", so each call shows the loading dialog again.
     */
    private void getIntentData() {
        String familyInfoString = getIntent().getStringExtra("familyInfo");
        LogUtils.d("homeManageActivity1");

        if (family_type == 1) {
            setTitleNameByString("家庭网管理");
        }
        if (family_type == 2) {
            setTitleNameByString("家庭网");
        }
        iv_rule.setVisibility(View.GONE);
        loadingProgressDialog.show();

        // The result arrives in mFamilyCallBack, which dismisses the loading dialog on both
        // success and failure.
        NetmonitorManager.queryMyFamilyAndMembers(0, mFamilyCallBack);
    }

    /*
     * 初始化view
     */
    private void initView() {

        loadingProgressDialog = new LoadingProgressDialog(this);

        contactView = new ContactView(this);

        add_hint_tv = (TextView) findViewById(R.id.add_hint_tv);
        //短号详情入口
        short_detail_tv = (TextView) findViewById(R.id.short_detail_tv);
        short_detail_tv.setOnClickListener(this);
        short_detail_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        os_stept_next = (OpenShareSteptLayout) findViewById(R.id.os_stept_next);
        openSucess = (TextView) findViewById(R.id.openSucess);
        openSucessTitle = (TextView) findViewById(R.id.openSucessTitle);

        tvPhone = (TextView) findViewById(R.id.tvPhone);

        tvName = (TextView) findViewById(R.id.tvName);

        tvMealName = (TextView) findViewById(R.id.tvMealName);

        btAddMember = (Button) findViewById(R.id.btAddMember);
        Drawable addBtnDrawable = btAddMember.getBackground();
        addBtnBackground = addBtnDrawable != null ? addBtnDrawable.getConstantState() : null;

        lvMember = (ListView) findViewById(R.id.lvMember);

        iv_rule = (ImageView) findViewById(R.id.iv_rule);

        tvLab = (TextView) findViewById(R.id.tvLab);

        btAddMember.setOnClickListener(this);
        iv_rule.setOnClickListener(this);
    }

    /**
     * Requires response.family_info to be non-null; the caller checks this first.
     */
    private void setFamilyInfo(Get_Family_info_Response response) {

        base_deal_id = response.family_info.base_deal_id;
        main_msisdn = response.family_info.main_msisdn;

        tvPhone.setText(response.family_info.main_msisdn);

        tvName.setText(response.family_info.nick_name);

        tvMealName.setText(response.family_info.base_deal_id_name);

    }

    /**
     * Handles every family query, including refreshes. On success it copies the flags, creates the
     * header and adapter once, replaces the member list, sets up the add button and hint, caches
     * the members and adjusts visibility for the family type. Views are only updated when
     * isSuccess() is true.
     */
    RestCallBackLLms<Get_Family_info_Response> mFamilyCallBack = new RestCallBackLLms<Get_Family_info_Response>() {
        @Override
        public void success(Get_Family_info_Response get_family_info_response) {
            loadingProgressDialog.dismiss();
            if (get_family_info_response != null) {
                response = get_family_info_response;
                can_manage = response.can_manage;
                can_add = response.can_add;
                add_hint = response.add_hint;
                FamilyInfo family_info = response.family_info;
                if (family_info != null) {
                    // When family_info is null, member_limit_count keeps its previous value, 0 on
                    // the first load.
                    member_limit_count = family_info.member_limit_count;
                }

                // The adapter and header view are built only once, from the first successful
                // response. Later calls reuse them, so had_short_sid and family_info given to the
                // adapter come from that first response.
                if (familyMemberAdapter == null) {
                    if (response.isSuccess()) {
                        // view guards against adding a second header to the ListView.
                        if (view == null) {
                            addHeadview(response.family_info.had_short_sid);
                        }
                        familyMemberAdapter = new FamilyMemberAdapter(HomeManageActivity.this, members, family_type, response.family_info.had_short_sid, response.family_info);
                        familyMemberAdapter.setOnSetListener(HomeManageActivity.this);
                        familyMemberAdapter.setOnDeleteListener(HomeManageActivity.this);
                        lvMember.setAdapter(familyMemberAdapter);

                    }

                }
                // 首次请求失败时适配器尚未创建
                if (familyMemberAdapter != null) {
                    familyMemberAdapter.setCanManage(can_manage);
                }

                if (response.isSuccess()) {
                    if (response.family_info != null) {
                        setFamilyInfo(response);
                        main_msisdn = response.family_info.main_msisdn;
                        familyAccount = response.family_info.familyAccount;
                        familyMemberAdapter.setMyPhone(response.family_info.main_msisdn);
                        phoneTimeLongStr = response.family_info.phoneTimeLongStr;
                        priceStr = response.family_info.priceStr;
                    }

                    // Refills the list in place instead of replacing it, because the adapter holds
                    // this same ArrayList instance.
                    members.clear();
                    members.addAll(response.members);
                    LogUtils.d(members);
                    if (can_add == 0) {
                        btAddMember.setBackgroundColor(getColor(R.color.disable_btn));
                        btAddMember.setEnabled(false);
                    } else {
                        btAddMember.setBackground(addBtnBackground != null ? addBtnBackground.newDrawable() : null);
                        btAddMember.setEnabled(true);
                    }
                    if (!TextUtils.isEmpty(add_hint)) {
                        add_hint_tv.setVisibility(View.VISIBLE);
                        add_hint_tv.setText(add_hint);
                    } else {
                        add_hint_tv.setVisibility(View.GONE);
                    }

                    //存储家庭网号码
                    ShareManager.setValue(App.context, Constant.FAMILY_NUMBER_CACHE, JSON.toJSONString(members));

                    if (CommhelperUtil.isEmpty(members)) {
                        lvMember.setVisibility(View.GONE);
                        tvLab.setVisibility(View.GONE);

                        // With no members, the button gets a 70dp top margin so it sits lower. A
                        // non-empty list uses 20dp.
                        setBtnStytle(70);
                    } else {
                        tvLab.setVisibility(View.VISIBLE);
                        lvMember.setVisibility(View.VISIBLE);

                        familyMemberAdapter.notifyDataSetChanged();
                        // Recomputes the ListView height from its children after the data change,
                        // so the list fits inside its parent layout.
                        Utils.setListViewHeightBasedOnChildren(lvMember);

                        setBtnStytle(20);

                    }
                    if (family_type == 1) {
                        // Compares the member count minus one with the stored cap, which defaults
                        // to 18 when unset. For example, with 19 members: 18 >= 18, so the button
                        // is hidden; with 18 members: 17 < 18, so it stays visible.
                        if ((members.size() - 1) >= ShareManager.getInt(App.context, Constant.FAMILY_NUMBER, 18)) {
                            btAddMember.setVisibility(View.GONE);
                        } else {
                            btAddMember.setVisibility(View.VISIBLE);
                        }
                    }


                    // Runs after the checks above, so any can_manage other than 1 hides the button
                    // regardless of count or can_add.
                    if (can_manage != 1) {
                        btAddMember.setVisibility(View.GONE);
                        tvContral.setVisibility(View.GONE);
                    }
                    if (family_type == 2) {
                        btAddMember.setVisibility(View.GONE);
                        openSucess.setVisibility(View.VISIBLE);
                        openSucessTitle.setVisibility(View.VISIBLE);
                        // 价格部分高亮显示
                        int specialColor = getResources().getColor(R.color.c_orange);
                        // Fills the package string with duration and price, then colours the first
                        // occurrence of priceStr orange. If priceStr is not found in the text,
                        // indexOf returns -1 and no span is set.
                        String desc = String.format(getString(R.string.bs_home_meal), phoneTimeLongStr, priceStr);
                        int posSpecial = desc.indexOf(priceStr);
                        SpannableString spanText = new SpannableString(desc);
                        if (posSpecial >= 0) {
                            spanText.setSpan(new ForegroundColorSpan(specialColor), posSpecial,
                                    posSpecial + priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        openSucess.setText(spanText);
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

    View view = null;

    /**
     * Inflates the header showing the manage label. tvContral is only visible for type 1 when
     * can_manage is 1 at that moment; for type 2 it is hidden.
     */
    private void addHeadview(int had_short_sid) {
        view = LayoutInflater.from(this).inflate(R.layout.family_manage_item_head_new, null);
        TextView tvHeadName = view.findViewById(R.id.tvName);
        TextView tvHeadPhone = view.findViewById(R.id.tvPhone);
        tvContral = view.findViewById(R.id.tvContral);
        if (family_type == 2) {
            tvContral.setVisibility(View.GONE);
        }
        if (family_type == 1) {
            if (can_manage == 1) {
                tvContral.setVisibility(View.VISIBLE);
            }
        }

        // The header counts as position 0 in the ListView, in addition to the adapter's rows.
        lvMember.addHeaderView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtnLayout:
            case R.id.btnTitleLeft:
                finish();
                break;
            case R.id.btnTitleRight:

                finish();
                break;
            case R.id.btAddMember:

                contactView.setBase_deal_id(base_deal_id);
                contactView.setFamilyAccount(familyAccount);
                // Passes the number of members that may still be added: member_limit_count -
                // members.size() + 1. For example, a cap of 18 with 5 members gives 14. The same
                // value is set as the add-more count.
                contactView.showContactView(members, (member_limit_count-members.size() + 1));
                contactView.setAddMoreCount((member_limit_count-members.size() + 1));

                break;

            case R.id.iv_rule:
                // Builds the rules page URL from BASE_URL. If it contains "FNllms_online" that
                // marker is removed, otherwise "FNllms" is removed; then the rule path is
                // appended.
                if (HttpGetConstast.BASE_URL.indexOf("FNllms_online") != -1) {
                    url = HttpGetConstast.BASE_URL.replace("FNllms_online", "") + "rule/flowShare/index.html";
                } else {
                    url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "rule/flowShare/index.html";
                }
                IntentUtil.gotoWebView(this, 7, "流量共享规则", url);
                break;

            case R.id.short_detail_tv:
                Intent intent = new Intent(this, HomeShortDetailActivity.class);
                startActivity(intent);
                break;
        }
    }

    private String url;
    /**
     * Effective-time choice for a deletion. It starts at 1 and is updated by the radio dialog.
     * Being a field, it keeps the last choice for later delete dialogs.
     */
    private int inure_type = 1;

    private void showDeleteDialog(String phone) {

        final DialogRidioButton dialogRidioButton;
        dialogRidioButton = new DialogRidioButton(this);
        dialogRidioButton.setTitle("温馨提示");
        String content = String.format(getString(R.string.fm_delete_alert), phone);
        dialogRidioButton.setContent(content, 16);
        // The second copy of the text puts a line break before "成员" for the dialog's adapter view.
        dialogRidioButton.setAdapterContent(content.replace("成员", "\n成员"), 16);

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
                ArrayList<AddFamilyMember> deleteMembers = new ArrayList<AddFamilyMember>();
                AddFamilyMember addFamilyMember = new AddFamilyMember();
                addFamilyMember.inure_type = inure_type;
                addFamilyMember.msisdn = phone;
                deleteMembers.add(addFamilyMember);

                loadingProgressDialog.show();

                // Sends a single-member request with the chosen inure_type; the first argument 2
                // is passed with the delete list. The result is checked through
                // result_members.get(0), the entry for this one number.
                NetmonitorManager.manageFamilyMember(2, 0, familyAccount, deleteMembers, base_deal_id, new RestCallBackLLms<Get_FamilyAddResponse>() {
                    @Override
                    public void success(Get_FamilyAddResponse get_familyAddResponse) {
                        loadingProgressDialog.dismiss();
                        if (get_familyAddResponse.isSuccess()) {
                            // Delete succeeds only when the overall response succeeds and the
                            // member's status is 1. Any other status, or a failed response, shows
                            // "删除失败".
                            if (get_familyAddResponse.result_members.get(0).status == 1) {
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
        if (!dialogRidioButton.isShowing()) {
            dialogRidioButton.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On this result pair the activity passes result code 30 to its own caller and reloads the
        // family without showing the loading dialog.
        if (requestCode == 52 && resultCode == 53) {

            setResult(30);
            NetmonitorManager.queryMyFamilyAndMembers(0, mFamilyCallBack);
        }

        //从短号开通结果页返回
        if (requestCode == 0 && resultCode == 1) {
            // 刷新家庭网信息
            loadingProgressDialog.show();
            // A result of 0/1 comes back from ResultShowlActivity, which onSetClick starts with
            // request code 0 after the short-number service is opened.
            NetmonitorManager.queryMyFamilyAndMembers(0, mFamilyCallBack);

        }

    }

    private void showDeleteComplentDialog(final String content) {
        final DialogNormal dialog = new DialogNormal(this);
        dialog.setTitle("温馨提示");
        dialog.setContent(content, 17);
        dialog.setRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the success message removes the member locally, at deletePosition, without
                // a new query. The position must still point to the deleted member, which holds as
                // long as the list has not been refilled in between.
                if ("删除成功".equals(content)) {
                    members.remove(deletePosition);

                    if (!CommhelperUtil.isEmpty(members)) {
                        lvMember.setVisibility(View.VISIBLE);

                    } else {
                        lvMember.setVisibility(View.GONE);
                    }

                    familyMemberAdapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(lvMember);
                    setResult(30);

                    //如果不刷家庭信息接口的话可以这样处理一下
                    ShareManager.setValue(App.context, Constant.FAMILY_NUMBER_CACHE, JSON.toJSONString(members));
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onDeleteClick(int position) {
        // Saved because the delete confirmation and server reply arrive asynchronously and later
        // remove the member at this index.
        deletePosition = position;

        showDeleteDialog(members.get(position).msisdn);
    }

    /**
     * Replaces the add button's layout params. Height is 40dp, side margins 15dp, bottom margin
     * 20dp, and the top margin comes from the argument, converted from dp to pixels.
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
     * For family type 1 only, removes list entries whose msisdn equals the logged-in phone number.
     * The argument is not read.
     */
    private void removeMainMissin(String main_missin) {
        if (family_type == 1) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).msisdn.equals(PhoneInfoUtils.getLoginPhoneNum(this)))
                    members.remove(i);
            }
        }
    }


    /**
     * Fallback short-number choices, shown when the server list request fails or returns an
     * unsuccessful response.
     */
    private String[] mShortsidArray = {"551", "552", "553", "555", "556", "557", "558", "559", "554"};

    /**
     * The wheel gets the same array for labels and values, so the callback's first argument is the
     * chosen short number itself, which is passed straight to setShortsidNumber.
     */
    private void showDialogWheel(String[] shortsidArray) {
        DialogWheel dialogWheel = new DialogWheel(this);
        dialogWheel.setWheelTitle("短号");
        dialogWheel.setOnWheelChangeListener(new DialogWheel.OnWheelChangeListener() {
            @Override
            public void ScollChange(final String nickname, String nickvalue) {

                setShortsidNumber(nickname);
            }

        });
        dialogWheel.setNewWheelData(shortsidArray, shortsidArray);
        dialogWheel.setCurrentItem(0);
        dialogWheel.show();
    }

    private void setShortsidNumber(final String newShortsid) {
        final FamilyMembers member = members.get(mMemberPosition);
        // Choosing the number the member already has sends no request. member.short_sid must be
        // non-null here.
        if (!member.short_sid.equals(newShortsid)) {
            loadingProgressDialog.show();
            NetmonitorManager.familySetShortsid(response.family_info.familyAccount, member.msisdn, newShortsid, new RestCallBackLLms<ShortsidSetResponse>() {
                @Override
                public void success(ShortsidSetResponse shortsidSetResponse) {
                    loadingProgressDialog.dismiss();
                    if (shortsidSetResponse.isSuccess()) {
                        //更新短号显示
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


    //收到类型为"1"的事件后刷新
    public void onEventMainThread(MessageEvent event) {


        // Only events of type "1" re-run the full family query; other types are ignored.
        if ("1".equals(event.type)) {
            qzyd.speed.nethelper.utils.LogUtils.d("lxk", "移除成功刷新");
            getIntentData();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        qzyd.speed.nethelper.utils.LogUtils.d("homeManage", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        qzyd.speed.nethelper.utils.LogUtils.d("homeManage", "onPause");
    }

    /**
     * Fetches the short numbers available for the wheel. Any outcome other than success falls back
     * to mShortsidArray, so the wheel is always shown.
     */
    private void getShortsid() {
        loadingProgressDialog.show();
        GetShortsidNumberRequest request = new GetShortsidNumberRequest(getApplicationContext());
        if(member_limit_count==18) {
            request.is_new = 1;
        }else{
            request.is_new = 0;
        }
        NetmonitorManager.getShortsidNumber(request, new RestCallBackLLms<GetShortsidNumberResponse>() {
            @Override
            public void success(GetShortsidNumberResponse getShortsidNumberResponse) {
                loadingProgressDialog.dismiss();
                if (getShortsidNumberResponse.isSuccess()) {
                    ArrayList<GetShortsidNumberResponse.ShortsidMember> numberList = getShortsidNumberResponse.numberList;
                    // Copies each entry's shortsidNum, in server order, into the array the wheel
                    // needs.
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
                loadingProgressDialog.dismiss();
                showDialogWheel(mShortsidArray);
            }
        });
    }

    @Override
    public void onSetClick(int position) {
        // A position of -1 opens the family short-number service for the main number. Any other
        // value is a member index whose short number is then chosen from the wheel.
        if (position == -1) {
            Log.i("lxk", "onSetClick: ");
            final DialogNormal dialog = new DialogNormal(this);
            dialog.setTitle("温馨提示");
            dialog.setContent(15, "您即将开通“家庭短号”业务，该业务开通成功后立即生效，实际生效时间以短信为准！");
            dialog.setLeftBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setRightBtn("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingProgressDialog.show();
                    ShortsidOpenRequest request = new ShortsidOpenRequest(HomeManageActivity.this);
                    request.family_city = PhoneInfoUtils.getTelCityCodeXml(App.context);
                    request.msisdn = main_msisdn;
                    request.family_account = familyAccount;
                    // Requests immediate effect, matching the dialog text; the city code comes
                    // from the device's phone info.
                    request.inure_type = 1;
                    NetmonitorManager.familyOpenShortsid(request, new RestCallBackLLms<BaseResponse>() {
                        @Override
                        public void success(BaseResponse baseResponse) {
                            dialog.dismiss();
                            loadingProgressDialog.dismiss();
                            ResultShowBean  data  =  new    ResultShowBean ();
                            data.resultShowTitle="完成";
                            data.resultShowInfo=baseResponse.returnInfo;
                            Intent intent1 = new Intent(HomeManageActivity.this, ResultShowlActivity.class);
                            intent1.putExtra("RESULT_SHOW_DATA",data);
                            // Started for a result with request code 0, so returning with result
                            // code 1 refreshes the family data in onActivityResult.
                            startActivityForResult(intent1, 0);
                        }

                        @Override
                        public void failure(RestError error) {
                            dialog.dismiss();
                            loadingProgressDialog.dismiss();
                            ResultShowBean  data  =  new    ResultShowBean ();
                            data.resultShowTitle="完成";
                            data.resultShowInfo=error.msg;
                            // On failure the result page shows the error message and is not
                            // started for a result, so returning from it does not trigger a
                            // refresh.
                            IntentUtil.gotoResultShowView(HomeManageActivity.this,data  );
                        }
                    });
                }
            });
            dialog.show();
        } else {
            mMemberPosition = position;
            getShortsid();
        }
    }
}
