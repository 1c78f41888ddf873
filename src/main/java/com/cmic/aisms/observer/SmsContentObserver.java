/*
 * Watches the SMS provider and, on each change, reads the newest row; an incoming message dated
 * within the last 20000 ms is shown as a floating card window. showRevWindowSmsDialog drops ids
 * already shown, using a static list shared by every instance, and supplies a card listener that
 * copies text, opens the message detail, opens URLs or dials numbers. showWindowSmsDialog needs
 * overlay permission from API 23, asks AISMSSDK for a parsed card view and adds it in a centered
 * overlay window. The static mView holds the one window on screen: a newer card replaces it, and
 * the back key or the card's close button removes it and clears mView.
 */
package com.cmic.aisms.observer;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Browser;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chinamobile.aisms.sdk.AISMSSDK;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.MpNameLogo;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.chinamobile.aisms.sdk.SmsPopCardClickListener;
import com.cmic.aisms.R;
import com.cmic.aisms.activity.ASSmsItemDetailActivity;
import com.cmic.aisms.activity.ASWebViewActivity;
import com.cmic.aisms.sdk.ASSMSSDK;
import com.cmic.aisms.sdk.ASWebSiteJumpListener;
import com.cmic.aisms.utils.ClipboardUtils;
import com.cmic.aisms.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SmsContentObserver extends ContentObserver {

    //当前展示的弹出框,同时只允许展示一个弹出框
    private static View mView;

    //短信没有唯一标识时使用的临时标识
    private static int mMsgId = Integer.MIN_VALUE;
    public static final int BLUG_SMS_INTERNEL = 20000;
    //对短信去重的集合
    private static List<Long> mListMsgId = new ArrayList<>();

    /**
     * Context used for the provider query in onChange and for showing the popup.
     */
    private Context mContext;


    public SmsContentObserver(Context context, Handler handler) {
        // The handler sets the thread onChange runs on, and with it the provider query in
        // onChange.
        super(handler);
        this.mContext = context;
    }


    @Override
    public void onChange(boolean selfChange) {

        // Queries the whole SMS table rather than only the inbox, ordered by _id descending, so
        // the first row is the most recently inserted message of any type.
        Uri SMS_INBOX = Uri.parse("content://sms/");
        Cursor c = mContext.getContentResolver().query(SMS_INBOX, null, null, null, "_id desc");
        if (c != null) {
            try {
                // Only the first row is read, so a burst of changes each re-reads just the newest
                // message.
                if (c.moveToNext()) {
                    String address = c.getString(c.getColumnIndex("address"));
                    String body = c.getString(c.getColumnIndex("body"));
                    long date = c.getLong(c.getColumnIndex("date"));
                    long msgId = c.getLong(c.getColumnIndex("_id"));
                    int type = c.getInt(c.getColumnIndex("type"));

                    //底层回调时对短信时间戳做验证
                    //20s内可以继续弹挂架不做处理
                    if (type == 1) {
                        // Only type 1, the platform's inbox type, reaches this check; other types
                        // return without a popup. A message dated 25000 ms ago gives 25000 > 20000
                        // and is skipped; one from 5000 ms ago is shown.
                        if ((System.currentTimeMillis() - date) > BLUG_SMS_INTERNEL) {
                            return;
                        }
                    } else {
                        return;
                    }

                    // The sender address is passed as the message parameter, which is also checked
                    // for the prefix in setPopMarginMail139.
                    showRevWindowSmsDialog(mContext, address, body, msgId, date);
                }
            } catch (Exception e) {
                // Failures reading the columns are printed and ignored; the finally block still
                // closes the cursor.
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    public void showRevWindowSmsDialog(final Context context, String message, String body, long msgId, long date) {
        //数据库指定的唯一标识可能为空
        if (msgId == 0) {
            // Post-decrement hands out the counter's current value and then lowers it, so id-less
            // messages get distinct temporary ids starting at Integer.MIN_VALUE.
            msgId = (mMsgId--);
        }

        // The call that finds more than 100 ids clears them all, so at most 101 are remembered and
        // an id seen before the clear is shown again if it recurs.
        if (mListMsgId.size() > 100) {
            mListMsgId.clear();
        }
        // Linear scan; a repeated id returns without showing anything.
        for (int i = 0; i < mListMsgId.size(); i++) {
            if (msgId == mListMsgId.get(i).longValue()) {
                return;
            }
        }
        // Recorded before the window is built, so the id counts as shown even when
        // showWindowSmsDialog returns early for lack of overlay permission.
        mListMsgId.add(msgId);
        showWindowSmsDialog(context, message, body, msgId, date, new SmsCardClickListener() {
            @Override
            public void copyData(String text) {
                ClipboardUtils.setClipboardText(context, text);
                // Reads the clipboard back and toasts only if it holds the copied text, so a
                // failed write shows no message.
                if (text.equals(ClipboardUtils.getClipboardText(context))) {
                    Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                }

            }


            @Override
            public void openContent(MessageData messageData) {
                MpNameLogo result = AISMSSDK.getInstance().getNameAndLogo(context, messageData.port);
                String name = "";
                // Without an SDK entry for the port, the detail screen gets an empty name.
                if (result != null) {
                    name = result.name;
                }

                ASSmsItemDetailActivity.start(context, messageData.port, name, messageData.content);
            }

            @Override
            public void openUrl(String androidPhoneUrl, String androidOpenUrl, String title) {
                // "1" marks androidOpenUrl as an Android URI opened with ACTION_VIEW; any other
                // value treats it as a web page.
                if (androidPhoneUrl.equals("1")) {//android Uri
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(androidOpenUrl));
                    // NEW_TASK is required because context may not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else {
                    // A jump listener registered with ASSMSSDK takes precedence; without one the
                    // built-in web view activity opens the page.
                    ASWebSiteJumpListener jumpListener = ASSMSSDK.getInstance().getWebSiteJumpListener();
                    if (jumpListener != null) {
                        jumpListener.openUrl(context, androidOpenUrl, title);
                    } else {
                        ASWebViewActivity.open(context, androidOpenUrl, title);
                    }

                }
            }

            @Override
            public void sendSms(String phoneNumber, String smsBody) {

            }

            @Override
            public void callPhoneNumber(String phoneNumber) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber));
                    // Tags the intent with this package; any failure to start, such as no activity
                    // for tel:, is printed and ignored.
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public static void showWindowSmsDialog(final Context context, String message, String body, long msgId, long date, final SmsCardClickListener listener) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, adding the overlay needs the draw-over-apps permission; without it the
            // call returns silently.
            if (!Settings.canDrawOverlays(context)) {
                return;
            }
        }
        // The application context's window manager is used so the window is not tied to one
        // activity.
        final WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the card reach windows behind it;
        // FLAG_LAYOUT_IN_SCREEN lays the window out against the whole screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.CENTER;
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; earlier releases use
        // TYPE_SYSTEM_ALERT.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        final View popView = LayoutInflater.from(context).inflate(R.layout.popwindow_sms, null);
        setPopMarginMail139(message, popView);
        final View contentLayout = popView.findViewById(R.id.popsms_layout_content);
        popView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the first back event, not key repeats; other keys return false
                // and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    mView = null;
                    windowManager.removeViewImmediate(popView);
                    return true;
                }
                return false;
            }
        });

        // Makes the view focusable so the key listener can receive the back key.
        popView.setFocusableInTouchMode(true);

        // Forwards every card action to the outer listener and adds the close button, which
        // removes this window.
        SmsPopCardClickListener click = new SmsPopCardClickListener() {
            @Override
            public void closeBtnClick() {
                mView = null;
                windowManager.removeViewImmediate(popView);
            }

            @Override
            public void copyData(String context) {
                listener.copyData(context);
            }

            @Override
            public void openContent(MessageData messageData) {
                listener.openContent(messageData);
            }

            @Override
            public void openUrl(String androidPhoneUrl, String androidOpenUrl, String title) {
                listener.openUrl(androidPhoneUrl, androidOpenUrl, title);
            }

            @Override
            public void sendSms(String phoneNumber, String smsBody) {
                listener.sendSms(phoneNumber, smsBody);
            }

            @Override
            public void callPhoneNumber(String phoneNumber) {
                listener.callPhoneNumber(phoneNumber);
            }
        };
        MessageData messageData = new MessageData(msgId, message, body, date);
        View smsPopView = AISMSSDK.getInstance().getSmsParsingPopView(context, messageData, click, null);
        // When the SDK returns null, nothing is added and any popup already on screen stays.
        if (smsPopView != null) {
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ViewGroup) contentLayout).addView(smsPopView, layoutParams1);
            // Removes the previous popup before adding this one, keeping a single overlay on
            // screen.
            if (mView != null) {
                windowManager.removeViewImmediate(mView);
            }
            mView = popView;
            windowManager.addView(popView, layoutParams);
        }
    }


    /**
     * desc 139邮箱的短信去掉弹框内容的上边距
     */
    private static void setPopMarginMail139(String phone, View view) {
        // Only addresses starting with this prefix are changed: the content layout's top margin
        // becomes dip2px of 0 dp, which is 0 px.
        if (!TextUtils.isEmpty(phone) && phone.startsWith("10658139")) {
            LinearLayout deviderLayout = (LinearLayout) view.findViewById(R.id.popsms_layout_content);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) deviderLayout.getLayoutParams();
            params.topMargin = DensityUtils.dip2px(view.getContext(), 0f);
            deviderLayout.setLayoutParams(params);
        }

    }
}
