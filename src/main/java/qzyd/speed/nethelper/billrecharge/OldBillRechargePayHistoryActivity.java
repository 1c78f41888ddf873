/*
 * Shows bill recharge history on two pages, successful and unfinished recharges, switched either
 * by a row of radio buttons or by swiping a ViewPager. The first successful reply builds the
 * buttons, the two BillRechargeHistoryLayoutView pages and the pager adapter in initView, then
 * sets hasViewInit. Later replies, triggered by the refresh broadcast registered in onResume, only
 * push new data into the existing pages through refreshData. tabChangeListener and MyPageListener
 * keep the checked button and the shown page in step, and each of them restyles every button.
 */
package qzyd.speed.nethelper.billrecharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.RecommendPagerAdapter;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BillRechargePayHistoryResponse;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

public class OldBillRechargePayHistoryActivity extends BaseActivity {


    /*******
     *Tab布局部分
     */

    List<View> viewList = new ArrayList<View>();
    private RadioGroup rgTagName;
    private ViewPager viewPager;

    /**
     * Tab labels in page order. tabCount is their count (2), and each button's id is its index in
     * this array.
     */
    private String[] tabsName = new String[]{"充值成功", "未完成"};
    private int tabCount = tabsName.length;
    /**
     * Set to true at the end of initView; after that, a reply refreshes the pages instead of
     * building them again.
     */
    private boolean hasViewInit = false;

    /**
     * Page 0 and page 1, kept so that refreshData can update them in place.
     */
    private BillRechargeHistoryLayoutView paySuccessLayout;
    private BillRechargeHistoryLayoutView payUnSuccessLayout;

    private DateChangeReceiver changeReceiver;

    private LoadingView loadingView;

    /**
     * Shared reference that initView and both listeners reuse while walking through the buttons.
     */
    private RadioButton radioButton;

    /**
     * Page to show. It starts from the "position" extra (default 0) and is then updated as pages
     * are selected.
     */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_gift_pay);

        loadingView = new LoadingView(this);
        loadingView.setTipMsg("正在加载...");
        loadingView.start();

        index = getIntent().getIntExtra("position", 0);

        obView();
        loadRecommend();

    }

    private void obView() {
        setRightImageVISIBLE();
        setRightImageIcon(R.drawable.icon_bill);
        setRightImgListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OldBillRechargePayHistoryActivity.this, BossPayHistoryActivity.class));
            }
        });
        setTitleNameByString("充值记录");

        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.vPager_recommend);
        // The buttons are not added here; initView creates them once data arrives.
        rgTagName = (RadioGroup) findViewById(R.id.radioGroup_tag_name);
    }


    RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            for (int j = 0; j < group.getChildCount(); j++) {
                radioButton = (RadioButton) group.getChildAt(j);
                // This comparison works because initView gives each button its index as its id, so
                // checkedId 1 means the second button and page 1.
                if (j == checkedId) {
                    radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));
                    // Only the checked button moves the pager; the other buttons are just
                    // restyled.
                    viewPager.setCurrentItem(j);
                } else {
                    radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
                }
            }
        }
    };


    public void initView(BillRechargePayHistoryResponse response) {
        // Weight 1.0 with wrap-content width makes the buttons share the group's width.
        RadioGroup.LayoutParams rbtnParams = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, 1.0f);
        for (int i = 0; i < tabCount; i++) {
            radioButton = new RadioButton(this);
            // The id equals the page index, which tabChangeListener and rgTagName.check(toIndex)
            // rely on.
            radioButton.setId(i);
            // A transparent button drawable hides the radio circle, so only the text and
            // background show.
            radioButton.setButtonDrawable(android.R.color.transparent);

            radioButton.setText(tabsName[i]);
            radioButton.setClickable(true);

            // Tab 0 starts with the selected style (dark text on white) and the other tab starts
            // gray on c3. The page from index is applied at the end.
            if (i == 0) {
                radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));
            } else {
                radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
            }

            radioButton.setGravity(Gravity.CENTER);
            rgTagName.addView(radioButton, rbtnParams);
        }
        // The listener is attached after all buttons are added, so adding them does not trigger
        // it.
        rgTagName.setOnCheckedChangeListener(tabChangeListener);
        paySuccessLayout = new BillRechargeHistoryLayoutView(this);
        payUnSuccessLayout = new BillRechargeHistoryLayoutView(this);

        // Page 0 holds successful recharges and page 1 holds the rest, matching the order of
        // tabsName.
        paySuccessLayout.updateListData(response.paySuccessHistoryList);
        payUnSuccessLayout.updateListData(response.payOtherHistoryList);
        viewList.add(paySuccessLayout);
        viewList.add(payUnSuccessLayout);

        viewPager.setAdapter(new RecommendPagerAdapter(viewList));
        // Swipes update index and the button styles through MyPageListener.
        viewPager.setOnPageChangeListener(new MyPageListener());
        // Set before switching pages, so any later reply goes to refreshData.
        hasViewInit = true;
        // When index is not 0, the pager fires onPageSelected, which restyles and checks the
        // matching button. When it is 0, the initial styling already matches.
        viewPager.setCurrentItem(index);
    }

    class MyPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int toIndex) {
            // Records the shown page in index.
            index = toIndex;
            int current = 0;
            // Restyles the buttons directly, then checks the matching one so the group's checked
            // state follows the page.
            for (int i = 0; i < rgTagName.getChildCount(); i++) {
                current = i;
                radioButton = (RadioButton) rgTagName.getChildAt(i);
                if (current == toIndex) {

                    radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));
                } else {
                    radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
                }
            }
            // check() alone would call tabChangeListener, first with the old page's id.
            rgTagName.setOnCheckedChangeListener(null);
            rgTagName.check(toIndex);
            rgTagName.setOnCheckedChangeListener(tabChangeListener);
        }
    }

    /**
     * Reuses the page views made by initView, and is only reached after hasViewInit is set.
     */
    private void refreshData(BillRechargePayHistoryResponse response) {
        paySuccessLayout.updateListData(response.paySuccessHistoryList);
        payUnSuccessLayout.updateListData(response.payOtherHistoryList);
    }

    private void loadRecommend() {
        NetmonitorManager.billRechargeGetHistoryList(new RestCallBackLLms<BillRechargePayHistoryResponse>() {
            @Override
            public void success(BillRechargePayHistoryResponse billRechargePayHistoryResponse) {
                loadingView.stop();
                if (billRechargePayHistoryResponse.isSuccess()) {
                    // The first successful reply builds the screen; replies that follow a refresh
                    // broadcast only replace the page data.
                    if (!hasViewInit) {
                        initView(billRechargePayHistoryResponse);
                    } else {
                        refreshData(billRechargePayHistoryResponse);
                    }
                } else {
                    // An unsuccessful reply shows returnInfo and leaves the pages unchanged.
                    ToastUtils.showToastShort(billRechargePayHistoryResponse.returnInfo);
                }
            }

            @Override
            public void failure(RestError restError) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                ConnectNetErrorShow.showErrorMsg(restError);
            }
        });

    }


    private void registerReceiver() {
        // The receiver is created once and reused on later resumes.
        if (changeReceiver == null) {
            changeReceiver = new DateChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("qzyz.action_refresh_bill_his_data");
        registerReceiver(changeReceiver, filter);
    }

    class DateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with this action reloads the history, which then goes through
            // refreshData.
            if (intent.getAction().equals("qzyz.action_refresh_bill_his_data")) {
                //刷新数据
                loadRecommend();
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null if onResume never ran, in which case nothing was registered.
        if (changeReceiver != null) {
            unregisterReceiver(changeReceiver);
        }
    }
}
