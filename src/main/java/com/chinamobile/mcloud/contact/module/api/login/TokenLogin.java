/*
 * Logs the contact module in with a stored token through the MCS ticket-login request and, for
 * some error codes, retries with the register-and-login request. The outcome goes to a
 * SimpleCallback set through setCallback. One McsCallback, built in the constructor, receives the
 * replies to both requests: it reads the error code and message, picks the success or error
 * handler by request type and event, then clears the loggingIn flag. Both success handlers save
 * the returned token and expiry, start a thread that initialises contact state, and report success
 * without waiting for that thread.
 */
package com.chinamobile.mcloud.contact.module.api.login;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.module.account.AutoSyncHelper;
import com.chinamobile.mcloud.contact.module.account.ContactCounter;
import com.chinamobile.mcloud.contact.module.account.ContactDataManager;
import com.chinamobile.mcloud.contact.module.account.ContactsAppHelper;
import com.chinamobile.mcloud.contact.module.account.EncryptUtil;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.custom.ticket.request.TicketLogin;
import com.huawei.mcs.custom.ticket.request.TicketRegLogin;
import com.huawei.tep.utils.Logger;

import java.net.URLEncoder;

public class TokenLogin {
    /**
     * Sent as the credential type in both the login and the register-and-login request.
     */
    private static final String CYTOKEN = "cytoken";

    private Context context;
    /**
     * Set by login() so that repeated calls are dropped while a request is pending. It is cleared
     * at the end of every callback and when the token is empty. loginWithToken neither checks nor
     * sets it, and the flag is cleared even when an error handler has just sent a register
     * request, so login() can run again while that request is pending.
     */
    private boolean loggingIn;
    private McsCallback callback;
    /**
     * Null until setCallback is called; results that arrive before then are only logged.
     */
    private SimpleCallback<String> loginCallback;

    public TokenLogin(Context context) {
        this.context = context.getApplicationContext();
        initCallback();
    }

    private void initCallback() {
        callback = new McsCallback() {

            @Override
            public int mcsCallback(Object arg0, McsRequest arg1,
                                   McsEvent arg2, McsParam arg3) {
                // The code defaults to 0, which the switch treats as success. A TicketLogin with
                // no output, or one whose errorCode fails to parse, keeps 0. So does a
                // TicketRegLogin whose output is null, because the NullPointerException is caught.
                // E.g. output.errorCode "abc" with a success event still reaches onLoginSuccess.
                int errorCode = 0;
                String errorInfo = "";
                if (arg1 instanceof TicketLogin) {
                    //获取errorCode & errorInfo的过程
                    try {
                        if (((TicketLogin) arg1).output != null) {
                            errorCode = Integer.parseInt(((TicketLogin) arg1).output.errorCode);
                            errorInfo = ((TicketLogin) arg1).output.msg;
                        } else {
                            errorCode = 0;
                            errorInfo = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (arg1 instanceof TicketRegLogin) {
                    //获取errorCode & errorInfo的过程
                    try {
                        TicketRegLogin request = (TicketRegLogin) arg1;
                        errorCode = Integer.parseInt((((TicketRegLogin) arg1).output.errorCode));
                        errorInfo = ((TicketRegLogin) arg1).output.msg;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                // Only a success event with code 0 counts as success. Any other event goes to the
                // error handler; e.g. a failed event with code 0 ends in onLoginError's default
                // case with the unknown-error message.
                switch (arg2) {
                    case success:
                        if (arg1 instanceof TicketLogin) {
                            if (errorCode == 0) {
                                // 登陆成功API
                                onLoginSuccess(arg1, arg2);
                            } else {
                                onLoginError(errorCode, errorInfo);
                            }
                        } else if (arg1 instanceof TicketRegLogin) {
                            if (errorCode == 0) {// 注册并登陆成功
                                onRegisterSuccess(arg1, arg2);
                            } else {//其他异常
                                onRegisterError(errorCode, errorInfo);
                            }

                        }

                        break;
                    default://错误大类别
                        if (arg1 instanceof TicketLogin) {
                            onLoginError(errorCode, errorInfo);
                        } else if (arg1 instanceof TicketRegLogin) {
                            onRegisterError(errorCode, errorInfo);
                        }
                        break;
                }
                loggingIn = false;
                return 0;
            }
        };
    }

    /**
     * 第三方令牌注册并登录
     */
    public void loginWithToken() {
        if (context == null) {
            return;
        }
        // A null stored token is sent as an empty credential rather than stopping the request.
        // Only lengths are logged, never the token itself.
        String auth = ContactCounter.getLoginRcsToken2(context) == null ? "" : ContactCounter.getLoginRcsToken2(context);
        Logger.d("jdoe Login Token length :" + auth.length());
        Logger.d("jdoe Login Token encode length :" + URLEncoder.encode(auth).length());

        TicketRegLogin req = new TicketRegLogin(this, callback);

        req.appid = "";
        req.gateway = "1";
        req.credential = URLEncoder.encode(auth);
        req.service = "";
        req.password = EncryptUtil.encrypt("123456");
        req.type = CYTOKEN;

        req.send();
    }

    public void login() {
        if (context == null) {
            return;
        }

        if (loggingIn) {
            return;
        }
        loggingIn = true;

        // The token comes from the MCS config key user_token, while loginWithToken reads
        // ContactCounter instead. An empty token fails at once with an empty message, which
        // notifyFail maps to tokenError.
        String auth = McsConfig.get("user_token");
        Logger.d("jdoe Login Token length :" + (auth == null ? 0 : auth.length()));

        if (TextUtils.isEmpty(auth)) {
            Logger.d("jdoe token empty!");
            loggingIn = false;
            notifyFail("");
            return;
        }

        Logger.d("jdoe login type = " + CYTOKEN);
        //调用TicketLogin进行登录
        TicketLogin req = new TicketLogin(this, callback);
        req.appid = "";
        req.gateway = "1";
        req.credential = URLEncoder.encode(auth);
        req.service = "";
        req.once = "";
        req.type = CYTOKEN;
        req.send();
    }

    private void onLoginSuccess(McsRequest arg1, McsEvent arg2) {
        //TicketLogin expires & st
        String expires = ((TicketLogin) arg1).output.data.expires;
        String st = ((TicketLogin) arg1).output.data.st;
        String userId = ((TicketLogin) arg1).output.data.id;

        if (expires == null || st == null) {
            Logger.d("第三方令牌登录FAILED");
            if (arg1.result.mcsCode != null) {
                onLoginError(Integer.parseInt(arg1.result.mcsCode), arg1.result.mcsDesc);
            }
            return;
        } else {
            Logger.d("第三方令牌登录成功,expires:" + expires + "" + userId);
            // The token is saved before the init thread starts and before success is reported. The
            // init work runs on a plain thread because it calls
            // AutoSyncHelper.updateAutoSyncState, which AutoSyncTask likewise runs off the UI
            // thread.
            ContactCounter.saveContactsToken(context, st, expires);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initContactsAfterLogin();
                }
            }).start();
            notifySuccess();
        }
    }

    /**
     * Stores the user id on every login, then does one-time setup guarded by the ContactsGetStatus
     * preference. If a compatible contacts app is installed and the server status check passes,
     * status is set to 0. If ContactsIsAuto is 0, the value AutoSyncTask writes when auto-sync is
     * enabled, the enable request is sent again. The flag is then set, so later logins skip this
     * block.
     */
    private void initContactsAfterLogin() {
        ContactDataManager syncManager = ContactDataManager.getInstance(context);

        Auth contactAuth = syncManager.getAuthProvider().getAuth();
        // 服务器是否返回正确结果
        contactAuth.setResult_code(0);

        String id = syncManager.getUserId();
        Logger.d("save getUserIdBySession:" + id);
        //联系人初始化
        Preferences.getInstance(context).optContact().putContactsId(id);
        contactAuth.setResult_code(0);

        if (!Preferences.getInstance(context).optContact().getContactsGetStatus()) {
            if (ContactsAppHelper.isCompatibleVersionInstalled(context)) {
                // 获取联系人服务器地址状态
                boolean mcloudAddressFlag = syncManager.getServerStatus();
                Logger.i("save id --------------get status:" + mcloudAddressFlag);
                if (mcloudAddressFlag) {
                    syncManager.setStatus(0);
                }
            }

            if (Preferences.getInstance(context).optContact().getContactsIsAuto() == 0) {
                AutoSyncHelper.updateAutoSyncState(context, syncManager.getAuthProvider().getAuth(), true);
            }
            Preferences.getInstance(context).optContact().putContactsGetStatus(true);
        } else {
            Logger.d("----------already----get status:");
        }
    }

    /**
     * Takes the same steps as onLoginSuccess for the register-and-login reply; failures go to
     * onRegisterError, which never retries.
     */
    private void onRegisterSuccess(McsRequest arg1, McsEvent arg2) {
        //TicketRegLogin expires & st
        String expires = ((TicketRegLogin) arg1).output.data.expires;
        String st = ((TicketRegLogin) arg1).output.data.st;
        String userId = ((TicketRegLogin) arg1).output.data.id;

        if (expires == null || st == null) {
            Logger.d("");
            if (arg1.result.mcsCode != null) {
                onRegisterError(Integer.parseInt(arg1.result.mcsCode), arg1.result.mcsDesc);
            }
            return;
        } else {
            Logger.d("jdoe 注册并登录成功,expires=" + expires + "" + userId);
            ContactCounter.saveContactsToken(context, st, expires);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initContactsAfterLogin();
                }
            }).start();
            notifySuccess();
        }
    }

    private void onLoginError(int errorCode, String errorInfo) {
        Logger.e("jdoe ThirdLogin error Code: " + errorCode + " error info " + errorInfo);
        // Codes 1002 and 1100 retry through loginWithToken. Code 1004 asks the SDK callback to log
        // in again without notifying loginCallback. Code 1008 passes the server message through,
        // so an empty one yields tokenError. All other codes use localized messages.
        switch (errorCode) {
            case 1008:
                notifyFail(errorInfo);
                break;
            case 1002:
                loginWithToken();
                break;
            case 1100:
                //尝试重新注册Ticket账号并登录
                loginWithToken();
                break;
            case 1004:
                if (MCloudSDK.getInstance().callback != null) {
                    MCloudSDK.getInstance().callback.loginAgain(true);
                }
                break;
            case 200000503:
                notifyFail(context.getString(R.string.mcloud_sdk_contact_login_error_200000503));
                break;
            default:
                notifyFail(context.getString(R.string.mcloud_sdk_contact_contacts_unkown_error));
                break;
        }

    }

    private void onRegisterError(int errorCode, String errorInfo) {
        Logger.e("jdoe RegisterAndLogin error Code: " + errorCode + "error info " + errorInfo);
        // No code here sends another request, so the register-and-login path ends with a failure
        // report.
        switch (errorCode) {
            case 1100:
                notifyFail(context.getString(R.string.mcloud_sdk_contact_contacts_login_fail));
                break;
            case 1101:
                //用户注册失败
                notifyFail(context.getString(R.string.mcloud_sdk_contact_contacts_register_fail));
                break;
            case 200000503:
                notifyFail(context.getString(R.string.mcloud_sdk_contact_login_error_200000503));
                break;
            default:
                notifyFail(context.getString(R.string.mcloud_sdk_contact_contacts_unkown_error));
                break;
        }

    }

    private void notifyFail(String err) {
        Logger.d("jdoe loginFail " + err);
        if (loginCallback != null) {
            // The error type depends only on whether the message is empty. An empty message, as
            // from an empty token, gives tokenError; any text gives McsError.
            if (err.equals(""))
                loginCallback.onError(McsError.tokenError);
            else
                loginCallback.onError(McsError.McsError);
        }
    }

    private void notifySuccess() {
        Logger.d("jdoe loginSucess ");
        if (loginCallback != null) {
            loginCallback.onSuccess("loginSucess");
        }
    }


    /**
     * Must be set before login() or loginWithToken() for the caller to hear the result.
     */
    public void setCallback(SimpleCallback<String> callback) {
        this.loginCallback = callback;
    }
}
