/*
 * Callback contract that receives a tag, the operation, event, parameter and AuthInfo, and returns
 * an int.
 */
package com.huawei.mcs.auth.callback;

import com.huawei.mcs.auth.info.AuthInfo;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;

public interface AuthCallback {
    int authCallback(Object obj, McsOperation mcsOperation, McsEvent mcsEvent, McsParam mcsParam, AuthInfo authInfo);
}
