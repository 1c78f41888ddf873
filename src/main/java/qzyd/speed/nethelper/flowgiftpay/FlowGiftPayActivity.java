/*
 * Screen with two pager pages, a send page and an invitation page, switched by a row of tabs built
 * in code. onCreate sets the title, builds the tabs and pages, picks the start page, starts
 * loading, and registers a receiver that onDestroy unregisters. loadData fetches the send list
 * behind a loading view, and loadAskMe fetches the invitation count and history; each result goes
 * to one of the two page views. Tabs and pager keep each other in step: swiping checks the tab,
 * and checking a tab moves the pager.
 */
package qzyd.speed.nethelper.flowgiftpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.RecommendPagerAdapter;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.HelpRechargeAskMeCount_Response;
import qzyd.speed.nethelper.https.response.HelpRechargeFlowList_Response;
import qzyd.speed.nethelper.https.response.HelpRechargeHistory_Response;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

/**
 * 流量代付：第一页为好友充流量（可选流量包、好友号码），第二页为收到的邀请（好友请我代付的记录）。
 * 启动时带 "to_index" 打开指定的一页；收到 ACTION_REFRESH_ASK_ME_COUNT 广播时刷新邀请数与邀请列表。
 */
public class FlowGiftPayActivity extends BaseActivity {

    /**
     * Tab order must match viewList order, because each tab's id is its index and that id is used
     * directly as the pager position.
     */
    private String[] tabsName = {"为Ta充流量", "收到的邀请"};
    private List<View> viewList = new ArrayList<View>();
    private ViewPager viewPager;
    private RadioGroup rgTagName;
    private LoadingView loadingView;
    private FlowGiftSendLayout sendLayout;
    private HelpFlowHistoryAskMeLayout askMeLayout;
    private AskMeCountChangeReceiver changeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_gift_pay);
        // The extra key "titileName" is used exactly as written; a missing or empty value falls
        // back to the default title.
        String title = getIntent().getStringExtra("titileName");
        setTitleNameByString(TextUtils.isEmpty(title) ? "流量代付" : title);
        setRightButtonGone();
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView = new LoadingView(this);
        loadingView.setTipMsg("正在加载...");
        // initView must run before loadData, because the network callbacks write into sendLayout
        // and askMeLayout, which initView creates.
        initView(getIntent().getIntExtra("to_index", 0));
        loadData();
        changeReceiver = new AskMeCountChangeReceiver();
        // Registered only after both page views exist, so a broadcast that arrives at once finds
        // them in place.
        registerReceiver(changeReceiver, new IntentFilter(Constant.HelpRechargeConstant.ACTION_REFRESH_ASK_ME_COUNT));
    }

    private void initView(int toIndex) {
        viewPager = (ViewPager) findViewById(R.id.vPager_recommend);
        rgTagName = (RadioGroup) findViewById(R.id.radioGroup_tag_name);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
        for (int i = 0; i < tabsName.length; i++) {
            RadioButton radioButton = new RadioButton(this);
            // Using the index as the view id lets onCheckedChanged treat checkedId directly as a
            // page position.
            radioButton.setId(i);
            // Removes the radio circle so each button looks like a plain tab.
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setText(tabsName[i]);
            radioButton.setGravity(Gravity.CENTER);
            rgTagName.addView(radioButton, params);
        }
        sendLayout = new FlowGiftSendLayout(this);
        askMeLayout = new HelpFlowHistoryAskMeLayout(this);
        viewList.add(sendLayout);
        viewList.add(askMeLayout);
        viewPager.setAdapter(new RecommendPagerAdapter(viewList));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // showTab checks the matching tab, and the group's checked-change listener then
                // points the pager at the page already shown.
                showTab(position);
            }
        });
        rgTagName.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ignores ids outside 0..size-1, such as the -1 RadioGroup reports when its check
                // is cleared.
                if (checkedId >= 0 && checkedId < viewList.size()) {
                    viewPager.setCurrentItem(checkedId);
                }
            }
        });
        // getIntExtra gives 0 when the extra is absent. Out-of-range values such as 5 or -1 also
        // fall back to the first page.
        if (toIndex < 0 || toIndex >= viewList.size()) {
            toIndex = 0;
        }
        viewPager.setCurrentItem(toIndex);
        // Colours the tabs for the start page directly instead of relying on a page-change
        // callback.
        showTab(toIndex);
    }

    private void showTab(int index) {
        // Only the selected tab is checked here; RadioGroup unchecks its other children on its
        // own. Colours are set for every tab, so a stale highlight cannot remain.
        for (int j = 0; j < rgTagName.getChildCount(); j++) {
            RadioButton radioButton = (RadioButton) rgTagName.getChildAt(j);
            if (j == index) {
                radioButton.setChecked(true);
                radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));
            } else {
                radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
            }
        }
    }

    private void loadData() {
        // The loading view covers only the send-list request, and both callbacks stop it, on
        // success and on failure.
        loadingView.start();
        NetmonitorManager.helpRechargeFlowListQuery(new RestCallBackLLms<HelpRechargeFlowList_Response>() {
            @Override
            public void success(HelpRechargeFlowList_Response response) {
                loadingView.stop();
                if (response.isSuccess()) {
                    // The send page receives, in this order, help items, package items, the
                    // maximum pay count and the participant number.
                    sendLayout.updateListData(response.helpItems, response.packageDuctItems,
                            response.payMaxNum, response.participantNumber);
                } else {
                    // A server-side failure shows returnInfo as a toast and leaves the send list
                    // as it was.
                    ToastUtils.showToastShort(response.returnInfo);
                }
            }

            @Override
            public void failure(RestError error) {
                loadingView.stop();
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
        // Started right after the list request without waiting for its callback, so results can
        // arrive in any order.
        loadAskMe();
    }

    /**
     * Also the refresh path for the broadcast receiver, so a refresh reloads only the count and
     * the invitation history, not the send list.
     */
    private void loadAskMe() {
        NetmonitorManager.helpRechargeGetAskMeCount(new RestCallBackLLms<HelpRechargeAskMeCount_Response>() {
            @Override
            public void success(HelpRechargeAskMeCount_Response response) {
                if (response.isSuccess()) {
                    sendLayout.loadAskMeCountView(response.askMeNum);
                }
            }

            // A failed count lookup shows nothing and leaves the last count on screen, whereas a
            // failed history lookup reports the error.
            @Override
            public void failure(RestError error) {
            }
        });
        NetmonitorManager.helpRechargeGetLogsQuery(1, new RestCallBackLLms<HelpRechargeHistory_Response>() {
            @Override
            public void success(HelpRechargeHistory_Response response) {
                if (response.isSuccess()) {
                    // Only a successful response replaces the invitation list; otherwise the page
                    // keeps its previous rows.
                    askMeLayout.updateListData(response.askMeHistory);
                }
            }

            @Override
            public void failure(RestError error) {
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }

    /**
     * Inner, non-static class so it can call loadAskMe on this activity; its registration lasts
     * from onCreate to onDestroy.
     */
    class AskMeCountChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAskMe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in onCreate; Android reports a leaked receiver if an
        // activity is destroyed while one is still registered.
        if (changeReceiver != null) {
            unregisterReceiver(changeReceiver);
        }
    }
}
