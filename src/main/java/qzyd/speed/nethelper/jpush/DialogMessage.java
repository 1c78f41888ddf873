/*
 * Shows a pushed message as a dialog-styled Activity. onCreate reads a BeanPushMessage from the
 * "pushMsgbean" extra and picks one of three layouts: an H5 page in a WebView, a native
 * traffic-alert text with enlarged figures, or plain title, content and current time. Two
 * Runnables posted on mHandler adjust sizes after layout. One shrinks a one-line title bar to
 * 42dp; the other sizes the WebView from the button row's width and a pushed width/height ratio
 * once the page has loaded. The Look button either starts PushUtil's intent or, for a logged-in
 * user with a jump type 6 push whose enter type is "17" or "31", first queries the
 * share-membership service and opens the matching share or family page.
 */
package qzyd.speed.nethelper.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Date;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.Have4GOpenShareActivity;
import qzyd.speed.nethelper.OpenShareMealActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ShareFlawedActivity;
import qzyd.speed.nethelper.ShareFlowActivity;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BeanPushMessage;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.home.HomeManageActivity;
import qzyd.speed.nethelper.home.HomeOpenActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_hasShareMember_Response;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/** 自定义通知对话框
 */
public class DialogMessage extends Activity {

    private static final String TAG = "DialogMessage";
    /**
     * Section containers that doTheWebNotify and doNativeNotify show or hide to switch between the
     * web and native layouts; ll_msg_btn's measured width also drives the WebView height.
     */
    private LinearLayout ll_msg_title, ll_msg_content, ll_msg_web, ll_msg_btn;
    private Intent intent;
    private TextView titleView;
    private TextView contentView;
    private WebView wv_web;
    private TextView timeView;
    private Button btnCancel;
    private Button btnLook;
    /**
     * Pixel height of 42dp, computed in onCreate via Utils.dip2px and used by mAdapter as the
     * collapsed title bar height.
     */
    private int dip_42;

    /**
     * Keeps mAdapter from rewriting the title layout more than once.
     */
    private boolean isAdapter = false;      // 是否已经适配了布局

    /**
     * Created while the Activity is constructed on the main thread, so both posted Runnables run
     * on the UI thread, where view sizes can be read and changed.
     */
    private Handler mHandler = new Handler();
    /**
     * Posted 100 ms after onCreate so the title TextView has been laid out; before layout
     * getLineCount returns 0 and the one-line check would never match.
     */
    private Runnable mAdapter = new Runnable() {

        public void run() {
            // 当标题只有一行时，调整标题栏的高度
            if (titleView.getVisibility() == View.VISIBLE && titleView.getLineCount() == 1 && !isAdapter) {
                isAdapter = true;

                // Fresh params of MATCH_PARENT by 42dp replace the ones from the XML, so any
                // margins or weight defined there are not kept.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, dip_42);
                ll_msg_title.setLayoutParams(params);
            }
        }
    };

    /**
     * Width-to-height multiplier parsed from the push's widthHeightRate. It stays 0 when none was
     * given, and onPageFinished then skips resizing the WebView.
     */
    private double mWidthHeightRate = 0;
    /**
     * Sizes the WebView from the button row's width, which spans the dialog's content. Example:
     * width 600 px and rate 0.5 give a target of 300 px. If the page measures 250 px the WebView
     * becomes 300 px tall; if it measures 400 px it becomes 410 px, keeping the content's own
     * height plus 10 px.
     */
    private Runnable mWebAdapter = new Runnable() {

        public void run() {
            /** 调整H5内容布局*/
            int width = ll_msg_btn.getMeasuredWidth();
            // The cast truncates, so 600 * 0.55 = 330.0 gives 330 and 601 * 0.5 = 300.5 gives 300.
            int height = (int)(width*mWidthHeightRate);
            if(wv_web.getMeasuredHeight() < height){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, height);
                wv_web.setLayoutParams(params);
            }else{
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, wv_web.getMeasuredHeight() + 10);
                wv_web.setLayoutParams(params);
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any of the findViewById lookups below return views.
        setContentView(R.layout.dialog_custom_builder);
        dip_42 = Utils.dip2px(this, 42);
        ll_msg_title = (LinearLayout) findViewById(R.id.ll_msg_title);
        ll_msg_content = (LinearLayout) findViewById(R.id.ll_msg_content);
        ll_msg_web = (LinearLayout) findViewById(R.id.ll_msg_web);
        ll_msg_btn = (LinearLayout) findViewById(R.id.ll_msg_btn);
        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_text);
        timeView = (TextView) findViewById(R.id.dialog_time);
        wv_web = (WebView) findViewById(R.id.wv_web);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnLook = (Button) findViewById(R.id.btnLook);

        // Without this Serializable extra there is nothing to display, so the Activity closes
        // immediately and no click listeners are attached.
        final BeanPushMessage pushMsg = (BeanPushMessage) getIntent().getSerializableExtra("pushMsgbean");
        if (pushMsg == null) { //如果获取到的数据为空
            finish(); //关闭对话框
            return;
        }

        LogUtils.d(TAG, "getJumpType=" + pushMsg.getJumpType());
        LogUtils.d(TAG, "getTitle=" + pushMsg.getTitle());
        LogUtils.d(TAG, "getContent=" + pushMsg.getContent());

        // Branch order matters. Jump type 2 with activity type "1" and a non-empty client URL
        // renders the H5 page, while the same type without a URL falls through to the native
        // traffic-alert text. Jump type 9 always renders H5, and any other push shows its title
        // and content as plain text.
        if (pushMsg.getJumpType() == 2
                && pushMsg.getActivityType() != null && pushMsg.getActivityType().equals("1")
                && pushMsg.getActivityType() != null && pushMsg.getActivityType().equals("1")
                && pushMsg.getClientUrl() != null && !pushMsg.getClientUrl().equals("")) {// 如果是H5自适应类型
            // In the H5 and alert layouts only the Look button stays visible.
            btnCancel.setVisibility(View.GONE);
            doWebNotify(pushMsg);
        } else if (pushMsg.getJumpType() == 2
                && pushMsg.getActivityType() != null && pushMsg.getActivityType().equals("1")) {// 如果是流量告警
            titleView.setText("流量告警");
            btnCancel.setVisibility(View.GONE);
            doNativeNotify(pushMsg);
        } else if (pushMsg.getJumpType() == 9) {// 如果是自定义界面
            btnCancel.setVisibility(View.GONE);
            doWebNotify(pushMsg);
        } else {
            // The plain layout is the only one that fills the time view; it shows when the dialog
            // opened, not when the push was sent.
            titleView.setText(pushMsg.getTitle());
            contentView.setText(pushMsg.getContent());
            timeView.setText(getTime());
        }

        // 关闭
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 查看跳转
        findViewById(R.id.btnLook).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // （17：流量共享    31：家庭V网）
                if (pushMsg.getJumpType() == 6) {
                    // The && short-circuits, so getEnterTypeId is read only when the user is
                    // logged in; a type 6 push reaching that point must carry a non-null enter
                    // type id.
                    if (PhoneInfoUtils.isLoginSuccess(DialogMessage.this)&&(pushMsg.getEnterTypeId().equals("17")||pushMsg.getEnterTypeId().equals("31"))) {
                        // "17" maps to share jump type 0 with the label 流量共享; the other accepted
                        // id, "31", maps to 1 with the label 家庭V网. The label is passed on as the
                        // target page's "icon_name" extra.
                        checkIsShareUser(DialogMessage.this, pushMsg.getEnterTypeId().equals("17")?0:1,pushMsg.getEnterTypeId().equals("17")?"流量共享":"家庭V网");
                    } else {
                        startActivity(PushUtil.getIntentAction(DialogMessage.this, pushMsg).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));// 跳转
                        finish();
                    }
                } else {
                    startActivity(PushUtil.getIntentAction(DialogMessage.this, pushMsg).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));// 跳转
                    finish();
                }
            }
        });

        // Runs for every layout branch, but mAdapter acts only when the title is visible.
        mHandler.postDelayed(mAdapter, 100);
    }

    /**
     * Kept as a field so both callback methods can dismiss the same spinner that checkIsShareUser
     * showed.
     */
    private LoadingProgressDialog loading;
    /**
     * Shows a spinner and asks the server whether the user belongs to a share group. On success it
     * caches prices and member limits in ShareManager and opens a page chosen by ShareJumpType and
     * the response flags. The dialog finishes only after a successful response; after an error
     * toast or a network failure it stays open, so the user can tap Look again.
     */
    private void checkIsShareUser(final Context context, final int ShareJumpType, final String itemName) {
        loading = new LoadingProgressDialog(context);
        loading.show();
        NetmonitorManager.isShareUser(new RestCallBackLLms<Get_hasShareMember_Response>() {
            @Override
            public void success(Get_hasShareMember_Response hasShareMember) {
                // Dismissed before any branching so the spinner closes whether the server accepted
                // or rejected the request.
                loading.dismiss();
                if (hasShareMember.isSuccess()) {
                    // Prices, member limits and the family member list are cached before
                    // navigating, so they are stored even when ShareJumpType matches neither
                    // branch.
                    ShareManager.setValue(App.context, Constant.SHRE_PRICE, hasShareMember.add_common_family_price);
                    ShareManager.setValue(App.context, Constant.FAMILY_PRICE, hasShareMember.add_family_member_price);
                    ShareManager.setInt(App.context, Constant.SHRE_NUMBER, hasShareMember.add_member_max_num);
                    ShareManager.setInt(App.context, Constant.FAMILY_NUMBER, hasShareMember.add_family_member_max_num);
                    ShareManager.setInt(App.context, Constant.SHARE_ONCE_NUMBER, hasShareMember.add_member_num_every_time);
                    // The member list is cached as a JSON string produced by fastjson.
                    ShareManager.setValue(App.context, Constant.FAMILY_NUMBER_CACHE, JSON.toJSONString(hasShareMember.family_members));
                    // Flow-share routing: a main number opens ShareFlowActivity with the full
                    // membership extras, and a member opens ShareFlawedActivity. Anyone else goes
                    // to Have4GOpenShareActivity if have4G is set, otherwise to
                    // OpenShareMealActivity.
                    if (ShareJumpType == 0) {//流量共享
                        if (hasShareMember.is_main) {//主号
                            if(context != null) {
                                intent = new Intent(context, ShareFlowActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("is_main", hasShareMember.is_main);
                                intent.putExtra("is_member", hasShareMember.is_member);
                                intent.putExtra("main_msisdn", hasShareMember.main_msisdn);
                                intent.putExtra("is_action_period", hasShareMember.is_action_period);
                                intent.putExtra("is_family", hasShareMember.family_type);
                                intent.putExtra("familyMember", hasShareMember.family_members);

                                intent.putExtra("icon_name", itemName);
                                // setFlags replaces every flag, including the NEW_TASK added
                                // above, leaving only CLEAR_TOP. The context passed in is this
                                // Activity, so the launch does not need a new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                        } else {//非主号
                            if (hasShareMember.is_member) {//跳转到流量共享的成员号页面
                                intent = new Intent(context, ShareFlawedActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("is_main", hasShareMember.is_main);
                                intent.putExtra("is_member", hasShareMember.is_member);
                                intent.putExtra("main_msisdn", hasShareMember.main_msisdn);
                                intent.putExtra("is_family", hasShareMember.family_type);

                                intent.putExtra("icon_name", itemName);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);

                            } else if (hasShareMember.have4G) {//跳转到4G开通共享页面
                                intent = new Intent(context, Have4GOpenShareActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                intent.putExtra("icon_name", itemName);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            } else {//跳转到开户页面
                                intent = new Intent(context, OpenShareMealActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                intent.putExtra("icon_name", itemName);
                                intent.putExtra("is_family", hasShareMember.family_type);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                        }

                    }
                    // Family V-net routing: family_type 0 opens HomeOpenActivity with the duration
                    // and price strings, and 1 or 2 opens HomeManageActivity with that type. The
                    // shared intent field is assigned only in these three branches, so family_type
                    // must be 0, 1 or 2 when the intent is started below.
                    if (ShareJumpType == 1) {//家庭V网
                        if(hasShareMember.family_type==0){
                            intent = new Intent(context, HomeOpenActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("phoneTimeLongStr", hasShareMember.phoneTimeLongStr);
                            intent.putExtra("priceStr", hasShareMember.priceStr);

                        }
                        if(hasShareMember.family_type==1){
                            intent = new Intent(context, HomeManageActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("family_type", 1);
                        }
                        if(hasShareMember.family_type==2){
                            intent = new Intent(context, HomeManageActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("family_type", 2);
                        }

                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);

                    }
                    // Closes the dialog only after a successful response has been handled.
                    DialogMessage.this.finish();
                } else {
                    // Concatenating with "" turns a null returnInfo into the text "null" instead
                    // of throwing.
                    ToastUtils.showToastLong("" + hasShareMember.returnInfo);
                }
            }

            @Override
            public void failure(RestError error) {
                loading.dismiss();
                // The failure path leaves the dialog open; it only hides the spinner and reports
                // the error.
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }


    /**
     * Replaces the default client in doWebNotify so that finishing a page load can trigger the
     * ratio-based resize.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (mWidthHeightRate > 0) {
                // The extra delay gives the loaded page time to report its content height before
                // mWebAdapter reads getMeasuredHeight.
                mHandler.postDelayed(mWebAdapter, 100);
            }
        }
    };

    /**
     * H5界面自适应
     */
    private void adjustH5Padding(BeanPushMessage pushMsg) {
        // Only non-empty strings are parsed; an empty or null value keeps mWidthHeightRate at 0,
        // and the WebView keeps its layout height.
        String widthHeightRate = pushMsg.getWidthHeightRate();

        if(!TextUtils.isEmpty(widthHeightRate)){
            mWidthHeightRate = Double.parseDouble(widthHeightRate);
        }
    }

    /**
     * 通知栏H5自适应类型
     */
    private void doWebNotify(final BeanPushMessage pushMsg) {
        // The title and content sections are hidden so the WebView fills the dialog above the
        // button row.
        ll_msg_title.setVisibility(View.GONE);
        ll_msg_content.setVisibility(View.GONE);
        ll_msg_web.setVisibility(View.VISIBLE);

        // The ratio must be set before loadUrl so it is in place when onPageFinished checks it.
        adjustH5Padding(pushMsg);

        // Bypasses the cache so each dialog fetches the page fresh.
        wv_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The plain client set here is replaced by mWebViewClient below; only the last client set
        // receives onPageFinished.
        wv_web.setWebViewClient(new WebViewClient());
        wv_web.setWebChromeClient(new WebChromeClient());
        // Together with overview mode, this fits a wide page to the WebView's width instead of
        // showing it at device-width scale.
        wv_web.getSettings().setUseWideViewPort(true);
        wv_web.getSettings().setLoadWithOverviewMode(true);
        wv_web.getSettings().setBuiltInZoomControls(false);
        wv_web.getSettings().setSupportZoom(false);
        wv_web.getSettings().setJavaScriptEnabled(true);
        // File access is turned off, both directly and from file URLs, while JavaScript, DOM
        // storage and script-opened windows stay enabled for the pushed page.
        wv_web.getSettings().setAllowFileAccess(false);
        wv_web.getSettings().setAllowFileAccessFromFileURLs(false);
        wv_web.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wv_web.getSettings().setDefaultTextEncodingName("utf-8");
        wv_web.getSettings().setLoadsImagesAutomatically(true);//支持自动加载图片
        wv_web.getSettings().setDomStorageEnabled(true);//开启html5 localStorage
        wv_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持JS打开新窗口
        wv_web.setWebViewClient(mWebViewClient);
        LogUtils.d(TAG, "clientUrl="+pushMsg.getClientUrl());
        // The pushed URL goes through PushUtil.replaceUrl before loading; the two log lines record
        // the raw and the rewritten value.
        String realUrl = PushUtil.replaceUrl(this, pushMsg.getClientUrl(), null);
        LogUtils.d(TAG, "realUrl="+realUrl);
        wv_web.loadUrl(realUrl);
    }

    /**
     * 原生类型
     */
    private void doNativeNotify(BeanPushMessage pushMsg) {
        ll_msg_title.setVisibility(View.VISIBLE);
        ll_msg_content.setVisibility(View.VISIBLE);
        wv_web.setVisibility(View.GONE);

        // Builds the alert text from the flow_agent string resource with the used percent,
        // remaining amount and unit. The span steps below find these values by text, so they must
        // appear in the formatted message.
        String message = getString(R.string.flow_agent, pushMsg.getUsedFlowPercent(),
                pushMsg.getKeepFlow(), pushMsg.getUsedFlowUnit());
        LogUtils.d(TAG, "message=" + message);

        contentView.setTextColor(getResources().getColor(R.color.t_black_light));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Horizontal and bottom padding are set to 15dp, and top padding is set to -10 px.
        contentView.setPadding(Utils.dip2px(this, 15), -10, Utils.dip2px(this, 15), Utils.dip2px(this, 15));

        // 设置特殊文本
        SpannableString spanText = new SpannableString(message);
        spanText = getSpanText(spanText, 0, pushMsg.getUsedFlowPercent(), 2.5f, 0xFFF49000);
        spanText = getSpanText(spanText, 1, pushMsg.getKeepFlow(), 2.5f, 0xFFF49000);
        spanText = getSpanText(spanText, 0, "%", 1f, getResources().getColor(R.color.t_gray));
        spanText = getSpanText(spanText, 1, pushMsg.getUsedFlowUnit(), 1f, getResources().getColor(R.color.t_gray));
        contentView.setText(spanText);
    }

    /**
     * 设置部分文字大小
     *
     * @param text  需要操作的数据
     * @param line  行
     * @param key   文字片段
     * @param size  大小
     * @param color 颜色
     */
    private SpannableString getSpanText(SpannableString text, int line, String key, float size, int color) {
        String fullText = text.toString();
        SpannableString tmp = text;
        int begin_pos = 0;
        if (line == 0) {
            begin_pos = fullText.indexOf(key);
        } else if (line == 1) {
            int sub_pos = fullText.indexOf("\n\n");
            String sub = fullText.substring(sub_pos);
            begin_pos = sub.indexOf(key) + sub_pos;
        }
        // EXCLUSIVE_EXCLUSIVE means text inserted at either edge later does not take on the span.
        tmp.setSpan(new RelativeSizeSpan(size), begin_pos, key.length() + begin_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
        tmp.setSpan(new ForegroundColorSpan(color), begin_pos, key.length() + begin_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体颜色
        return tmp;
    }

    /**
     * 设置屏幕透明度
     *
     * @param alpha 0~1，1为不透明；0为全透明
     */
    public void shadowWindow(float alpha) {
        // Changes the alpha of the whole Activity window; the edited attributes take effect only
        // when passed back through setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 获取系统时间
     */
    public String getTime() {
        // Returns the current time as 24-hour HH:mm:ss in the default time zone, or "" if
        // formatting throws.
        String time = "";
        try {
            time = new SimpleDateFormat("HH:mm:ss").format(new Date());
        } catch (Exception e) {

        }
        return time;
    }

    /**
     * 获取手机宽度
     */
    public static int getScreenWidth(Context ctx) {
        // Reads the default display's pixel metrics through the WindowManager service; any Context
        // works, since none of this depends on this Activity.
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取手机高度
     */
    public static int getScreenHeight(Context ctx) {
        // Same lookup as getScreenWidth, returning the display height in pixels.
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

}
