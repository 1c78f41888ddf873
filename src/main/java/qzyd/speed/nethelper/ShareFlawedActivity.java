/*
 * Shows the user's shared data-flow pool. It reads the pool role and owner number from the
 * launching Intent, then requests the pool state through NetmonitorManager.refreshShareFlow, both
 * on start and on every pull-to-refresh. The callback field routes the answer to
 * doRefreshShareFlow, which fills the wave gauge, the remaining-flow figures and the member list,
 * or to doOnError. The member list is a single ArrayList shared with the adapter and passed on to
 * the manage screen. The title icon opens sharing through a server template, falling back to a
 * plain share when offline or when the template request is rejected.
 */
package qzyd.speed.nethelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.adapter.SharedMemberAdapter;
import qzyd.speed.nethelper.beans.ShareMainInfo;
import qzyd.speed.nethelper.beans.ShareMemberItem;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_hasShareMember_Response;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.UnitTool;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.ListNoScrollView;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;
import qzyd.speed.nethelper.widget.WaveLoadingView;

public class ShareFlawedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static reference to the latest created instance, set in onCreate so other code can reach
     * this screen.
     */
    public static Activity activity;
    private TextView tv_manage;
    private TextView tv_used_flow;
    private TextView tv_notice;
    private TextView tv_notice_title;
    private LinearLayout ll_up;
    private LinearLayout ll_down;
    private View imgBack;
    private View imgBackfull;
    private LoadingProgressDialog loadingProgressDialog;
    private WaveLoadingView waveLoadingView;
    private PullToRefreshScrollView pullRefreshScrollView;
    private TextView tv_rule;
    /**
     * Fill level of the wave gauge in whole percent of remaining versus total pool size.
     */
    private int percent = 0;
    /**
     * The same instance is handed to SharedMemberAdapter and refilled in place, so
     * notifyDataSetChanged sees new rows without rebuilding the adapter.
     */
    private ArrayList<ShareMemberItem> memberList = new ArrayList<>();
    private ListNoScrollView ls_member;
    private SharedMemberAdapter sharedMemberAdapter;
    private TextView tv_remind_flow1;
    private TextView tv_flow_unit1;
    private LinearLayout ll_flow_second;
    private TextView tv_remind_flow2;
    private TextView tv_flow_unit2;
    private Intent intent;
    /**
     * Kept from the last successful refresh so the manage screen receives the pool total.
     */
    private long total_flow_size = 0;
    private boolean is_member;
    private boolean is_main;
    private String main_msisdn;
    private String url;
    private  String iconName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_flawed_flow);
        activity = this;
        // Intent extras must be read before titleInit, which picks the title from iconName.
        getIntentData();
        titleInit();
        initPollView();
        // initView creates loadingProgressDialog, so the dialog can only be shown after this call.
        initView();
        loadingProgressDialog.show();
        // First load goes through the same callback as pull-to-refresh, so both paths share result
        // handling.
        NetmonitorManager.refreshShareFlow(is_main, is_member, main_msisdn, callBackRefreshShareFlow);


    }

    private void titleInit() {
        setRightImageVISIBLE();
        setRightImageIcon(R.drawable.share_black);
        setRightImgListener(this);
        // Without an "icon_name" extra the fixed default pool title is used.
        if (iconName == null){
            setTitleNameByString("共享流量池");
        }else {
            setTitleNameByString(iconName);
        }
        setLeftBtnListener(this);
        setRightBtnListener(this);
    }

    private void getIntentData() {
        // Missing extras default to false, and main_msisdn and iconName stay null.
        is_main = getIntent().getBooleanExtra("is_main", false);
        is_member = getIntent().getBooleanExtra("is_member", false);
        main_msisdn = getIntent().getStringExtra("main_msisdn");
        iconName = getIntent().getStringExtra("icon_name");
    }

    private void initPollView() {
        pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        pullRefreshScrollView.getHeaderLayout().setTextColor(getResources().getColor(R.color.transparent_60));
        pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
        pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("还没有更新过哦");
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Re-runs the same request as onCreate; the callback ends the refresh animation.
                NetmonitorManager.refreshShareFlow(is_main, is_member, main_msisdn, callBackRefreshShareFlow);
            }
        });
        // While the content scrolls, the plain back view is swapped for the full one, and swapped
        // back when scrolling ends.
        pullRefreshScrollView.setOnMyStarScrollListener(new PullToRefreshBase.OnMyStarScrollListener() {
            @Override
            public void onStartScroll() {
                imgBack.setVisibility(View.GONE);
                imgBackfull.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEndScroll() {
                imgBack.setVisibility(View.VISIBLE);
                imgBackfull.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        loadingProgressDialog = new LoadingProgressDialog(this);

        ll_up = (LinearLayout) findViewById(R.id.ll_up);
        ll_down = (LinearLayout) findViewById(R.id.ll_down);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
        tv_manage = (TextView) findViewById(R.id.tv_manage);
        ls_member = (ListNoScrollView) findViewById(R.id.ls_member);
        tv_used_flow = (TextView) findViewById(R.id.tv_used_flow);
        waveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoadingView);
        imgBack = findViewById(R.id.imgBack);
        imgBackfull = findViewById(R.id.imgBack_full);
        tv_remind_flow1 = (TextView) findViewById(R.id.tv_remind_flow1);
        tv_flow_unit1 = (TextView) findViewById(R.id.tv_flow_unit1);
        ll_flow_second = (LinearLayout) findViewById(R.id.ll_flow_second);
        tv_remind_flow2 = (TextView) findViewById(R.id.tv_remind_flow2);
        tv_flow_unit2 = (TextView) findViewById(R.id.tv_flow_unit2);
        tv_manage.setOnClickListener(this);
        // The header must be added before setAdapter on this list view.
        addHeadView();
        sharedMemberAdapter = new SharedMemberAdapter(this, memberList);
        ls_member.setAdapter(sharedMemberAdapter);

        ll_up.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(this);
    }

    private void addHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.shared_menber_item_head, null);
        ls_member.addHeaderView(view);
    }

    /**
     * Copies the pool total and fills the notice text, the gauge and the remaining-flow display
     * from one pool summary.
     */
    private void setData(ShareMainInfo shareContent) {
        total_flow_size = shareContent.total_flow_size;
        tv_notice_title.setText("温馨提示");
        tv_notice.setText(String.format(getString(R.string.share_flawed_notice), main_msisdn,
                FlowUtils.getFormatFlow(shareContent.total_flow_size)));
        // The remaining-to-total ratio goes through Utils.FormateNumber before being scaled to a
        // percent and truncated to int.
        percent = (int) (Utils.FormateNumber((float) shareContent.remain_size / shareContent.total_flow_size) * 100);
        waveLoadingView.setProgressValue(percent);
        long remain_flow = shareContent.remain_size;
        // 1048576 is 1024×1024; values below it show in the MB field alone, and the "MB" suffix
        // from FlowUtils is stripped because the unit has its own view.
        if (remain_flow < 1048576) {
            //MB显示
            ll_flow_second.setVisibility(View.GONE);
            tv_flow_unit1.setText("MB");
            tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow).replace("MB", "").trim());
        } else if (remain_flow >= 1048576 && remain_flow % 1048576 < 1024) {
            //GB显示
            ll_flow_second.setVisibility(View.GONE);
            tv_flow_unit1.setText("GB");
            // Truncating to whole multiples of 1048576 shows only the whole-GB part; for example
            // 2097152 leaves remainder 0, below 1024, so one field shows getFormatFlow(2097152).
            tv_remind_flow1.setText(FlowUtils.getFormatFlow((remain_flow / 1048576) * 1048576).replace("GB", "").trim());
        } else {
            //GB与MB分开显示
            ll_flow_second.setVisibility(View.VISIBLE);
            tv_flow_unit1.setText("GB");
            tv_remind_flow1.setText(FlowUtils.getFormatFlow((remain_flow / 1048576) * 1048576).replace("GB", "").trim());
            tv_remind_flow2.setText(FlowUtils.getFormatFlow(remain_flow % 1048576).replace("MB", "").trim());
        }

    }

    private int getNavigationBarHeight() {
        // Looks up the platform dimension "navigation_bar_height"; a missing resource yields id 0
        // and height 0.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Treats the device as having an on-screen navigation bar only when it reports neither a
     * permanent menu key nor a hardware back key.
     */
    public boolean checkDeviceHasNavigationBar(Context activity) {
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        if (!hasMenuKey && !hasBackKey) {
            return true;
        }
        return false;
    }

    /**
     * Stretches ll_down to fill the space below ll_up: usable screen height minus ll_up, minus the
     * title bar, plus any navigation bar height.
     */
    private void setLayoutSize() {
        int navHeight = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (checkDeviceHasNavigationBar(ShareFlawedActivity.this)) {
                navHeight = getNavigationBarHeight();
                LogUtils.d("ShareFlawedActivity", "NavigationBarHeight = " + String.valueOf(navHeight));
            }
        }
        DisplayMetrics dM = new DisplayMetrics();
        int tempHighdip = getResources().getDisplayMetrics().heightPixels - UnitTool.activityTopHeight(ShareFlawedActivity.this);
        float titleHeight = getResources().getDimension(R.dimen.activity_title_height);

        LinearLayout.LayoutParams paramsl1 = (LinearLayout.LayoutParams) ll_down.getLayoutParams();
        int downHeight = (int) (tempHighdip - ll_up.getHeight() - titleHeight + navHeight);
        // If the content is already taller than the free space, it keeps its natural height
        // instead of being clamped.
        if (ll_down.getHeight() > downHeight) {
            paramsl1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            paramsl1.height = downHeight;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtnLayout:
            case R.id.btnTitleLeft:
                finish();
                break;
            case R.id.tv_rule:
                // "FNllms_online" is checked first because "FNllms" is its prefix; replacing only
                // "FNllms" would leave "_online" in the rule URL.
                if (HttpGetConstast.BASE_URL.indexOf("FNllms_online") != -1) {
                    url = HttpGetConstast.BASE_URL.replace("FNllms_online", "") + "rule/flowShare/index.html";
                } else {
                    url = HttpGetConstast.BASE_URL.replace("FNllms", "") + "rule/flowShare/index.html";
                }

                IntentUtil.gotoWebView(this, 7, "流量共享规则", url);
                break;
            case R.id.tv_manage:
                // Passes the current member list, owner number and pool total to the management
                // screen.
                intent = new Intent(this, FlawedManageActivity.class);
                intent.putExtra("member", memberList);
                intent.putExtra("main_msisdn", main_msisdn);
                intent.putExtra("total_flow_size", total_flow_size);
                startActivity(intent);
                break;
            case R.id.ivRightIcon:
                // Offline, the share sheet opens with empty content instead of requesting a
                // template.
                if (!NetUtils.isNetworkAvailable(this)) {
                    ShareUtil.jumpShareNoTip(this, "", "", "", "", 1, null);
                    return;
                }
                getShareTemplate();

                break;
        }
    }

    private void getShareTemplate() {
        // Asks the server for share template "23" and hands its title, text, icon, link, share id
        // and channels to ShareUtil.
        NetmonitorManager.shareTemplate("23", new RestCallBackLLms<ShareTemplate_Response>() {
            @Override
            public void success(ShareTemplate_Response shareTemplate_response) {
                loadingProgressDialog.dismiss();
                if (shareTemplate_response.isSuccess()) {
                    ShareUtil.jumpShare(ShareFlawedActivity.this, shareTemplate_response.tplTitle, shareTemplate_response.tplText, shareTemplate_response.tplIcon, shareTemplate_response.tplUrl, shareTemplate_response.shareId, 1, shareTemplate_response.channels);

                } else {
                    // A template response that is not a success falls back to the plain share, as
                    // when offline.
                    ShareUtil.jumpShareNoTip(ShareFlawedActivity.this, "", "", "", "", 1, null);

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
     * 刷新界面
     *
     * @param shareFlow_response
     */
    private void doRefreshShareFlow(Get_hasShareMember_Response shareFlow_response) {
        // The dialog and the refresh animation are stopped before the return code is checked, so
        // neither is left running on a rejected response.
        loadingProgressDialog.dismiss();
        pullRefreshScrollView.onRefreshComplete();
        // Only return code "0000" changes the screen; other codes leave the earlier data in place.
        if ("0000".equals(shareFlow_response.returnCode)) {
            if (shareFlow_response.shareContent != null) {
                setData(shareFlow_response.shareContent);
                // Clear and addAll keep the list instance the adapter holds.
                memberList.clear();
                memberList.addAll(shareFlow_response.shareContent.items);
                if (CommhelperUtil.isEmpty(memberList)) {
                    ls_member.setVisibility(View.GONE);
                } else {
                    sharedMemberAdapter.notifyDataSetChanged();
                    String first = String.format(getString(R.string.share_flow_value), FlowUtils.getFormatFlow(shareFlow_response.shareContent.total_flow_size));
                    // The used-flow figure is read from the first member, which the empty check
                    // above guarantees exists.
                    String second = String.format(getString(R.string.share_useflow_value), FlowUtils.getFormatFlow(memberList.get(0).flow_size));
                    tv_used_flow.setText(first + " " + second);
                    ls_member.setVisibility(View.VISIBLE);
                    tv_manage.setVisibility(View.VISIBLE);
                }
            } else {
                tv_manage.setVisibility(View.GONE);
                ls_member.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A failed request only stops the loading indicators and keeps the data already shown.
     */
    private void doOnError() {
        loadingProgressDialog.dismiss();
        pullRefreshScrollView.onRefreshComplete();
    }

    /**
     * Field initializers run before onCreate, so this callback already exists when onCreate issues
     * the first request.
     */
    private RestCallBackLLms<Get_hasShareMember_Response> callBackRefreshShareFlow = new RestCallBackLLms<Get_hasShareMember_Response>() {
        @Override
        public void success(Get_hasShareMember_Response get_hasShareMember_response) {
            doRefreshShareFlow(get_hasShareMember_response);
        }

        @Override
        public void failure(RestError restError) {
            doOnError();
        }
    };
}
