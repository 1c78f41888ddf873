/*
 * Shows a one-key jiasu panel driven by an OneKeyJiasuChanceResponse. setUserInfo stores the
 * response, fills the speed labels and moves the view into the status the response reports.
 * setJiasuStatus picks the circle images and which one of the four hint layouts is visible. In
 * status 2 a Handler counts jiaSuTime down once per second and, when it runs out, asks the
 * response for the next status; attaching and detaching the view resume and stop that tick. Taps
 * on the circle go to the AcceleInterface set by setAccleListener, the net link opens
 * ATWebActivity, and the rule header folds and unfolds a WebView whose help page is loaded in
 * initView.
 */
package qzyd.speed.nethelper.onekey4G;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.response.OneKeyJiasuChanceResponse;
import qzyd.speed.nethelper.layout.BaseLinearLayout;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.stat.xmlstat.RecordEvent;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.DateUtils;

public class OneKey4GAccelerateView extends BaseLinearLayout implements View.OnClickListener {

    private ImageView oneKetJiasuView;
    private ImageView oneKetJiasuViewBg;
    private TextView tvDownLimit;
    private TextView tvDownLimit2;
    private TextView tvDownLimit3;
    private TextView tvDownLimit4;
    private OneKeyJiasuChanceResponse userInfo;
    private View layout_hint_start;
    private View layout_hint_doing;
    private View layout_hint_again;
    private View layout_hint_end;
    private TextView jiasuTimeFen;
    private TextView jiasuTimeFenUnit;
    private TextView jiasuTimeMiao;
    private TextView jiasuTimeMiaoUnit;
    private TextView jiasuChanceEnd;
    private TextView jiasuTimeEnd;
    private TextView jiasuTimeAgain;
    private TextView netTiaociView;
    private WebView ruleWebView;
    private TextView userJiasuHint;
    private TextView userJiasuTip;
    private TextView userJiasuChance;
    private View userJiasuChanceLayout;
    private View ruleLayout;
    private ImageView ruleUpBtn;
    /**
     * Current display status: -1 when no response was given, otherwise the response's value;
     * setJiasuStatus handles -1 and 0 through 4 and leaves the images unchanged for any other
     * number.
     */
    private int status;
    private ICallBackListener callBackListener;
    public AcceleInterface acceleInterface;
    private Context mContext;

    public OneKey4GAccelerateView(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void initDate(Context context) {

    }

    @Override
    protected void addListener(Context context) {

    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.layout_one_key_4g_accelerate;
    }


    /**
     * Relies on the view fields found in initView. A null response gives status -1, which only
     * greys the circle and leaves the hint layouts and chance labels as they were.
     */
    public void setUserInfo(OneKeyJiasuChanceResponse userInfo) {
        this.userInfo = userInfo;
        if (userInfo == null)
            status = -1;
        else
            status = userInfo.getCurrentStatus();
        initMaxSpeedInfo();
        setJiasuStatus(status);

    }

    /************************加速时间**************************/
    long jiaSuTime = 0;
    /**
     * 加速剩余时间倒计时，每秒刷新一次
     */
    private Handler handlerTodeyFlow = new Handler() {
        // Each message 0 is one tick of the countdown, and only one tick is kept queued at a time,
        // so jiaSuTime drops by 1000 per second.
        public void handleMessage(Message msg) {
            if (msg != null)
                switch (msg.what) {
                    case 0:
                        // Example: with 2500 ms left, the ticks leave 1500, then 500, then -500,
                        // and the third tick switches status instead of scheduling another.
                        jiaSuTime -= 1000;
                        if (jiaSuTime <= 0) {
                            //加速到时
                            setJiasuStatus(userInfo.change2NextStatus(status));
                        } else {
                            setTime();
                            handlerTodeyFlow.sendEmptyMessageDelayed(0, 1000);
                        }
                        break;
                }
        }
    };

    /**
     * Notifies the listener with code 0 and the new status before any view changes, then refreshes
     * the tip and applies the look of that status.
     */
    private void setJiasuStatus(int currentStatus) {
        this.status = currentStatus;
        if (callBackListener != null) {
            callBackListener.doWork(0, status);
        }
        setJiasuViewInfo();
        switch (status) {
            // Both "no data" (-1) and status 0 show the same grey circle without touching the hint
            // layouts, so they never read userInfo and stay usable with a null response.
            case -1:
            case 0:
                oneKetJiasuView.setImageResource(R.drawable.one_key_jiasu_circle_out);
                oneKetJiasuViewBg.setImageResource(R.drawable.one_key_circle_gray);
                break;
            case 1:
                setJisuStatusInit();
                break;
            case 2:
                setJisuStatusDoing();
                break;
            case 3:
                setJisuStatusAgain();
                break;
            case 4:
                setJisuStatusEnd();
                break;
        }


    }

    /**
     * Status 1: blue circle with the start hint and the monthly chance counts.
     */
    private void setJisuStatusInit() {
        oneKetJiasuView.setImageResource(R.drawable.one_key_jiasu_circle_out);
        oneKetJiasuViewBg.setImageResource(R.drawable.one_key_circle_blue);
        disableAllStatus();
        setUserChanceInfo();
        layout_hint_start.setVisibility(View.VISIBLE);
    }

    /**
     * Status 2: takes the remaining time from the response, spins the inner circle and starts the
     * per-second countdown.
     */
    private void setJisuStatusDoing() {
        jiaSuTime = userInfo.getOverplusTime();
        oneKetJiasuViewBg.setImageResource(R.drawable.one_key_circle_blue_dark);
        oneKetJiasuView.setImageResource(R.drawable.one_key_jiasu_circle_doing);
        // A LinearInterpolator keeps the rotation at constant speed, so repeated cycles of the
        // animation show no easing pause.
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.circle);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        oneKetJiasuView.startAnimation(operatingAnim);
        disableAllStatus();
        setUserChanceInfo();
        layout_hint_doing.setVisibility(View.VISIBLE);
        // Draws the first value at once, because the first tick only arrives a second later.
        setTime();
        // Clearing queued ticks first keeps a repeated entry into status 2 from leaving two ticks
        // pending, which would make the time fall twice per second.
        handlerTodeyFlow.removeMessages(0);
        handlerTodeyFlow.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the countdown from the value still held in jiaSuTime. The hasMessages check
        // avoids queueing a second tick when one is already pending.
        if (status == 2 && jiaSuTime > 0 && !handlerTodeyFlow.hasMessages(0)) {
            handlerTodeyFlow.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so the Handler stops counting while the view is off screen.
        handlerTodeyFlow.removeMessages(0);
        super.onDetachedFromWindow();
    }

    private void setTime() {
        // Element 0 of the split time drives the jiasuTimeFen pair and element 1 the jiasuTimeMiao
        // pair. A pair is hidden when its value is zero or less, so at most one of them may show.
        long timeStr[] = DateUtils.replaceMillSecondToMinute(jiaSuTime);
        if (timeStr[0] > 0) {
            jiasuTimeFen.setVisibility(View.VISIBLE);
            jiasuTimeFen.setText("" + timeStr[0]);
            jiasuTimeFenUnit.setVisibility(View.VISIBLE);
        } else {
            jiasuTimeFen.setVisibility(View.GONE);
            jiasuTimeFenUnit.setVisibility(View.GONE);
        }
        if (timeStr[1] > 0) {
            jiasuTimeMiao.setVisibility(View.VISIBLE);
            jiasuTimeMiao.setText("" + timeStr[1]);
            jiasuTimeMiaoUnit.setVisibility(View.VISIBLE);
        } else {
            jiasuTimeMiao.setVisibility(View.GONE);
            jiasuTimeMiaoUnit.setVisibility(View.GONE);
        }
    }

    /**
     * Status 3: blue circle with the again hint, whose text formats timeLongByEveryTime from the
     * response into the one_key_jiasu_last_time string.
     */
    private void setJisuStatusAgain() {
        oneKetJiasuView.setImageResource(R.drawable.one_key_jiasu_circle_out);

        oneKetJiasuViewBg.setImageResource(R.drawable.one_key_circle_blue);
        disableAllStatus();
        setUserChanceInfo();

        String jiasuAgain = mContext.getString(R.string.one_key_jiasu_last_time, DateUtils.replaceMillSecondToMinuteUnit(userInfo.timeLongByEveryTime));
        jiasuTimeAgain.setText(jiasuAgain);
        layout_hint_again.setVisibility(View.VISIBLE);
    }

    /**
     * Status 4: same text as status 3, but with a grey circle and the end hint layout.
     */
    private void setJisuStatusEnd() {
        oneKetJiasuView.setImageResource(R.drawable.one_key_jiasu_circle_out);
        oneKetJiasuViewBg.setImageResource(R.drawable.one_key_circle_gray);
        disableAllStatus();
        setUserChanceInfo();

        String jiasuAgain = mContext.getString(R.string.one_key_jiasu_last_time, DateUtils.replaceMillSecondToMinuteUnit(userInfo.timeLongByEveryTime));
        jiasuTimeEnd.setText(jiasuAgain);
        layout_hint_end.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all four hint layouts so each status method can then show exactly one.
     */
    private void disableAllStatus() {
        layout_hint_start.setVisibility(View.GONE);
        layout_hint_doing.setVisibility(View.GONE);
        layout_hint_again.setVisibility(View.GONE);
        layout_hint_end.setVisibility(View.GONE);
    }

    /**
     * Needs a non-null userInfo. Example: star level name "X", is4g 1, 2 used of 5 gives the hint
     * "X4G用户免费体验5次" and the counter "2/5"; any is4g other than 1 uses "非4G用户".
     */
    private void setUserChanceInfo() {
        userJiasuHint.setVisibility(View.VISIBLE);
        userJiasuChanceLayout.setVisibility(View.VISIBLE);
        StringBuilder jiasuHint = new StringBuilder();
        jiasuHint.append(userInfo.star_level_name);
        if (userInfo.is4g == 1) {
            jiasuHint.append("4G用户");
        } else {
            jiasuHint.append("非4G用户");
        }
        jiasuHint.append("免费体验");
        jiasuHint.append(userInfo.maxTimeEveryMonth + "次");
        String chanceHint = "" + userInfo.hasUseTimeWithThisMonth + "/" + userInfo.maxTimeEveryMonth;

        userJiasuHint.setText(jiasuHint.toString());
        userJiasuChance.setText(chanceHint);
    }

    /**
     * The tip label is made visible even with no response, but its text only changes when a
     * response exists.
     */
    private void setJiasuViewInfo() {
        userJiasuTip.setVisibility(View.VISIBLE);
        if (userInfo == null) {
            return;
        }
        userJiasuTip.setText(userInfo.tip);
    }

    /**
     * 设置最大下载速度
     */
    private void initMaxSpeedInfo() {
        // The speed text is copied into all four limit labels; with no response or empty text they
        // keep their previous content.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.downloadSpeed)) {
            tvDownLimit.setText(userInfo.downloadSpeed);
            tvDownLimit2.setText(userInfo.downloadSpeed);
            tvDownLimit3.setText(userInfo.downloadSpeed);
            tvDownLimit4.setText(userInfo.downloadSpeed);
        }
    }

    @Override
    protected void initView(Context context) {
        // The two circle images share one click target, so a tap on either starts the jiasu.
        oneKetJiasuView = (ImageView) findViewById(R.id.oneKetJiasuView);
        oneKetJiasuViewBg = (ImageView) findViewById(R.id.oneKetJiasuViewBg);
        oneKetJiasuView.setOnClickListener(this);
        oneKetJiasuViewBg.setOnClickListener(this);
        layout_hint_start = findViewById(R.id.layout_hint_start);
        layout_hint_doing = findViewById(R.id.layout_hint_doing);
        layout_hint_again = findViewById(R.id.layout_hint_again);
        layout_hint_end = findViewById(R.id.layout_hint_end);
        jiasuTimeFen = (TextView) findViewById(R.id.jiasuTimeFen);
        jiasuTimeFenUnit = (TextView) findViewById(R.id.jiasuTimeFenUnit);
        jiasuTimeMiao = (TextView) findViewById(R.id.jiasuTimeMiao);
        jiasuTimeMiaoUnit = (TextView) findViewById(R.id.jiasuTimeMiaoUnit);
        jiasuTimeAgain = (TextView) findViewById(R.id.jiasuTimeAgain);
        jiasuTimeEnd = (TextView) findViewById(R.id.jiasuTimeEnd);
        jiasuChanceEnd = (TextView) findViewById(R.id.jiasuChanceEnd);

        userJiasuHint = (TextView) findViewById(R.id.userJiasuHint);
        userJiasuTip = (TextView) findViewById(R.id.userJiasuTip);
        userJiasuChance = (TextView) findViewById(R.id.userJiasuChance);
        tvDownLimit = (TextView) findViewById(R.id.tvDownLimit);
        tvDownLimit2 = (TextView) findViewById(R.id.tvDownLimit2);
        tvDownLimit3 = (TextView) findViewById(R.id.tvDownLimit3);
        tvDownLimit4 = (TextView) findViewById(R.id.tvDownLimit4);
        userJiasuChanceLayout = findViewById(R.id.userJiasuChanceLayout);
        netTiaociView = (TextView) findViewById(R.id.netTiaociView);
        netTiaociView.setOnClickListener(this);
        ruleUpBtn = (ImageView) findViewById(R.id.ruleUpBtn);
        ruleLayout = findViewById(R.id.ruleLayout);
        ruleLayout.setOnClickListener(this);
        ruleWebView = (WebView) findViewById(R.id.ruleWebView);
        // The rule page starts hidden and is only shown by tapping ruleLayout.
        ruleWebView.setVisibility(View.GONE);
        ruleWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error hides the page again, even if the user had opened it.
                ruleWebView.setVisibility(View.GONE);
            }


        });
        ruleWebView.getSettings().setUseWideViewPort(true);
        ruleWebView.getSettings().setLoadWithOverviewMode(true);
        ruleWebView.getSettings().setBuiltInZoomControls(false);
        ruleWebView.getSettings().setSupportZoom(false);
        ruleWebView.getSettings().setDisplayZoomControls(false);
        ruleWebView.getSettings().setJavaScriptEnabled(true);
        ruleWebView.getSettings().setAllowFileAccess(true);
        ruleWebView.getSettings().setDefaultTextEncodingName(
                "utf-8");
        ruleWebView.getSettings().setLoadsImagesAutomatically(true);
        ruleWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webviewOntouchFill(ruleWebView);
        // The help page is loaded once here, ahead of the first unfold, so opening the rule
        // section only changes visibility.
        ruleWebView.loadUrl(HttpGetConstast.BASE_URL + "/assets/4GAccelerate/help.html");
    }


    public void setCallBackListener(ICallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * 处理加速按钮、网络调测和规则展开的点击
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.oneKetJiasuView:
            case R.id.oneKetJiasuViewBg:
                // Needs setAccleListener to have been called before the first tap, because the
                // interface is used without a null check.
                acceleInterface.startAccele();
                break;
            case R.id.netTiaociView:
                //网络调测
                RecordEvent.getInstance();
                UserAction.updateAction("sgwltcCnt");
                Intent it = new Intent(mContext, ATWebActivity.class);
                it.putExtra("url", HttpGetConstast.BASE_URL + "/feedback/index");
                it.putExtra("from", mContext.getString(R.string.net_title_tiaoci));
                mContext.startActivity(it);
                // Records that the net tiaoci entry was clicked, under the key NEW_FUNCION_TIAOCI.
                SPUserApp.setNewFuncionClick("NEW_FUNCION_TIAOCI");
                break;
            case R.id.ruleLayout:
                // Toggles the rule page and flips the arrow: the down icon when folded and the up
                // icon when open.
                if (ruleWebView.getVisibility() == View.VISIBLE) {
                    ruleUpBtn.setImageResource(R.drawable.down);
                    ruleWebView.setVisibility(GONE);
                } else {
                    ruleUpBtn.setImageResource(R.drawable.up);
                    ruleWebView.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    private void stopLoadingView() {
        // Only closes the progress dialog that the base layout manages.
        dismisProgressDialog();
    }

    /**
     * Stretches the given WebView to the parent width with content height. The margins are in
     * pixels (left 10, top 5, right 5, bottom 0), and SINGLE_COLUMN layout makes the page fit that
     * width.
     */
    public static void webviewOntouchFill(WebView webview) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        params.setMargins(10, 5, 5, 0);

        webview.setLayoutParams(params);
        webview.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    public void setAccleListener(AcceleInterface acceleInterface) {
        this.acceleInterface = acceleInterface;
    }

    /**
     * Callback for a tap on either circle image. The view itself never changes status on a tap; a
     * new status arrives only through setUserInfo or the countdown.
     */
    public interface AcceleInterface {
        void startAccele();
    }


}
