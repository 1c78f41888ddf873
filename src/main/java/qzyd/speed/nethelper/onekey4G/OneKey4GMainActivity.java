/*
 * Hosts two pages in a ViewPager, an acceleration page and a limit page, with a row of tab buttons
 * built at runtime that stays in step with the pager. A header shows the phone number, the star
 * level and the live up and down speed. onCreate sends the chance request and the limit-index
 * request behind one progress dialog, and each callback passes its response to its page view.
 * Starting an acceleration runs three requests in order: token, then run, then the chance query
 * again. A Handler loop, started in onResume and stopped in onPause, samples TrafficStats every 2
 * seconds to update the speed.
 */
package qzyd.speed.nethelper.onekey4G;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.RecommendPagerAdapter;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Client_Token_Response;
import qzyd.speed.nethelper.https.response.OneKeyJiasuChanceResponse;
import qzyd.speed.nethelper.https.response.OneKeyJiasuRunResponse;
import qzyd.speed.nethelper.https.response.OneKeyLimitIndexResponse;
import qzyd.speed.nethelper.https.response.ShareTemplate_Response;
import qzyd.speed.nethelper.layout.UserStartView;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.ToastUtils;

public class OneKey4GMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page position last reported by onPageSelected; it picks the title label there.
     */
    int index;
    int width;
    int moveX;
    /**
     * Starting page, read from the "index" extra with a default of 0; the value 1 also changes
     * which new-function flag and page record onCreate writes.
     */
    private int indexPostion;
    List<View> viewList = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Scratch field shared by initView and both listener loops, so it holds whichever button was
     * handled last.
     */
    private RadioButton radioButton;
    private RadioGroup rgTagName;

    private Context mContext;
    private TextView tv_phone;
    private UserStartView userStar;
    private OneKey4GAccelerateView jiasuView;
    private OneKey4GLimitView limitView;
    /**
     * Handed to both page views; its doWork does nothing for any flag.
     */
    ICallBackListener callBackListener = new ICallBackListener() {
        @Override
        public void doWork(int flag, Object object) {

        }
    };
    /**
     * Labels for the tabs, in the same order as viewList (jiasuView, then limitView), because a
     * tab's id, its child index and its page position are one number; label 0 is also the fallback
     * title.
     */
    private String[] tabsName = {"4G加速", "流量安心锁"};
    private int tabCount = tabsName.length;
    /**
     * Relies on checkedId equalling the child position, which holds because initView gives each
     * button its index as id. Tapping the second tab, for example, gives checkedId 1: child 1
     * turns white, the pager moves to page 1, and child 0 turns gray.
     */
    RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int childCount = group.getChildCount();
            for (int j = 0; j < childCount; j++) {
                radioButton = (RadioButton) group.getChildAt(j);
                if (j == checkedId) {
                    radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));
                    viewPager.setCurrentItem(j);
                } else {
                    radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
                }

            }
        }
    };
    /**
     * Closes the dialog on either outcome; only a non-null, successful response reaches limitView.
     */
    RestCallBackLLms<OneKeyLimitIndexResponse> limitIndexResponseRestCallBackLLms = new RestCallBackLLms<OneKeyLimitIndexResponse>() {
        @Override
        public void success(OneKeyLimitIndexResponse oneKeyLimitIndexResponse) {
            stopLoadingView();
            if (oneKeyLimitIndexResponse != null && oneKeyLimitIndexResponse.isSuccess()) {
                initLimitStatus(oneKeyLimitIndexResponse);
            }
        }

        @Override
        public void failure(RestError error) {
            stopLoadingView();
            ConnectNetErrorShow.showErrorMsg(error);
        }
    };

    /**
     * Also runs after a successful acceleration to refresh the countdown and used count, so it is
     * what closes the dialog opened by startAccele.
     */
    RestCallBackLLms<OneKeyJiasuChanceResponse> chanceResponseRestCallBackLLms = new RestCallBackLLms<OneKeyJiasuChanceResponse>() {
        @Override
        public void success(OneKeyJiasuChanceResponse oneKeyJiasuChanceResponse) {
            stopLoadingView();
            if (oneKeyJiasuChanceResponse != null && oneKeyJiasuChanceResponse.isSuccess()) {
                initUserInfo(oneKeyJiasuChanceResponse);
            }
        }

        @Override
        public void failure(RestError error) {
            stopLoadingView();
            ConnectNetErrorShow.showErrorMsg(error);
        }
    };
    /**
     * On success the dialog stays open, because the chance query it starts closes it; on failure
     * the server's failReason is shown as a toast.
     */
    RestCallBackLLms<OneKeyJiasuRunResponse> runResponseRestCallBackLLms = new RestCallBackLLms<OneKeyJiasuRunResponse>() {
        @Override
        public void success(OneKeyJiasuRunResponse oneKeyJiasuRunResponse) {
            if (oneKeyJiasuRunResponse.isSuccess()) {
                // 加速成功后重新查询加速次数，页面显示加速倒计时和已用次数
                NetmonitorManager.oneKeyJiaSuChance(chanceResponseRestCallBackLLms);
            } else {
                stopLoadingView();
                ToastUtils.showToastShort(mContext, oneKeyJiasuRunResponse.failReason);
            }
        }

        @Override
        public void failure(RestError error) {
            stopLoadingView();
            ConnectNetErrorShow.showErrorMsg(error);
        }
    };
    private TextView tvUpstream, tvDownstream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_4g);
        mContext = this;
        indexPostion = getIntent().getIntExtra("index", 0);
        obView();
        initHeadView();
        initView();
        // One dialog covers both requests, and whichever answer comes back first closes it.
        showProgressDialog();
        NetmonitorManager.oneKeyJiaSuChance(chanceResponseRestCallBackLLms);
        NetmonitorManager.oneKeyLimitIndex(limitIndexResponseRestCallBackLLms);

        // The flag and page record follow the starting tab and not the page shown later.
        if (indexPostion == 1) {
            SPUserApp.setNewFuncionClick("NEW_FUNCION__ANXINSUO");
            RecordBussiness.addPageRecord("4GXS");
        } else {
            SPUserApp.setNewFuncionClick("NEW_FUNCION_JIASU");
            RecordBussiness.addPageRecord("4GJS");
        }
    }

    /**
     * Sets up the title bar. Without a network the share icon goes straight to the share screen
     * with empty fields and type 32; with a network it fetches a template first. The title comes
     * from the "titileName" extra, or the first tab label if that extra is empty.
     */
    private void obView() {
        setRightImageVISIBLE();
        setRightImageIcon(R.drawable.share_black);
        setRightImgListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isNetworkAvailable(OneKey4GMainActivity.this)) {
                    ShareUtil.jumpShareNoTip(OneKey4GMainActivity.this, "", "", "", "", 32, null);
                } else {
                    showProgressDialog("正在加载...");
                    getShareTemplate();
                }
            }
        });
        String titleName = getIntent().getStringExtra("titileName");
        if(TextUtils.isEmpty(titleName)){
            titleName = tabsName[0];
        }
        setTitleNameByString(titleName);
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                OneKey4GMainActivity.this.finish();
            }
        });
    }

    /**
     * Fills in the header views, including the two speed fields that the traffic Handler writes to
     * from onResume onward.
     */
    private void initHeadView() {
        backNull();
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(mContext));
        userStar = (UserStartView) findViewById(R.id.us_start);
        tvUpstream = (TextView) findViewById(R.id.tvUpstream);
        tvDownstream = (TextView) findViewById(R.id.tvDownstream);
    }

    /**
     * Takes bytes per second and divides by 1024 to pass kilobytes to FlowUtils.getFormatFlow, so
     * 2048 bytes becomes 2.0; tx fills the upstream field and rx the downstream one.
     */
    public void updateFlowTime(long curRx, long curTx) {
        String txStr = FlowUtils.getFormatFlow(curTx / 1024f);
        String rxStr = FlowUtils.getFormatFlow(curRx / 1024f);
        tvUpstream.setText(txStr + "/s");
        tvDownstream.setText(rxStr + "/s");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the baseline so the first sample after a pause does not count the paused time;
        // with a zero delay the first tick runs at once and usually shows zero.
        curRx = TrafficStats.getTotalRxBytes();
        curTx = TrafficStats.getTotalTxBytes();
        handlerTodeyFlow.sendEmptyMessageDelayed(0, 0);
    }

    @Override
    protected void onPause() {
        // Drops the pending tick, which ends the self-rescheduling loop until onResume starts it
        // again.
        handlerTodeyFlow.removeMessages(0);
        super.onPause();
    }

    private void initUserInfo(OneKeyJiasuChanceResponse oneKeyJiasuChanceResponse) {
        userStar.setStartLevel(oneKeyJiasuChanceResponse.star_level);
        jiasuView.setUserInfo(oneKeyJiasuChanceResponse);
    }

    private void initLimitStatus(OneKeyLimitIndexResponse oneKeyLimitIndexResponse) {
        limitView.setUserInfo(oneKeyLimitIndexResponse);
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vPager_recommend);
        rgTagName = (RadioGroup) findViewById(R.id.radioGroup_tag_name);
        // A weight of 1.0 on every button splits the tab row into equal widths.
        RadioGroup.LayoutParams rbtnParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
        for (int i = 0; i < tabCount; i++) {
            radioButton = new RadioButton(this);
            // Both listeners depend on this id equalling the position.
            radioButton.setId(i);
            // Hides the radio circle so the button looks like a tab.
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setText(tabsName[i]);
            radioButton.setClickable(true);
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
        rgTagName.setOnCheckedChangeListener(tabChangeListener);
        jiasuView = new OneKey4GAccelerateView(this);
        jiasuView.setCallBackListener(callBackListener);
        // Shows a dialog, gets a client token, then runs the acceleration with that token; an
        // unsuccessful token answer closes the dialog without any message.
        jiasuView.setAccleListener(new OneKey4GAccelerateView.AcceleInterface() {
            @Override
            public void startAccele() {
                showProgressDialog("正在加速...");
                NetmonitorManager.getClientToken(new RestCallBackLLms<Client_Token_Response>() {
                    @Override
                    public void success(Client_Token_Response t) {
                        if (t.isSuccess()) {
                            NetmonitorManager.oneKeyJiaSu(t.token, runResponseRestCallBackLLms);
                        } else {
                            stopLoadingView();
                        }
                    }

                    @Override
                    public void failure(RestError re) {
                        stopLoadingView();
                        ConnectNetErrorShow.showErrorMsg(re);
                    }
                });
            }
        });
        limitView = new OneKey4GLimitView(this);
        limitView.setCallBackListener(callBackListener);
        viewList.add(jiasuView);
        viewList.add(limitView);
        // Pager positions follow viewList order, matching the tab ids.
        viewPager.setAdapter(new RecommendPagerAdapter(viewList));
        viewPager.setOnPageChangeListener(new MyPageListener());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        // The page listener is already attached, so a move to another page goes through
        // onPageSelected to sync the tabs and title.
        viewPager.setCurrentItem(indexPostion);
    }

    class MyPageListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Records the page, checks the matching tab, sets the title to that tab's label (replacing
         * any title from the intent), and restyles every button.
         */
        public void onPageSelected(int toIndex) {
            index = toIndex;
            // check() alone would call tabChangeListener, first with the old page's id.
            rgTagName.setOnCheckedChangeListener(null);
            rgTagName.check(toIndex);
            rgTagName.setOnCheckedChangeListener(tabChangeListener);
            setTitleNameByString(tabsName[index]);
            int childCount = rgTagName.getChildCount();
            for (int i = 0; i < childCount; i++) {
                radioButton = (RadioButton) rgTagName.getChildAt(i);
                if (i == toIndex) {
                    radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));
                } else {
                    radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Asks for template "32", the same share type passed to ShareUtil; an unsuccessful answer
     * falls back to the plain share screen with empty fields.
     */
    private void getShareTemplate() {

        NetmonitorManager.shareTemplate("32", new RestCallBackLLms<ShareTemplate_Response>() {
            @Override
            public void success(ShareTemplate_Response response) {
                stopLoadingView();
                if (response.isSuccess()) {
                    ShareUtil.jumpShare(OneKey4GMainActivity.this, response.tplTitle,
                            response.tplText, response.tplIcon, response.tplUrl, response.shareId,
                            32, response.channels);
                } else {
                    ShareUtil.jumpShareNoTip(OneKey4GMainActivity.this, "", "", "", "", 32, null);
                }
            }

            @Override
            public void failure(RestError error) {
                stopLoadingView();
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }

    /**
     * Every request path closes the shared progress dialog here.
     */
    private void stopLoadingView() {
        dismisProgressDialog();
    }

    /**
     * Total received and sent byte counters at the last sample; onResume and each tick reset them.
     */
    private long curRx, curTx;

    // Samples total traffic every 2 seconds and shows the average up/down speed per second.
    private Handler handlerTodeyFlow = new Handler() {

        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // Message 0 is the only one handled; it is sent from onResume and by the
                    // handler itself.
                    case 0:
                        // Shows zero when neither counter has grown, or when neither Wi-Fi nor
                        // mobile is connected. In that case the stored totals are moved to the
                        // current counters.
                        if ((TrafficStats.getTotalRxBytes() <= curRx && TrafficStats.getTotalTxBytes() <= curTx) ||
                                (NetTrafficService.wifiState != NetworkInfo.State.CONNECTED && NetTrafficService.mobileState != NetworkInfo.State.CONNECTED)) {
                            updateFlowTime(0, 0);
                        } else {

                            // Divides each difference by 2 because samples are 2 seconds apart;
                            // for example, 409600 new received bytes gives 204800 per second,
                            // shown as about 200 KB/s.
                            updateFlowTime((TrafficStats.getTotalRxBytes() - curRx) / 2, (TrafficStats.getTotalTxBytes() - curTx) / 2);
                        }
                        // The baseline moves after every tick, including the zero case, so each
                        // difference covers exactly one interval.
                        curRx = TrafficStats.getTotalRxBytes();
                        curTx = TrafficStats.getTotalTxBytes();
                        // Schedules the next tick; only removeMessages in onPause stops the chain.
                        handlerTodeyFlow.sendEmptyMessageDelayed(0, 2000);
                        break;
                    default:
                        break;
                }
            }
        }
    };


}
