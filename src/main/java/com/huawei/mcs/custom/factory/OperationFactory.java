/*
 * Builds auth operations that share a caller object and an AuthCallback. The login operation
 * carries the account, validation number, session, password type, auto-login flag and extra info.
 * A refresh operation is driven by isRecover, and a logout operation by bFlag.
 */
package com.huawei.mcs.custom.factory;

import com.huawei.mcs.auth.callback.AuthCallback;
import com.huawei.mcs.auth.info.AuthInfo;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.custom.login.AuthLoginOperation;
import com.huawei.mcs.custom.login.AuthLogout;
import com.huawei.mcs.custom.login.AuthRefresh;

import java.util.Map;

public class OperationFactory {
    public static McsOperation createOperation(Object obj, AuthCallback callback, String account, String validateNo, String sessionId, AuthInfo.PwdType pwdType, boolean isAutoLogin, Map<String, String> extInfo) {
        return new AuthLoginOperation(obj, callback, account, validateNo, sessionId, pwdType, isAutoLogin, extInfo);
    }

    public static McsOperation createSwitchOperation(Object obj, AuthCallback callback, Boolean isRecover) {
        return new AuthRefresh(obj, callback, isRecover);
    }

    public static McsOperation createFlagOperation(Object obj, AuthCallback callback, Boolean bFlag) {
        return new AuthLogout(obj, callback, bFlag);
    }
}
