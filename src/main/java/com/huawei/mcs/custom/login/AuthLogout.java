/*
 * Runs a logout operation: exec either clears local login state at once or validates the stored
 * account and token and sends a ThirdLogout request, whose result comes back through mcsCallback.
 * When logout succeeds, the user database is closed, user config and session are cleared, and
 * server addresses are collected and saved again. The AuthCallback given at construction is told
 * of each outcome. pause and cancel stop the pending request and report the matching event. Each
 * public entry point first passes the base class guard (preInit, preExec, prePause, preCancel) and
 * returns early when that guard refuses.
 */
package com.huawei.mcs.custom.login;

import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.callback.AuthSession;
import com.huawei.mcs.auth.info.AuthInfo;
import com.huawei.mcs.auth.model.logout.LogoutInput;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.custom.login2.ThirdLogout;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注销<br>
 * 该类用于用户注销操作，本接口用于发起注销请求，注销成功后回调接口
 * 
 */
public class AuthLogout extends McsOperation {
    /**
     * Created in init with this operation as its callback target, so the server's answer arrives
     * in mcsCallback.
     */
    private ThirdLogout request;
    private AuthInfo authInfo;
    private AuthCallback authListener;
    /**
     * When false, exec clears the local login data as its last step, whichever branch it took.
     */
    private boolean keepLogin;

    /***********************************************************************************************************************
     * 构造一个注销的参数实例
     * 
     * @param invoker 调用者对象实例
     * @param listener 认证回调函数
     * @param keepLogin 为false时执行后立即清除用户登录信息
     *********************************************************************************************************************/
    @SuppressWarnings("rawtypes")
    public AuthLogout(Object invoker, AuthCallback listener, boolean keepLogin) {
        super();
        init(invoker, listener, keepLogin);
    }

    @SuppressWarnings("rawtypes")
    public void init(Object invoker, AuthCallback listener, boolean keepLogin) {
        // If the base guard rejects init, no field is set and request stays null; pause and cancel
        // check for null before cancelling.
        if (!preInit())
            return;

        mInvoker = invoker;
        this.authInfo = new AuthInfo();
        this.request = new ThirdLogout(invoker, this);
        this.authListener = listener;
        this.keepLogin = keepLogin;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public int mcsCallback(Object reqId, McsRequest req, McsEvent event, McsParam retObj) {
        // The request's result is copied first so that both the success branch and the listener
        // callback read the server's error code and description.
        super.result = req.result;
        if (event == McsEvent.success) {
            this.status = McsStatus.succeed;

            // Closing the user database and clearing config happen before the listener is
            // notified, so the listener already sees a logged-out state.
            UserDBUtils.closeDb(McsContext.getContext());
            this.finishAndSave();

        }

        // Only answers from a ThirdLogout request reach the listener; any other request type
        // updates result and status but stays silent.
        if (req instanceof ThirdLogout)
            this.callback(event, result.mcsError, result.mcsDesc, retObj);

        return 0;
    }

    @Override
    public void pause() {
        if (!prePause())
            return;

        // Stops the in-flight logout request before reporting, so a late server answer is not
        // mixed with the paused event.
        if (this.request != null)
            this.request.cancel();
        this.callback(McsEvent.paused, null, null, null);
    }

    @Override
    public void cancel() {
        if (!preCancel())
            return;

        if (this.request != null)
            this.request.cancel();
        this.callback(McsEvent.canceled, null, null, null);
    }

    @Override
    public void exec() {
        if (!preExec())
            return;

        // When a session is still logged in, local state is cleared and success is reported
        // without sending any request; the server logout runs only in the else branch.
        if (AuthSession.isLoggedIn()) {
            this.status = McsStatus.succeed;

            UserDBUtils.closeDb(McsContext.getContext());
            this.finishAndSave();
            this.callback(McsEvent.success, this.result.mcsError, this.result.mcsDesc, null);
        } else {
            // checkInput sets status to failed on bad input, and in that case the request is never
            // prepared or sent.
            this.checkInput();
            if (this.status != McsStatus.failed) {
                this.prepareRequest();
                this.request.send();
            }
        }

        // Runs after either branch, so with keepLogin false local data is cleared even while the
        // sent request is still pending.
        if (keepLogin == false) {

            UserDBUtils.closeDb(McsContext.getContext());
            this.finishAndSave();
        }
    }

    /**********************************************************************************************************************
     * 准备注销的请求的参数
     **********************************************************************************************************************/
    private void prepareRequest() {
        LogoutInput logoutInput = new LogoutInput();

        // All four fields come from the values saved in McsConfig at login, so a logout only works
        // after a login has stored them.
        logoutInput.msisdn = McsConfig.get("user_account");
        logoutInput.token = McsConfig.get("user_token");
        logoutInput.loginId = McsConfig.get("user_loginid");
        logoutInput.userId = McsConfig.get("user_sysid");

        Map<String, String> header = new HashMap<String, String>();
        // The route header carries the account; for account "abc" the value is
        // "routeCode=abc,type=2".
        header.put("x-ExpRoute-Code", "routeCode=" + McsConfig.get("user_account") + ",type=2");
        this.request.addRequestHead(header);

        this.request.input = logoutInput;
    }

    /**********************************************************************************************************************
     * 验证输入的参数
     **********************************************************************************************************************/
    private void checkInput() {
        // The account must be non-empty and at most 128 characters; the first failing check wins,
        // so a bad account hides a missing token.
        if (StringUtil.isNullOrEmpty(McsConfig.get("user_account"))
                || McsConfig.get("user_account").length() > 128) {
            Logger.e("AuthLogout", "AuthLogout checkInput() msisdn is empty or error.");

            this.status = McsStatus.failed;
            this.fail(McsError.IllegalInputParam, "AuthLogout checkInput() msisdn is empty or error.");
        } else if (StringUtil.isNullOrEmpty(McsConfig.get("user_token"))) {
            Logger.e("AuthLogout", "AuthLogout checkInput() token is empty.");

            this.status = McsStatus.failed;
            this.fail(McsError.IllegalInputParam, "AuthLogout checkInput() token is empty.");
        }
    }

    /**
     * Records the error in result, where the listener and later callers can read it, and then
     * hands off to the base class error handling.
     */
    private void fail(McsError errCode, String errDesc) {
        this.status = McsStatus.failed;
        result.mcsDesc = errDesc;
        result.mcsError = errCode;
        doError();
    }

    /**********************************************************************************************************************
     * 注销成功后的处理
     **********************************************************************************************************************/
    private void finishAndSave() {
        // Clears the user entries first; the server entries collected below are read from
        // McsConfig afterward, so only server addresses go into the saved map.
        this.cleanUser();

        AuthSession.clearSession();
        // The map starts empty and saveServerInfo adds only non-empty server and network values;
        // no user keys are included.
        HashMap<String, String> configs = new HashMap<String, String>();
        LoginConfig.saveServerInfo(configs);
        McsConfig.save(configs);
    }

    private void cleanUser() {
        McsConfig.cleanUserConfig();
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void callback(McsEvent event, McsError errCode, String errDesc, McsParam retObj) {
        // errCode and errDesc are not forwarded; the listener gets the invoker, this operation,
        // the event, retObj and authInfo, and nothing is called when no listener was given.
        if (this.authListener != null) {
            this.authListener.authCallback(mInvoker, this, event, retObj, authInfo);
        }
    }

}
