package qzyd.speed.nethelper.jpush;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.nethelper.LaunchActivity;
import qzyd.speed.nethelper.beans.BeanPushMessage;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.ToolUtil;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 推送消息处理：设置推送标签、网址参数替换、消息对应的跳转
 */
public class PushUtil {

    /** 网页类推送 */
    public static final int JUMP_WEB = 2;
    /** 客户端功能（enterTypeId 为 JumpClassUtil 的类型） */
    public static final int JUMP_CLIENT = 6;
    /** 自定义界面 */
    public static final int JUMP_CUSTOM = 9;

    /** 以逗号分隔的标签设置为推送标签 */
    public static void setTag(Context context, String tagValue) {
        // LinkedHashSet keeps first-seen order and drops duplicates; for example " a, b,,a "
        // splits into " a", " b", "", "a " and ends as [a, b].
        Set<String> tags = new LinkedHashSet<String>();
        if (!TextUtils.isEmpty(tagValue)) {
            for (String tag : tagValue.split(",")) {
                if (!TextUtils.isEmpty(tag.trim())) {
                    tags.add(tag.trim());
                }
            }
        }
        // A null or empty tagValue still reaches this call, with an empty set.
        JPushInterface.setTags(context, 0, tags);
    }

    public static String replaceUrl(Context context, String url) {
        return replaceUrl(context, url, null);
    }

    /**
     * 替换网址中的用户参数，如 {phoneNo}、{home_city}、{verify_code}
     *
     * @param token 非空时替换 {token}
     */
    public static String replaceUrl(Context context, String url, String token) {
        // Returns the input unchanged, null and empty included, when it has no '{', so URLs
        // without placeholders skip every lookup below.
        if (TextUtils.isEmpty(url) || !url.contains("{")) {
            return url;
        }
        String phone = PhoneInfoUtils.getLoginPhoneNum(context);
        String city = String.valueOf(PhoneInfoUtils.getTelCityCodeXml(context));
        String verifyCode = ShareManager.getValue(context, Constant.APPTHREE_VERIFY_CODE);
        String version = CommhelperUtil.getVersionName(context);
        // String.replace is literal, not a regex, and replaces every occurrence; aliases such as
        // {cityId}, {home_city} and {homecity} all get the same value. For example
        // "a?m={msisdn}&t={systemtime}" gets the login phone and the current epoch milliseconds.
        url = url.replace("{webToken}", verifyCode)
                .replace("{verify_code}", verifyCode)
                .replace("{portalType}", "1")
                .replace("{cityId}", city)
                .replace("{home_city}", city)
                .replace("{homecity}", city)
                .replace("{clientVersion}", version)
                .replace("{version}", version)
                .replace("{versionCode}", String.valueOf(CommhelperUtil.getVersionCode(context)))
                .replace("{clientUnid}", ToolUtil.getUUID(context))
                .replace("{phoneNo}", phone)
                .replace("{msisdn}", phone)
                .replace("{cid}", ChannelGetUtil.getUstat(context))
                .replace("{systemtime}", String.valueOf(System.currentTimeMillis()))
                // the mailbox SSO id JumpClassUtil stores before opening the mailbox page (open type 86)
                .replace("{ssoid}", ShareManager.getValue(context, "ssoid"));
        // Only the three-argument form can fill {token}; the two-argument overload passes null, so
        // {token} stays in the URL.
        if (token != null) {
            url = url.replace("{token}", token);
        }
        return url;
    }

    /**
     * 推送消息对应的页面：未登录先到登录页（登录后继续）；网页类打开网页；
     * 客户端功能经启动页的 param 参数交给 JumpClassUtil；其他消息在首页弹出消息框
     */
    public static Intent getIntentAction(Context context, BeanPushMessage pushMsg) {
        Intent intent;
        // Login is checked before the jump type, so a logged-out user always gets the login page,
        // with the message carried in JUMP_DATA.
        if (!PhoneInfoUtils.isLoginSuccess(context)) {
            intent = new Intent(context, LoginActivity_.class);
            intent.putExtra("JUMP_DATA", pushMsg);
        } else if ((pushMsg.getJumpType() == JUMP_WEB || pushMsg.getJumpType() == JUMP_CUSTOM)
                && !TextUtils.isEmpty(pushMsg.getUrl())) {
            // Web and custom messages both open the web view, with the url extra replaced by the
            // placeholder-filled URL.
            intent = IntentUtil.gotoWebView(context, 7, pushMsg);
            intent.putExtra("url", replaceUrl(context, pushMsg.getUrl()));
        } else if (pushMsg.getJumpType() == JUMP_CLIENT && pushMsg.getEnterTypeId() != null
                && pushMsg.getEnterTypeId().matches("\\d+")) {
            JSONObject item = new JSONObject();
            item.put("openType", Integer.parseInt(pushMsg.getEnterTypeId()));
            item.put("name", pushMsg.getEnterName());
            item.put("openUrl", pushMsg.getUrl());
            intent = new Intent(context, LaunchActivity.class);
            intent.setData(Uri.parse("nethelper://push?param=" + item.toJSONString()));
        } else if (context instanceof DialogMessage) {
            // When called with a DialogMessage context, the main page opens without
            // isShowMessageDialog or alertData.
            intent = new Intent(context, NewMainActivity_.class);
        } else {
            intent = new Intent(context, NewMainActivity_.class);
            intent.putExtra("isShowMessageDialog", true);
            intent.putExtra("alertData", pushMsg);
        }
        // NEW_TASK is added on every branch, which Android requires when an activity is started
        // from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** 收到自定义消息：在通知栏显示，点击后按 getIntentAction 跳转 */
    public static void dealData(Context context, BeanPushMessage pushMsg) {
        // NotifiMessage is initialised on every call before the notification is built.
        NotifiMessage.init(context);
        NotifiMessage.updataSelfNotification(context, pushMsg);
    }
}
