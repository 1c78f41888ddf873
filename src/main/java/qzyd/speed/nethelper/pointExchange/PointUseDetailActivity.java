/*
 * Shows a user's point balance, an optional recharge button and optional top and bottom advert
 * banners, all filled from one points-exchange request. onCreate binds the views, hides both
 * banners, starts the loading indicator and then asks NetmonitorManager for the data. The success
 * callback stops the indicator. Only for a return code of "0000" does it pass the response to
 * setUserPointBalance and to loadPointRuleData, which fills the banners through setBannerData. The
 * response is kept in phonePoint so the recharge button's click handler can read its target URL
 * and title later.
 */
package qzyd.speed.nethelper.pointExchange;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.PointExchangeFlowData;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

public class PointUseDetailActivity extends BaseActivity{

    public static String TAG = "PointUseDetailActivity";
    private CoverAdvertView topBanner, bottomBanner;
    private LoadingView loadingView;
    private Get_Phonefare_Response phonePoint;
    private TextView user_point;
    private TextView tv_phone_recharge,right_point;
    private RelativeLayout rl_top;
    private PointExchangeFlowData pointExchangeFlowIndex;
    private View ll_stayLayoutLoc;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_use_detail);
        mContext = this;
        loadingView = new LoadingView(this);
        // Views must be bound before the request below, because the success callback writes
        // straight into user_point, right_point, tv_phone_recharge and the banners.
        initView();
        loadingView.setTipMsg("正在加载中...");
        loadingView.start();
        requestUserPointExchange();
    }

    private void initView() {
        setRightButtonGone();
        setTitleNameByString("积分使用明细");
        setLeftBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        findViewById(R.id.v_line_split).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvTitle)).setTextColor(Color.WHITE);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rl_top.setBackgroundResource(R.color.text_21B2FF);
        ((ImageView) findViewById(R.id.btnTitleLeft)).setImageResource(R.drawable.icon_back_white);
        user_point = (TextView) findViewById(R.id.user_point);
        tv_phone_recharge = (TextView) findViewById(R.id.tv_phone_recharge);
        right_point = (TextView) findViewById(R.id.right_point);
        topBanner = (CoverAdvertView) findViewById(R.id.topBanner);
        bottomBanner = (CoverAdvertView) findViewById(R.id.bottomBanner);
        // Both banners start hidden, so they stay hidden when the request fails or the response
        // carries no banner data.
        topBanner.setVisibility(View.GONE);
        bottomBanner.setVisibility(View.GONE);
        tv_phone_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before a response is stored, or with an empty button_open_url, are
                // ignored.
                if (phonePoint != null) {
                    if (!TextUtils.isEmpty(phonePoint.button_open_url)) {
                        // A URL not starting with "http" is treated as relative and prefixed with
                        // HttpGetConstast.BASE_URL, so "/mall" becomes BASE_URL + "/mall", while
                        // one starting with "https" passes through unchanged; the result goes
                        // through PushUtil.replaceUrl, and an empty button_open_title falls back
                        // to a fixed default title.
                        IntentUtil.gotoWebView(mContext, 2,
                                (!TextUtils.isEmpty(phonePoint.button_open_title)) ? phonePoint.button_open_title : "积分商城",
                                PushUtil.replaceUrl(mContext,
                                        (!phonePoint.button_open_url.startsWith("http")) ?
                                                HttpGetConstast.BASE_URL + phonePoint.button_open_url :
                                                phonePoint.button_open_url));
                    }
                }
            }
        });
    }

    private void requestUserPointExchange() {
        NetmonitorManager.getUserPointExchange(new RestCallBackLLms<Get_Phonefare_Response>() {
            @Override
            public void success(Get_Phonefare_Response phonefare_response) {
                // Stopping the indicator before the return-code check closes it for both outcomes;
                // failure stops it as well.
                loadingView.stop();
                phonePoint = phonefare_response;
                if (phonePoint.returnCode.equals("0000")) {
                    setUserPointBalance(phonePoint);
                    loadPointRuleData(phonePoint);
                    int rule_version = ShareManager.getInt(App.context, "rule_version", 0);
                    if (rule_version < phonePoint.rule_version) {

                    }
                } else {
                    // Any return code other than "0000" leaves the screen unfilled and only shows
                    // returnInfo; concatenating with "" turns a null returnInfo into the text
                    // "null" instead of throwing.
                    ToastUtils.showToastLong(App.context, "" + phonePoint.returnInfo);
                }
            }

            @Override
            public void failure(RestError restError) {
                ConnectNetErrorShow.showErrorMsgWithoutLocal(restError);
                loadingView.stop();
            }
        });
    }

    private void setUserPointBalance(Get_Phonefare_Response phonePoint) {
        user_point.setText("" + phonePoint.inte_balance);
        right_point.setText(phonePoint.inte_balance + "分");
        // When button_enable is empty the button keeps its current visibility; "1" shows it with
        // button_name as text, and any other value makes it INVISIBLE, which keeps its layout
        // space unlike GONE.
        if (!TextUtils.isEmpty(phonePoint.button_enable)) {
            if (phonePoint.button_enable.equals("1")) {
                tv_phone_recharge.setVisibility(View.VISIBLE);
                tv_phone_recharge.setText(phonePoint.button_name);
            } else {
                tv_phone_recharge.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A null argument changes nothing; banners are refreshed only when pointExchangeFlowIndex is
     * present and otherwise keep their current visibility.
     */
    public void loadPointRuleData(Get_Phonefare_Response phonePoint) {
        if (phonePoint != null) {
            if(phonePoint.pointExchangeFlowIndex != null){
                pointExchangeFlowIndex = phonePoint.pointExchangeFlowIndex;
                setBannerData();
            }
            // Reassigning phonePoint here means any caller of this public method also changes what
            // the recharge button opens.
            this.phonePoint = phonePoint;
        }
    }

    /**
     * Reads pointExchangeFlowIndex without a null check, so it relies on loadPointRuleData having
     * checked it first.
     */
    private void setBannerData(){
        // Each banner is shown only when its image URL is non-empty and its IsCloseAd() returns
        // false, and is set GONE otherwise, so the two are decided independently.
        if (!TextUtils.isEmpty(pointExchangeFlowIndex.topBannerImageUrl) && !topBanner.IsCloseAd()) {
            topBanner.setVisibility(View.VISIBLE);
            topBanner.setAdvertData(pointExchangeFlowIndex.topBannerImageUrl, pointExchangeFlowIndex.topBannerOpenTitle, pointExchangeFlowIndex.topBannerOpenUrl);
        } else {
            topBanner.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pointExchangeFlowIndex.bottomBannerImageUrl) && !bottomBanner.IsCloseAd()) {
            bottomBanner.setVisibility(View.VISIBLE);
            bottomBanner.setAdvertData(pointExchangeFlowIndex.bottomBannerImageUrl, pointExchangeFlowIndex.bottomBannerOpenTitle, pointExchangeFlowIndex.bottomBannerOpenUrl);
        } else {
            bottomBanner.setVisibility(View.GONE);
        }
    }

}
