/*
 * Hosts a two-page screen: page 0 is the 4G acceleration view and page 1 is the traffic lock view,
 * kept in step with a row of radio tabs and the title bar. On create it opens one progress dialog
 * and fires two requests, acceleration chances and lock status, whose callbacks feed the two
 * views. The accelerate button runs a chain: fetch a client token, run acceleration with it, then
 * query the chances again so the page refreshes. While the screen is resumed, a handler samples
 * the device's total traffic counters every two seconds and shows upload and download rates in the
 * header.
 */
package qzyd.speed.nethelper.onekey4G;

import android.content.Context;
import android.content.Intent;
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

public class OneKey4GCpMainActivity extends BaseActivity implements View.OnClickListener
{

    private ViewPager viewPager;
    private RadioGroup rgTagName;
    private OneKey4GAccelerateView jiasuView;
    private OneKey4GLimitView limitView;
    private UserStartView userStar;
    private RadioButton radioButton;
    /**
     * Page order is fixed: index 0 is jiasuView and index 1 is limitView, matching tabsName and
     * the radio ids set in initView.
     */
    List<View> viewList = new ArrayList<>();
    int index;
    int moveX;
    int width;
    /**
     * Given to both pages; the body of doWork is empty, so notifications such as the limit view's
     * doWork(1, status) have no effect on this screen.
     */
    ICallBackListener callBackListener = new ICallBackListener()
    {
        @Override
        public void doWork(int flag, Object object)
        {
        }
    };
    /**
     * The order sets the tab ids, the pager indices and the titles that onPageSelected shows for
     * each page.
     */
    private String[] tabsName = new String[]{"4G加速", "流量安心锁"};
    private int tabCount = tabsName.length;
    RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            // checkedId can be compared with the child index because initView gives each radio
            // button the id i.
            for (int j = 0; j < group.getChildCount(); j++)
            {
                radioButton = (RadioButton) group.getChildAt(j);
                if (j == checkedId)
                {
                    radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));
                    // Moving the pager fires onPageSelected, which calls check() again with this
                    // listener detached, so the two listeners do not call each other in a loop.
                    viewPager.setCurrentItem(j);
                }
                else
                {
                    radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
                }
            }
        }
    };
    private int indexPostion;
    private Context mContext;
    private TextView tv_phone;
    /**
     * The progress dialog stays open across the whole chain. Each failure branch closes it, and on
     * success it is closed only when chanceResponseRestCallBackLLms receives the refreshed
     * chances.
     */
    private void initListener()
    {
        jiasuView.setAccleListener(new OneKey4GAccelerateView.AcceleInterface()
        {
            @Override
            public void startAccele()
            {
                showProgressDialog("正在加速...");
                // A fresh client token is fetched before every acceleration, because oneKeyJiaSu
                // needs it as an argument.
                NetmonitorManager.getClientToken(new RestCallBackLLms<Client_Token_Response>()
                {
                    @Override
                    public void success(Client_Token_Response t)
                    {
                        if (t.isSuccess())
                        {
                            NetmonitorManager.oneKeyJiaSu(t.token, runResponseRestCallBackLLms);
                        }
                        else
                        {
                            stopLoadingView();
                        }
                    }

                    @Override
                    public void failure(RestError re)
                    {
                        stopLoadingView();
                        ConnectNetErrorShow.showErrorMsg(re);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_4g);
        mContext = this;
        // Selects the starting page; 1 opens the lock page, and 0 or any other value is recorded
        // as the acceleration page below.
        indexPostion = getIntent().getIntExtra("index", 0);
        obView();

        initHeadView();
        initView();

        // One dialog covers both parallel requests, so whichever callback finishes first closes
        // it, even if the other request is still running.
        showProgressDialog();
        NetmonitorManager.oneKeyJiaSuChance(chanceResponseRestCallBackLLms);
        NetmonitorManager.oneKeyLimitIndex(limitIndexResponseRestCallBackLLms);
        if (indexPostion == 1)
        {
            SPUserApp.setNewFuncionClick("NEW_FUNCION__ANXINSUO");
            RecordBussiness.addPageRecord("4GXS");
        }
        else
        {
            SPUserApp.setNewFuncionClick("NEW_FUNCION_JIASU");
            RecordBussiness.addPageRecord("4GJS");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void obView()
    {
        setRightImageVISIBLE();
        setRightImageIcon(R.drawable.share_black);
        setRightImgListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When offline, the share screen opens with empty texts and type 32, without
                // waiting for a template request that could not succeed.
                if (!NetUtils.isNetworkAvailable(OneKey4GCpMainActivity.this))
                {
                    ShareUtil.jumpShareNoTip(OneKey4GCpMainActivity.this, "", "", "", "", 32, null);
                }
                else
                {
                    showProgressDialog("正在加载...");
                    getShareTemplate();
                }
            }
        });
        // The extra key is read exactly as spelled; a missing or empty title falls back to the
        // first tab's name.
        String titleName = getIntent().getStringExtra("titileName");
        if (TextUtils.isEmpty(titleName))
        {
            titleName = tabsName[0];
        }
        setTitleNameByString(titleName);
        setLeftBtnListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private TextView tvUpstream,tvDownstream;

    private void initHeadView()
    {
        backNull();
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(mContext));
        userStar = (UserStartView) findViewById(R.id.us_start);
        tvUpstream = (TextView) findViewById(R.id.tvUpstream);
        tvDownstream = (TextView) findViewById(R.id.tvDownstream);
    }

    /**
     * Byte counters read at the previous tick; each tick reports the growth since these baselines.
     */
    private long curTx;
    private long curRx;
    /**
     * The arguments are bytes per second (download first, then upload), divided by 1024 before
     * formatting. For example, 2048 bytes/s becomes 2.0F.
     */
    public void updateFlowTime(long currCurRx,long currCurTx)
    {
        String currCurTxStr = FlowUtils.getFormatFlow(currCurTx / 1024.0F);
        String currCurRxStr = FlowUtils.getFormatFlow(currCurRx / 1024.0F);

        tvUpstream.setText(currCurTxStr + "/s");
        tvDownstream.setText(currCurRxStr + "/s");
    }
    /**
     * Drives a self-repeating tick on message 0. onResume starts it and onPause stops it.
     */
    private Handler handlerTodeyFlow = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg != null)
            {
                switch (msg.what)
                {
                    case 0:
                    {
                        // && binds tighter than ||. The rate shows zero when neither counter grew,
                        // or when neither Wi-Fi nor mobile is connected. The baselines are moved to
                        // the current counters in that case.
                        if (TrafficStats.getTotalRxBytes() <= curRx && TrafficStats.getTotalTxBytes() <= curTx ||
                                (NetTrafficService.wifiState != NetworkInfo.State.CONNECTED &&
                                        NetTrafficService.mobileState != NetworkInfo.State.CONNECTED))
                        {
                            updateFlowTime(0,0);
                        }
                        else
                        {
                            // Traffic is sampled every 2000 ms, so halving the difference gives
                            // bytes per second. For example, a download growth of 4096 bytes since
                            // the last tick shows 2048 bytes/s.
                            updateFlowTime((TrafficStats.getTotalRxBytes() - curRx) / 2, (TrafficStats.getTotalTxBytes() - curTx) / 2);
                        }
                        // The baselines are reset on every tick, including the zero-rate case, so
                        // the next tick measures only the following two seconds.
                        curRx = TrafficStats.getTotalRxBytes();
                        curTx = TrafficStats.getTotalTxBytes();

                        // The tick schedules itself again; only removeMessages(0) in onPause
                        // breaks the loop.
                        handlerTodeyFlow.sendEmptyMessageDelayed(0, 2000);
                    }
                    break;
                }
            }
        }
    };
    @Override
    protected void onResume()
    {
        super.onResume();
        // Baselines are taken fresh so the first tick does not count traffic used while the screen
        // was paused.
        curRx = TrafficStats.getTotalRxBytes();
        curTx = TrafficStats.getTotalTxBytes();
        handlerTodeyFlow.sendEmptyMessageDelayed(0, 0);
    }
    @Override
    protected void onPause()
    {
        // Removes the pending tick so that no sampling runs while the activity is not in the
        // foreground.
        handlerTodeyFlow.removeMessages(0);
        super.onPause();
    }

    private void initUserInfo(OneKeyJiasuChanceResponse response)
    {
        // Sets the user's star level in the header and passes the same response to the
        // acceleration page.
        userStar.setStartLevel(response.star_level);
        jiasuView.setUserInfo(response);
    }

    private void initLimitStatus(OneKeyLimitIndexResponse response)
    {
        limitView.setUserInfo(response);
    }

    RestCallBackLLms<OneKeyLimitIndexResponse> limitIndexResponseRestCallBackLLms = new RestCallBackLLms<OneKeyLimitIndexResponse>()
    {
        @Override
        public void success(OneKeyLimitIndexResponse oneKeyLimitIndexResponse)
        {
            stopLoadingView();
            // A null or unsuccessful response only closes the dialog and leaves the lock page
            // unchanged, with no message to the user.
            if (oneKeyLimitIndexResponse != null)
            {
                if (oneKeyLimitIndexResponse.isSuccess())
                {
                    initLimitStatus(oneKeyLimitIndexResponse);
                }
            }
        }

        @Override
        public void failure(RestError error)
        {
            stopLoadingView();
            ConnectNetErrorShow.showErrorMsg(error);
        }
    };
    RestCallBackLLms<OneKeyJiasuChanceResponse> chanceResponseRestCallBackLLms = new RestCallBackLLms<OneKeyJiasuChanceResponse>()
    {
        @Override
        public void success(OneKeyJiasuChanceResponse oneKeyJiasuChanceResponse)
        {
            stopLoadingView();
            if (oneKeyJiasuChanceResponse != null)
            {
                if (oneKeyJiasuChanceResponse.isSuccess())
                {
                    // Also reached after a successful acceleration, because
                    // runResponseRestCallBackLLms queries the chances again; this refreshes the
                    // countdown and the used count.
                    initUserInfo(oneKeyJiasuChanceResponse);
                }
            }
        }

        @Override
        public void failure(RestError error)
        {
            stopLoadingView();
            ConnectNetErrorShow.showErrorMsg(error);
        }
    };

    RestCallBackLLms<OneKeyJiasuRunResponse> runResponseRestCallBackLLms = new RestCallBackLLms<OneKeyJiasuRunResponse>()
    {
        @Override
        public void success(OneKeyJiasuRunResponse oneKeyJiasuRunResponse)
        {
            if (oneKeyJiasuRunResponse.isSuccess())
            {
                // 加速成功后重新查询加速次数，页面显示加速倒计时和已用次数
                NetmonitorManager.oneKeyJiaSuChance(chanceResponseRestCallBackLLms);
            }
            else
            {
                // The dialog is closed here only on failure; on success the chance callback closes
                // it.
                stopLoadingView();
                ToastUtils.showToastShort(mContext, oneKeyJiasuRunResponse.failReason);
            }
        }

        @Override
        public void failure(RestError error)
        {
            stopLoadingView();
            ConnectNetErrorShow.showErrorMsg(error);
        }
    };

    private void initView()
    {
        viewPager = (ViewPager) findViewById(R.id.vPager_recommend);
        rgTagName = (RadioGroup) findViewById(R.id.radioGroup_tag_name);
        // A weight of 1 on every button splits the group's width evenly between the tabs.
        RadioGroup.LayoutParams rbtnParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < tabCount; i++)
        {
            radioButton = new RadioButton(this);
            // Using the loop index as the view id ties the checked id to the pager index that both
            // listeners rely on.
            radioButton.setId(i);
            // A transparent button drawable hides the radio circle, so only the text and
            // background show the selection.
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setText(tabsName[i]);
            radioButton.setClickable(true);
            // Tab 0 gets the selected style here. When the screen starts on page 1, the restyle
            // happens through MyPageListener once setCurrentItem moves the pager.
            if (i == 0)
            {
                radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));
            }
            else
            {
                radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
            }
            radioButton.setGravity(Gravity.CENTER);

            rgTagName.addView(radioButton, rbtnParams);
        }
        rgTagName.setOnCheckedChangeListener(tabChangeListener);
        jiasuView = new OneKey4GAccelerateView(this);
        jiasuView.setCallBackListener(callBackListener);
        limitView = new OneKey4GLimitView(this);
        limitView.setCallBackListener(callBackListener);
        viewList.add(jiasuView);
        viewList.add(limitView);

        viewPager.setAdapter(new RecommendPagerAdapter(viewList));
        // The listener is attached before setCurrentItem(indexPostion), so a starting page other
        // than 0 is reported to it and updates the tabs and the title.
        viewPager.setOnPageChangeListener(new MyPageListener());
        // Must run after jiasuView is created, because it registers the accelerate listener on
        // that view.
        initListener();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;

        viewPager.setCurrentItem(indexPostion);

    }

    /**
     * Keeps the tabs, the title and the shared index field in step when the user swipes between
     * pages.
     */
    class MyPageListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int toIndex)
        {
            index = toIndex;
            // check() alone would call tabChangeListener, first with the old page's id.
            rgTagName.setOnCheckedChangeListener(null);
            rgTagName.check(toIndex);
            rgTagName.setOnCheckedChangeListener(tabChangeListener);
            // The title follows the page and replaces the one passed in the intent once a page is
            // selected.
            setTitleNameByString(tabsName[index]);
            for (int current = 0; current < rgTagName.getChildCount(); current++)
            {
                radioButton = (RadioButton) rgTagName.getChildAt(current);
                if (current == toIndex)
                {
                    radioButton.setTextColor(getResources().getColor(R.color.t_black_light));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c_white));

                }
                else
                {
                    radioButton.setTextColor(getResources().getColor(R.color.t_gray));
                    radioButton.setBackgroundColor(getResources().getColor(R.color.c3));
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    }

    /**
     * 获取分享的模板
     */
    private void getShareTemplate()
    {
        // Template type "32" matches the share type 32 passed to ShareUtil in both branches.
        NetmonitorManager.shareTemplate("32", new RestCallBackLLms<ShareTemplate_Response>()
        {
            @Override
            public void success(ShareTemplate_Response response)
            {
                stopLoadingView();

                if (response.isSuccess())
                {
                    ShareUtil.jumpShare(OneKey4GCpMainActivity.this, response.tplTitle, response.tplText, response.tplIcon, response.tplUrl, response.shareId, 32, response.channels);
                }
                else
                {
                    // An unsuccessful template response still opens the share screen, using the
                    // same empty-text form as the offline case.
                    ShareUtil.jumpShareNoTip(OneKey4GCpMainActivity.this, "", "", "", "", 32, null);
                }
            }

            @Override
            public void failure(RestError re)
            {
                stopLoadingView();
                ConnectNetErrorShow.showErrorMsg(re);

            }
        });
    }

    private void stopLoadingView()
    {
        dismisProgressDialog();
    }

    @Override
    public void onClick(View v)
    {

    }
}
