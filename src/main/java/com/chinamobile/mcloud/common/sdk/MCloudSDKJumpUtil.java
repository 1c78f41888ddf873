/*
 * Opens the SDK's screens. The launch methods hand off to launcher or album modules obtained from
 * ModuleDispatcher. Most jump methods first record a click event through RecordPackageUtils and
 * then open a backup, transfer or web screen. The web jumps build a portal URL whose #...#
 * placeholders are replaced with the account and token stored in McsConfig, so those values must
 * be set before a jump. Otherwise the placeholders stay in the URL, or become empty in packUrl.
 * jumpMainActivity instead fires an implicit intent by action name.
 */
package com.chinamobile.mcloud.common.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.common.website.RegisterWebActivity;
import com.huawei.mcs.base.config.McsConfig;

public class MCloudSDKJumpUtil {

    /**
     * url中待替换的占位符
     */
    private final static String URL_OLD_ACCOUNT = "#account#";
    private final static String URL_OLD_TOKEN = "#rcsToken#";
    private final static String URL_OLD_SOURCE = "#source#";
    private final static String URL_OLD_SOURCEID = "#sourceid#";
    /**
     * Placeholders are substituted with String.replace, which replaces every occurrence in the
     * URL, so a placeholder may appear more than once.
     */
    private final static String URL_OLD_MCMM_INDEX = "#mcmm_index#";

    public static void launch(Context context) {
        // The integer passed to startLauncher selects the launcher entry: 0 here, and 1, 2 and 3
        // in the album-contact, album-SMS and all variants.
        ModuleDispatcher.requestModuleLauncher().startLauncher(context, 0);
    }

    /**
     * 启动联系人相册
     */
    public static void launchAlbumContact(Context context) {
        ModuleDispatcher.requestModuleLauncher().startLauncher(context, 1);
    }

    /**
     * 启动消息相册
     */
    public static void launchAlbumSms(Context context) {
        ModuleDispatcher.requestModuleLauncher().startLauncher(context, 2);
    }

    public static void launchAll(Context context) {
        ModuleDispatcher.requestModuleLauncher().startLauncher(context, 3);
    }

    public static void launchAlbum(Context context) {
        // Unlike the launch methods above, this goes to the album module rather than the launcher
        // module.
        ModuleDispatcher.requestModuleAlbum().startAlbumLauncher(context);
    }

    /**
     * 跳转到相片备份
     *
     * @param autoStartBak
     * @param context
     */
    public static void jumpAlbum(boolean autoStartBak, Context context) {
        // The click is recorded under this event key before the screen is started, so the event is
        // logged even if starting the screen then fails.
        RecordPackageUtils.getInstance().get("ZT.SDK.Andriod.main.page.click.album")
                .finishSimple(context, true);
        // autoStartBak is passed through unchanged to the album backup screen.
        ModuleDispatcher.requestModuleAlbum().startAlbumBackupActivity(context, autoStartBak);
    }

    /**
     * 跳转到消息备份
     *
     * @param context
     */
    public static void jumpSms(Context context) {
        RecordPackageUtils.getInstance().get("ZT.SDK.Andriod.main.page.click.message")
                .finishSimple(context, true);
        ModuleDispatcher.requestModuleSMS().startSMSBackupActivity(context);
    }

    /**
     * 跳转到通讯录备份
     *
     * @param context
     */
    public static void jumpContact(Context context) {
        RecordPackageUtils.getInstance().get("ZT.SDK.Andriod.main.page.click.contacts")
                .finishSimple(context, true);
        ModuleDispatcher.requestModuleContact().startContactBackupActivity(context);
    }

    /**
     * 跳转到传输列表
     *
     * @param context
     */
    public static void jumpTransferList(Context context) {
        RecordPackageUtils.getInstance().get("ZT.SDK.Andriod.main.page.click.transfer")
                .finishSimple(context, true);
        ModuleDispatcher.requestTransferContact().startTransferActivity(context);
    }

    /**
     * 跳转到文件管理
     *
     * @param context
     */
    public static void jumpToFileManager(Context context) {
        // The web screen receives its title from resources plus the URL and the lock flags set
        // below as string-keyed extras.
        Intent intent = new Intent(context, RegisterWebActivity.class);
        intent.putExtra("data_title", context.getResources().getString(R.string.mcloud_sdk_common_text_file_management));
        String filemanager_url = "http://cloudportal.example:7070/portal/?token=#rcsToken#&account=#account#";
        // Each placeholder is replaced only when McsConfig holds a value, because String.replace
        // throws on a null replacement; with no stored account the literal #account# stays in the
        // URL.
        if(McsConfig.get("user_account")!=null)
        {
            filemanager_url = filemanager_url.replace(URL_OLD_ACCOUNT, McsConfig.get("user_account"));
        }
        if(McsConfig.get("user_token")!=null)
        {
            filemanager_url = filemanager_url.replace(URL_OLD_TOKEN, McsConfig.get("user_token"));
        }
        intent.putExtra("data_url", filemanager_url);
        intent.putExtra("data_lock", true);
        intent.putExtra("data_title_lock", true);
        // Starting an activity from a non-Activity context such as an Application or Service
        // requires FLAG_ACTIVITY_NEW_TASK, so it is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转至活动列表
     *
     * @param context 原活动
     */
    public static void jumpActivities(Context context) {
        RecordPackageUtils.getInstance().get("ZT.SDK.Andriod.main.page.click.activity")
                .finishSimple(context, true);
        // source is fixed to "android" and mcmm_index to "1", account and token are filled only
        // when present, and sourceid comes from the SDK init config.
        String activity_url = "http://cloudportal.example:7070/portal/activity/outside.jsp?token=#rcsToken#&account=#account#&source=#source#&mcmm_index=#mcmm_index#&sourceid=#sourceid#";
        Intent intent = new Intent(context, RegisterWebActivity.class);
        intent.putExtra("data_title", context.getResources().getString(R.string.mcloud_sdk_common_text_active));
        activity_url = activity_url.replace(URL_OLD_SOURCE, "android");
        if(McsConfig.get("user_account")!=null)
        {
            activity_url = activity_url.replace(URL_OLD_ACCOUNT, McsConfig.get("user_account"));
        }
        if(McsConfig.get("user_token")!=null)
        {
            activity_url = activity_url.replace(URL_OLD_TOKEN,McsConfig.get("user_token"));
        }
        activity_url=activity_url.replace(URL_OLD_MCMM_INDEX,"1");
        // sourceid has no null check, so getSourceId() must return non-null here or replace throws
        // NullPointerException.
        activity_url=activity_url.replace(URL_OLD_SOURCEID,MCloudSDK.getInstance().initConfig.getSourceId());
        intent.putExtra("data_url", activity_url);
        // This jump sets data_lock but not data_title_lock, unlike jumpToFileManager.
        intent.putExtra("data_lock", true);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到增值服务
     */
    public static void jumpVipCenter(Context context) {
        RecordPackageUtils.getInstance().get("ZT.SDK.Andriod.main.page.click.extend")
                .finishSimple(context, true);
        // The URL is assembled with the placeholder constants themselves so that packUrl can swap
        // them: the token placeholder becomes the stored token and the source placeholder becomes
        // "10000".
        String url = "http://membercenter.example/marketPlat/membercenter/index.jsp?clientType=2&token=" + URL_OLD_TOKEN + "&source=" + URL_OLD_SOURCE;
        Intent intent = new Intent(context, RegisterWebActivity.class);
        intent.putExtra("data_title", context.getString(R.string.mcloud_sdk_common_vip_center));
        // The extras pass an empty old URL, turn sharing off, lock the page and set
        // data_download_by_mcloud to true.
        intent.putExtra("data_url", packUrl(url));
        intent.putExtra("data_old_url", "");
        intent.putExtra("data_can_share", false);
        intent.putExtra("data_lock", true);
        intent.putExtra("data_download_by_mcloud", true);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * Targets whatever activity declares this action. NEW_TASK and CLEAR_TOP are set regardless of
     * the context type. The extra carries the message "Login expired, logging in again". If no
     * activity matches, startActivity throws ActivityNotFoundException.
     */
    public static void jumpMainActivity(Context context){
        Intent intent=new Intent();
        intent.setAction("com.chinamobile.mcloudsdkhalldemo.MainActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("token_invalidate","登录已过期，正在重新登录");
        context.startActivity(intent);
    }
    /**
     * 组装url
     */
    private static String packUrl(String url) {
        // A null account or token is replaced with "" rather than skipped, so no placeholder is
        // left in the URL. The vip URL has no account placeholder, so only source and token change
        // there.
        String account = McsConfig.get("user_account");
        String targetUrl = url.replace(URL_OLD_SOURCE, "10000").replace(URL_OLD_ACCOUNT, account == null ? "" : account);
        String token;
        if ("10000" == null || "10000".equals("")) {
            token = "";
        } else {
            token = McsConfig.get("user_token");
        }
        return targetUrl.replace(URL_OLD_TOKEN, token == null ? "" : token);
    }

}
