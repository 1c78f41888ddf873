/*
 * A single shared SDK object links a host Android app to the cloud service behind McsConfig and
 * MCSManager. init validates and stores the host Context and config and builds the MCSManager. One
 * of the login methods then authenticates; the account and token end up in McsConfig, and the
 * isLoggedIn flag is set in the result callback or task. Each launch, enter, count and disk-size
 * method first checks checkIsLogined, and the jump methods use the passed Context or fall back to
 * the one stored by init. logout clears the McsConfig credentials and, once init has run,
 * broadcasts a local logout event and stops the transfer and album modules.
 */
package com.chinamobile.mcloud.common.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.module.api.ContactCountCallback;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.common.util.CallMCloudIntentHandle;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.info.AuthInfo;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.operation.DiskSizeOperation;
import com.huawei.mcs.cloud.file.request.GetDiskInfo;
import com.huawei.mcs.custom.factory.OperationFactory;
import com.huawei.mcs.custom.login.LoginConfig;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The single instance keeps its state in plain instance fields, which are shared by the public
 * methods and by the asynchronous login callbacks and tasks.
 */
public class MCloudSDK {

    /**
     * Stays null until init runs. It is used for every module dispatch call and service call, and
     * by the jump methods when their own Context argument is null.
     */
    private Context context;
    /**
     * Built by init from the init config. login, loginSSO, reLoginSSO and refreshToken delegate to
     * it, while loginByToken bypasses it.
     */
    private MCSManager mcsManager;
    /**
     * Overwritten by login and loginSSO. Their result handlers read this field when the result
     * arrives, so the callback stored at that moment is the one notified. reLoginSSO and
     * loginByToken leave it unchanged.
     */
    public Callback callback;
    /**
     * Kept as given to init. Nothing in this class reads it after init; it is public for other
     * code.
     */
    public MCloudInitConfig initConfig;
    private static final String TAG = "MCloudSDK";
    /**
     * This instance field is initialised before the constructor body runs, so the path is ready
     * when Logger.initLogger receives it.
     */
    private final String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "/mCloudSDK" + File.separator + "Log" + File.separator + "Log.txt";
    /**
     * Set to true only at the end of a successful init and never reset; logout leaves it true.
     * checkCanLogin, logout and the launch methods test it.
     */
    private boolean hasInit = false;
    /**
     * Set to true by login, loginSSO and reLoginSSO before the MCSManager request, and cleared
     * first thing in their result handlers. While it is true, checkCanLogin drops further login
     * calls.
     */
    private boolean isLoggingIn = false;
    /**
     * One of the three conditions in checkIsLogined. Even when the McsConfig credentials are
     * present, a false here makes every gated method act as logged out.
     */
    public boolean isLoggedIn = false;

    /**
     * The holder's static initialiser is the normal caller, and at that point instance is still
     * null, so the guard passes. A second construction, for example by reflection, finds the
     * instance set and throws.
     */
    private MCloudSDK() {
        if (SingletonHolder.instance != null) {
            throw new RuntimeException("don't construct more!");
        }
        Logger.initLogger(4, true, LOG_FILE_PATH);

    }

    /**
     * The JVM runs class initialisation for the holder once, on the first getInstance call, so the
     * instance and its logger are created lazily.
     */
    private static class SingletonHolder {
        private static MCloudSDK instance = new MCloudSDK();
    }

    public static MCloudSDK getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Either returns true or throws, so init's early return never happens. The required fields are
     * checked in order and the first empty one decides the message. A null context also throws
     * NullPointerException with the config message. The sub-channel is not checked.
     */
    private boolean checkInitParamsValid(Context context, MCloudInitConfig mCloudInitConfig) {
        if (context == null || mCloudInitConfig == null) {
            throw new NullPointerException("mCloudInitConfig cannot be a null object");
        }

        if (TextUtils.isEmpty(mCloudInitConfig.getClientType())) {
            throw new RuntimeException("required parameter 'clientType' cannot be null");
        }

        if (TextUtils.isEmpty(mCloudInitConfig.getChannel())) {
            throw new RuntimeException("required parameter 'channel' cannot be null");
        }

        if (TextUtils.isEmpty(mCloudInitConfig.getVersionCode())) {
            throw new RuntimeException("required parameter 'versionCode' cannot be null");
        }

        if (TextUtils.isEmpty(mCloudInitConfig.getCpid())) {
            throw new RuntimeException("required parameter 'cpid' cannot be null");
        }

        if (TextUtils.isEmpty(mCloudInitConfig.getSsoKey())) {
            throw new RuntimeException("required parameter 'ssoKey' cannot be null");
        }

        if (TextUtils.isEmpty(mCloudInitConfig.getSourceId())) {
            throw new RuntimeException("required parameter 'sourceId' cannot be null");
        }

        return true;
    }

    /**
     * ssoToken is always required. passid is required only when pintype is the literal "10";
     * calling equals on the literal means a null pintype simply skips that check.
     */
    private boolean checkLoginParamsValid(MCloudLoginConfig mcloudLoginConfig) {
        if (mcloudLoginConfig == null) {
            throw new NullPointerException("mCloudLoginConfig cannot be a null object");
        }
        if (TextUtils.isEmpty(mcloudLoginConfig.getSsoToken())) {
            throw new RuntimeException("required parameter 'ssoToken' cannot be null");
        }
        if ("10".equals(mcloudLoginConfig.getPintype())) {
            if (TextUtils.isEmpty(mcloudLoginConfig.getPassid())) {
                throw new RuntimeException("required parameter 'passid' cannot be null when pintype = 10");
            }
        }
        return true;
    }

    /**
     * The in-flight check comes first. A duplicate call returns false, and the caller then returns
     * without calling any callback. A call before init throws instead.
     */
    private boolean checkCanLogin() {
        boolean isValid = true;
        if (isLoggingIn) {
            isValid = false;
            Logger.e(TAG, "repeat request : login , ignore...");
        } else if (!hasInit) {
            Logger.e(TAG, "login, not init");
            throw new RuntimeException("init method should be called before login");
        }
        return isValid;
    }

    /**
     * Static, and returns the same McsConfig value as getUserAccount; after logout that value is
     * an empty string.
     */
    public static String getPhoneNumber() {
        String number = McsConfig.get("user_account");
        return number;
    }

    /**
     * MCloudSDK 登录
     *
     * @param mCloudLoginConfig 登录信息
     * @param callback          登录回调
     */
    public void login(MCloudLoginConfig mCloudLoginConfig, final Callback callback) {
        // Invalid parameters throw rather than return. A false from checkCanLogin means a login is
        // already running, and this request is dropped silently.
        if (!checkLoginParamsValid(mCloudLoginConfig) || !checkCanLogin()) {
            return;
        }
        // Stored in the field because the asynchronous result handler below reads
        // MCloudSDK.this.callback instead of the parameter.
        this.callback = callback;
        if (this.callback != null) {
            this.callback.onPreLogin();
        }
        // Set before the MCSManager request so that a second login started during the request is
        // rejected by checkCanLogin.
        isLoggingIn = true;
        // Disk info is requested here with the passid from the config and again with the returned
        // account once login succeeds.
        GetDiskInfo.requestDiskInfo(mCloudLoginConfig.getPassid());
        // Marks the transfer list as not initialised. initTransList rebuilds it in the success
        // branch, and a failed login leaves it marked so.
        ModuleDispatcher.requestTransferContact().setTransListIsInit(context, false);

        Logger.i(TAG, "login");

        mcsManager.login(mCloudLoginConfig, new MCSManager.Callback() {
            @Override
            public void onLoginResult(boolean result, String account) {
                Logger.i(TAG, "login isSuccess:" + result);
                // Cleared before the user callback runs, so that callback can start another login
                // without being rejected.
                isLoggingIn = false;
                MCloudSDK.this.isLoggedIn = result;
                if (result) {
                    // initUser runs before the disk-info and transfer-list calls so that
                    // preferences already hold the new account when those modules start.
                    initUser(account);
                    GetDiskInfo.requestDiskInfo(account);
                    CallMCloudIntentHandle.callupMCloudService(context, 3, "", account, false);
                    ModuleDispatcher.requestTransferContact().initTransList(context);
                }
                if (MCloudSDK.this.callback != null) {
                    MCloudSDK.this.callback.onLoginResult(result, account);
                }
            }
        });
        // Runs right after the request is started, without waiting for the result; on success the
        // service is called again from the handler.
        CallMCloudIntentHandle.callupMCloudService(context, 3, "", mCloudLoginConfig.getPassid(), false);
    }


    /**
     * If the account differs from the stored one, including the case where no account is stored
     * yet, the album module is released with true. The new account's user data is then cleared,
     * and the account is stored both as account and as phone number. The token copied from
     * McsConfig must already belong to the new login.
     */
    private void initUser(String account) {
        Preferences ps = Preferences.getInstance(context.getApplicationContext());
        // TextUtils.equals also compares nulls, so two null accounts count as equal and release is
        // skipped.
        if (!TextUtils.equals(account, ps.getAccount())) {
            ModuleDispatcher.requestModuleAlbum().release(context, true);
        }

        ps.clearUserData(account);

        ps.putAccount(account);
        ps.putPhoneNumber(account);
        ps.optContact().putLoginRcsToken(McsConfig.get("user_token"));
    }


    /**
     * Calling init again replaces the stored context, config and MCSManager, and hasInit stays
     * true. hasInit is set last, so an exception partway through leaves it false and login still
     * throws.
     */
    public void init(Context context, MCloudInitConfig mCloudInitConfig) {

        Logger.i(TAG, "init start");
        if (!checkInitParamsValid(context, mCloudInitConfig)) {
            return;
        }
        this.context = context;
        this.initConfig = mCloudInitConfig;
        ToastUtil.init(context);

        // The manager is built from the validated config, so it never sees a config with a missing
        // required field.
        mcsManager = new MCSManager(context, mCloudInitConfig);
        RecordPackageUtils.getInstance().init(context.getApplicationContext());
        GetDiskInfo.setSubChannel(mCloudInitConfig.getSubChannel());

        CallMCloudIntentHandle.callupMCloudService(context, 3, "", "", false);
        hasInit = true;
        Logger.i(TAG, "init end");
    }

    /**
     * 判断是否已经登录
     */
    public boolean checkIsLogined() {
        // All three must hold. isLoggedIn is set only by the result callbacks of login, loginSSO
        // and reLoginSSO and by loginByToken, and is cleared by logout. Non-empty McsConfig values
        // alone therefore do not count as logged in.
        String account = McsConfig.get("user_account");
        String token = McsConfig.get("user_token");
        boolean isValid = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token) && isLoggedIn;
        if (!isValid) {
            Logger.i(TAG, "not login");
        }
        return isValid;
    }


    /**
     * True only between the start of login, loginSSO or reLoginSSO and their result. loginByToken
     * never sets it, so this method returns false during that path.
     */
    public boolean checkIsLoggingIn() {
        return isLoggingIn;
    }

    /**
     * 客户端根据passid和token登录
     *
     * @param mCloudLoginConfig 登录信息
     * @param callback          登录回调
     */
    public void loginByToken(MCloudLoginConfig mCloudLoginConfig, final Callback callback) {
        Logger.i(TAG, "loginByToken");
        // Writes the given passid and token straight into McsConfig instead of going through
        // mcsManager. This path never sets isLoggingIn and does not store the callback. isLoggedIn
        // is set and success reported from the TaskScheduler task.
        if (!checkLoginParamsValid(mCloudLoginConfig) || !checkCanLogin()) {
            return;
        }
        // The passid serves as the account and the SSO token as the user token.
        final String account = mCloudLoginConfig.getPassid();
        final String token = mCloudLoginConfig.getSsoToken();
        // checkLoginParamsValid has already rejected an empty ssoToken, so an empty passid is what
        // reaches this branch. Failure is then reported with an empty account, and onPreLogin is
        // never called.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            if (callback != null) {
                Logger.e(TAG, "onLoginResult failed");
                callback.onLoginResult(false, "");
            }
            return;
        }
        if (callback != null) {
            callback.onPreLogin();
        }

        ModuleDispatcher.requestTransferContact().setTransListIsInit(context, false);
        GetDiskInfo.requestDiskInfo(account);
        // The credential writes, initUser and the success callback all run inside this scheduled
        // task, so this method can return before the result is reported.
        TaskScheduler.executeSingle(new Runnable() {
            @Override
            public void run() {
                //此处清除登陆信息缓存，再初始化mcsconfig的登陆参数
                LoginConfig.clearLoginConfig();
                com.huawei.mcs.base.config.McsConfig.setString("user_account", account);
                com.huawei.mcs.base.config.McsConfig.setString("user_token", token);
                // initUser reads "user_token" from McsConfig, so it runs once the new token is in.
                initUser(account);
                // The author key is read back and saved together with the new account and token,
                // so save persists all three values in one map.
                Map<String, String> tmp = new HashMap<String, String>();
                tmp.put("user_account", account);
                tmp.put("user_token", token);
                tmp.put("user_author_key", com.huawei.mcs.base.config.McsConfig.get("user_author_key"));

                com.huawei.mcs.base.config.McsConfig.save(tmp);
                ModuleDispatcher.requestTransferContact().initTransList(context);
                // Set just before the callback, so checkIsLogined already returns true inside
                // onLoginResult.
                MCloudSDK.this.isLoggedIn = true;
                if (callback != null) {
                    Logger.e(TAG, "onLoginResult success");
                    callback.onLoginResult(true, account);
                }
            }
        });
        // Called as soon as the task is scheduled, possibly before the new credentials are
        // written.
        CallMCloudIntentHandle.callupMCloudService(context, 3, "", account, false);

    }

    /**
     * 根据SSO登录
     */
    public void loginSSO(MCloudLoginConfig mCloudLoginConfig, final Callback callback) {
        // Follows the same flow as login, but it skips the early disk-info request, and its first
        // service call passes an empty account.
        if (!checkLoginParamsValid(mCloudLoginConfig) || !checkCanLogin()) {
            return;
        }
        this.callback = callback;
        if (this.callback != null) {
            this.callback.onPreLogin();
        }
        isLoggingIn = true;
        ModuleDispatcher.requestTransferContact().setTransListIsInit(context, false);
        Logger.i(TAG, "login");
        mcsManager.loginSSO(mCloudLoginConfig, new MCSManager.Callback() {
            @Override
            public void onLoginResult(boolean result, String account) {
                // Cleared before anything else, as in login, so a callback may retry.
                isLoggingIn = false;
                Logger.i(TAG, "login isSuccess:" + result);
                MCloudSDK.this.isLoggedIn = result;
                if (result) {
                    initUser(account);
                    GetDiskInfo.requestDiskInfo(account);
                    CallMCloudIntentHandle.callupMCloudService(context, 3, "", account, false);
                    ModuleDispatcher.requestTransferContact().initTransList(context);
                }
                if (MCloudSDK.this.callback != null) {
                    MCloudSDK.this.callback.onLoginResult(result, account);
                }
            }
        });
        // Called with an empty account right after the request starts; the handler repeats it with
        // the real account on success.
        CallMCloudIntentHandle.callupMCloudService(context, 3, "", "", false);
    }


    /**
     * 根据SSO重新登录
     */
    public void reLoginSSO(MCloudLoginConfig mCloudLoginConfig) {
        if (!checkLoginParamsValid(mCloudLoginConfig) || !checkCanLogin()) {
            return;
        }
        isLoggingIn = true;
        ModuleDispatcher.requestTransferContact().setTransListIsInit(context, false);
        Logger.i(TAG, "login");
        mcsManager.loginSSO(mCloudLoginConfig, new MCSManager.Callback() {
            @Override
            public void onLoginResult(boolean result, String account) {
                isLoggingIn = false;
                Logger.i(TAG, "login isSuccess:" + result);
                MCloudSDK.this.isLoggedIn = result;
                if (result) {
                    initUser(account);
                    GetDiskInfo.requestDiskInfo(account);
                    CallMCloudIntentHandle.callupMCloudService(context, 3, "", account, false);
                    ModuleDispatcher.requestTransferContact().initTransList(context);
                }
            }
        });
        CallMCloudIntentHandle.callupMCloudService(context, 3, "", "", false);
    }

    /**
     * Private and only delegates; nothing in this class calls it.
     */
    private void refreshToken() {
        mcsManager.refreshToken();
    }

    /**
     * onPreLogin is called before the request by login, loginSSO and loginByToken. onLoginResult
     * receives the outcome and the account, which is empty on early failure in loginByToken.
     */
    public interface Callback {
        void onPreLogin();

        void loginAgain(boolean backRet);

        void onLoginResult(boolean isSuccess, String account);

    }

    /**
     * MCloudSDK 注销
     */
    public void logout() {
        Log.i(TAG, "logout");
        // The server-side logout is sent only while checkIsLogined holds; the local credentials
        // below are cleared in every case.
        if (checkIsLogined()) {
            // The callback only logs the event name. logout continues without waiting for the
            // operation to finish.
            OperationFactory.createFlagOperation(this, new AuthCallback() {
                @Override
                public int authCallback(Object userData, McsOperation operation, McsEvent event, McsParam param,
                                        AuthInfo authInfo) {
                    Logger.i(TAG, "MCloudSDK    logoutRcs update logout result & Result = " + event.name());
                    return 0;
                }
            }, false).exec();
        }
        // Cleared right after the operation starts, so checkIsLogined is false from here on,
        // before the server answers.
        McsConfig.setString("user_account", "");
        McsConfig.setString("user_token", "");
        this.isLoggedIn = false;
        // Before init (the main screen starts the SDK) there are no listeners, tasks or modules to stop.
        if (!hasInit) {
            return;
        }
        // LocalBroadcastManager delivers only to receivers in this process that are registered for
        // the action string.
        Intent intent = new Intent("MCLOUDSDK_EVENT_LOGOUT");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        //每次logout的时候清除内存中保存的传输进度
        ModuleDispatcher.requestTransferContact().pauseAllTasks(context);
        ModuleDispatcher.requestTransferContact().clearAllTasksInMemory(context);
        // Reset so the next successful login rebuilds the list through initTransList.
        ModuleDispatcher.requestTransferContact().setTransListIsInit(context, false);

        // Released with false here, while initUser passes true when the account changes.
        ModuleDispatcher.requestModuleAlbum().release(context, false);
    }

    /**
     * 启动外链loading界面
     *
     * @param context activity上下文
     */
    public void launch(Context context) {
        // Throws before init. Once init has run, it quietly does nothing while logged out.
        Logger.i(TAG, "launch");

        if (!hasInit) {
            Logger.e(TAG, "launch, not init");
            throw new RuntimeException("init method should be called before launch");
        }
        if (checkIsLogined()) {
            // A null argument falls back to the Context stored by init.
            MCloudSDKJumpUtil.launch(context == null ? this.context : context);
        }
    }

    /**
     * 直接跳转到一键备份界面
     *
     * @param context activity上下文
     */
    public void launchAll(Context context) {
        Logger.i(TAG, "launchAll");
        if (!hasInit) {
            Logger.e(TAG, "launchAll, not init");
            throw new RuntimeException("init method should be called before launch");
        }
        if (checkIsLogined()) {
            MCloudSDKJumpUtil.launchAll(context == null ? this.context : context);
        }
    }

    /**
     * 直接跳转到通讯录备份界面
     *
     * @param context activity上下文
     */
    public void launchAlbumContact(Context context) {
        Logger.i(TAG, "launchAlbumContact");
        if (!hasInit) {
            Logger.e(TAG, "launchAlbumContact, not init");
            throw new RuntimeException("init method should be called before launch");
        }
        if (checkIsLogined()) {
            MCloudSDKJumpUtil.launchAlbumContact(context == null ? this.context : context);
        }
    }

    /**
     * 直接跳转到短信备份界面
     *
     * @param context activity上下文
     */
    public void launchAlbumSms(Context context) {
        Logger.i(TAG, "launchAlbumSms");
        if (!hasInit) {
            Logger.e(TAG, "launchAlbumSms, not init");
            throw new RuntimeException("init method should be called before launch");
        }
        if (checkIsLogined()) {
            MCloudSDKJumpUtil.launchAlbumSms(context == null ? this.context : context);
        }
    }

    /**
     * 直接跳转到相册备份界面
     *
     * @param context activity上下文
     */
    public void launchAlbum(Context context) {
        Logger.i(TAG, "launchAlbum");
        if (!hasInit) {
            Logger.e(TAG, "launchAlbum, not init");
            throw new RuntimeException("init method should be called before launch");
        }
        if (checkIsLogined()) {
            MCloudSDKJumpUtil.launchAlbum(context == null ? this.context : context);
        }
    }

    //-----------------------------------------------------
    //跳转相关
    //-----------------------------------------------------

    /**
     * 手动跳转相册UI
     */
    public void enterAlbum(Context context) {
        // Unlike the launch methods, there is no init check here; when not logged in, the call
        // does nothing.
        if (checkIsLogined()) {
            MCloudSDKJumpUtil.jumpAlbum(true, context == null ? this.context : context);
        }
    }

    /**
     * 手动跳转短信备份界面
     */
    public void enterSms(Context context) {
        if (checkIsLogined()) {
            MCloudSDKJumpUtil.jumpSms(context == null ? this.context : context);
        }
    }

    /**
     * 手动跳转通讯录界面
     */
    public void enterContact(Context context) {
        if (checkIsLogined()) {
            MCloudSDKJumpUtil.jumpContact(context == null ? this.context : context);
        }
    }

    /**
     * 手动跳转传输列表界面
     */
    public void enterTransferList(Context context) {
        if (checkIsLogined()) {
            MCloudSDKJumpUtil.jumpTransferList(context == null ? this.context : context);
        }
    }

    /**
     * 手动跳转文件管理
     */
    public void enterFileManager(Context context) {
        if (checkIsLogined()) {
            MCloudSDKJumpUtil.jumpToFileManager(context == null ? this.context : context);
        }
    }

    /**
     * 手动跳转活动界面
     */
    public void enterActivities(Context context) {
        if (checkIsLogined()) {
            MCloudSDKJumpUtil.jumpActivities(context == null ? this.context : context);
        }
    }

    /**
     * 打开会员中心
     */
    public void enterMemberShip(Context context) {
        if (checkIsLogined()) {
            MCloudSDKJumpUtil.jumpVipCenter(context == null ? this.context : context);
        }
    }


    //-----------------------------------------------------
    //模块UI角标,数目获取
    //-----------------------------------------------------

    /**
     * 获取传输列表中的任务数目
     *
     * @return -1:未登录
     */
    public int fetchTransferTaskCount() {
        // Returns -1 when not logged in; otherwise it returns the transfer module's count for the
        // init Context.
        if (checkIsLogined()) {
            return ModuleDispatcher.requestTransferContact().fetchAllTaskCount(context);
        }
        return -1;
    }

    /**
     * 获取需要备份的通讯录数目
     *
     * @param callback 回调函数
     */
    public void getContactNoBackupCount(ContactCountCallback callback) {
        // When logged out, tokenError is reported synchronously on the calling thread, and the
        // module is never asked.
        if (checkIsLogined()) {
            ModuleDispatcher.requestModuleContact().getContactNoBackupCount(context, callback);
        } else {
            callback.onError(McsError.tokenError);
        }
    }

    /**
     * 获取未备份相册数目
     *
     * @param callback 回调函数
     */
    public void getAlbumNotCount(SimpleCallback<Integer> callback) {
        if (checkIsLogined()) {
            ModuleDispatcher.requestModuleAlbum().getAlbumNotCount(context, callback);
        } else {
            callback.onError(McsError.tokenError);
        }
    }


    /**
     * Sizes as strings formatted by Util.convertDiskSize; failures deliver "0" for all three.
     */
    public interface GetDiskSizeStrCallback {
        void onGetDiskSizeStr(boolean result, String use, String total, String free);
    }

    /**
     * Raw used and total sizes as int; failures deliver false with zeros.
     */
    public interface GetDiskSizeCallback {
        void onGetDiskSize(boolean result, int use, int total);
    }

    /**
     * The DiskSizeOperation runs inside a TaskScheduler task, and its fileCallback passes the
     * outcome to parseGetDiskSizeResult. When logged out, (false, 0, 0) is delivered at once on
     * the calling thread.
     */
    public void requestDiskSize(final GetDiskSizeCallback getDiskSizeCallback) {
        if (checkIsLogined()) {
            TaskScheduler.executeTask(new Runnable() {
                @Override
                public void run() {
                    new DiskSizeOperation(null, new FileCallback() {
                        @Override
                        public int fileCallback(Object arg0, McsOperation opt, McsEvent event, McsParam param, FileNode[] arg4) {
                            parseGetDiskSizeResult(opt, event, param, getDiskSizeCallback);
                            return 0;
                        }
                    }).exec();
                }
            });
        } else {
            getDiskSizeCallback.onGetDiskSize(false, 0, 0);
        }
    }


    /**
     * Same flow as requestDiskSize, but the result goes through parseGetDiskSizeStrResult; when
     * logged out, the answer is three "0" strings.
     */
    public void requestDiskSizeStr(final GetDiskSizeStrCallback getDiskSizeStrCallback) {
        if (checkIsLogined()) {
            TaskScheduler.executeTask(new Runnable() {
                @Override
                public void run() {
                    new DiskSizeOperation(null, new FileCallback() {
                        @Override
                        public int fileCallback(Object arg0, McsOperation opt, McsEvent event, McsParam param, FileNode[] arg4) {
                            parseGetDiskSizeStrResult(opt, event, param, getDiskSizeStrCallback);
                            return 0;
                        }
                    }).exec();
                }
            });
        } else {
            getDiskSizeStrCallback.onGetDiskSizeStr(false, "0", "0", "0");
        }
    }

    /**
     * A null callback makes this return quietly. Any event other than success reports failure. On
     * success, a missing result or a null mcsCode becomes -1, and only the code 0 yields a size.
     * For example, a total of 5000 and free space of 1200 give onGetDiskSize(true, 3800, 5000).
     */
    private void parseGetDiskSizeResult(McsOperation opt, McsEvent event, McsParam param, GetDiskSizeCallback getDiskSizeCallback) {
        Logger.i(TAG, "parseGetDiskSizeResult");
        int resultCode;
        if (null == getDiskSizeCallback) {
            return;
        }
        switch (event) {
            case success:
                Logger.i(TAG, "parseGetDiskSizeResult mcsEvent success");
                if (opt instanceof DiskSizeOperation) {
                    if (opt.result == null || opt.result.mcsCode == null) {
                        resultCode = -1;
                    } else {
                        resultCode = Integer.parseInt(opt.result.mcsCode);
                    }
                    switch (resultCode) {
                        case 0:
                            Logger.i(TAG, "parseGetDiskSizeResult resultCode success");
                            // paramLong[0] is the total and paramLong[1] the free size; use is
                            // total minus free. Both are cast to int, so values above
                            // Integer.MAX_VALUE wrap.
                            getDiskSizeCallback.onGetDiskSize(true, (int) param.paramLong[0] - (int) param.paramLong[1], (int) param.paramLong[0]);
                            break;
                        default:
                            Logger.e(TAG, "error code:" + resultCode);
                            getDiskSizeCallback.onGetDiskSize(false, 0, 0);
                            break;
                    }
                }
                break;
            default:
                Logger.i(TAG, "parseGetDiskSizeResult mcsEvent default");
                getDiskSizeCallback.onGetDiskSize(false, 0, 0);
                break;
        }
    }

    /**
     * Mirrors parseGetDiskSizeResult, but the used, total and free sizes are all passed through
     * Util.convertDiskSize, and the free size is reported as well.
     */
    private void parseGetDiskSizeStrResult(McsOperation opt, McsEvent event, McsParam param, GetDiskSizeStrCallback getDiskSizeStrCallback) {
        Logger.i(TAG, "parseGetDiskSizeResult");
        int resultCode;
        if (null == getDiskSizeStrCallback) {
            return;
        }
        switch (event) {
            case success:
                Logger.i(TAG, "parseGetDiskSizeResult mcsEvent success");
                if (opt instanceof DiskSizeOperation) {
                    if (opt.result == null || opt.result.mcsCode == null) {
                        resultCode = -1;
                    } else {
                        resultCode = Integer.parseInt(opt.result.mcsCode);
                    }
                    switch (resultCode) {
                        case 0:
                            Logger.i(TAG, "parseGetDiskSizeResult resultCode success");
                            // Used space is total minus free, each cast to int first. A total of
                            // 10240 and free of 2048 give 8192 before conversion to a string.
                            getDiskSizeStrCallback.onGetDiskSizeStr(true,
                                    Util.convertDiskSize((int) param.paramLong[0] - (int) param.paramLong[1]),
                                    Util.convertDiskSize((int) param.paramLong[0]),
                                    Util.convertDiskSize((int) param.paramLong[1]));
                            break;
                        default:
                            Logger.e(TAG, "error code:" + resultCode);
                            getDiskSizeStrCallback.onGetDiskSizeStr(false, "0", "0", "0");
                            break;
                    }
                }
                break;
            default:
                Logger.i(TAG, "parseGetDiskSizeResult mcsEvent default");
                getDiskSizeStrCallback.onGetDiskSizeStr(false, "0", "0", "0");
                break;
        }

    }

    /**
     * These getters read McsConfig directly, so the account and token read as empty strings after
     * logout even if the module state lingers.
     */
    public String getUserAccount() {
        return McsConfig.get("user_account");
    }

    public String getUserToken() {
        return McsConfig.get("user_token");
    }

    /**
     * The expiry, login id, system id and device id values are never written by this class; they
     * return whatever McsConfig holds.
     */
    public String getUserTokenExpire() {
        return McsConfig.get("user_token_expire");
    }

    public String getUserLoginId() {
        return McsConfig.get("user_loginid");
    }

    public String getUserId() {
        return McsConfig.get("user_sysid");
    }

    public String getUserDeviceId() {
        return McsConfig.get("user_deviceid");
    }

}
