/*
 * Sends a logout request to a fixed path and fills the x-ExpRoute-Code header when none is set.
 * setRequestHead derives the route code from the token when one is present, otherwise from msisdn
 * and its account type.
 */
package com.huawei.mcs.custom.login2;

import com.huawei.mcs.auth.AccountUtil;
import com.huawei.mcs.auth.request.LogoutRequest;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.tep.utils.StringUtil;

public class ThirdLogout extends LogoutRequest {

    public ThirdLogout(Object src, McsCallback cb) {
        super(src, cb);
        // The same path is also returned by getRequestUrl.
        this.mRequestURL = "tellin/usr/puc/ispace/topc/logout.do";
    }

    @Override
    protected void setRequestHead() {
        if (McsConfig.getObjectConvert("Mcs_GZip_Response", true)) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        if (McsConfig.getObjectConvert("autoFillRouteCode", true)) {
            // 如果没有设置路由信息，则根据帐号结构，设置一级路由
            if (StringUtil.isNullOrEmpty(mRequestHeadMap.get("x-ExpRoute-Code"))) {
                String routeCode;
                String type = null;
                // A token wins over msisdn and always uses type 3.
                if (!StringUtil.isNullOrEmpty(input.token)) {
                    routeCode = input.token;
                    type = "3";
                } else {
                    // Without a token, msisdn is required; an empty one throws IllegalInputParam
                    // unwrapped.
                    if (StringUtil.isNullOrEmpty(input.msisdn))
                        throw sneakyThrow(new McsException(McsError.IllegalInputParam,
                                "ThirdLogout setRequestHead() msisdn is null or empty.", 0));
                    routeCode = input.msisdn;
                    // Account types 1, 2 and 3 map to 10, 11 and 5; for example type 2 gives
                    // routeCode=<msisdn>,type=11. Other types leave type null, so no header is
                    // added.
                    switch (AccountUtil.getAccountType(input.msisdn)) {
                        case 1:
                            type = "10";
                            break;
                        case 2:
                            type = "11";
                            break;
                        case 3:
                            type = "5";
                            break;
                        case 4:
                        case 5:
                        default:
                            break;
                    }
                }

                if (null != type) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("routeCode=").append(routeCode).append(",type=").append(type);
                    mRequestHeadMap.put("x-ExpRoute-Code", sb.toString());
                }
            }
        }
    }

    @Override
    protected String getRequestUrl() {
        return "tellin/usr/puc/ispace/topc/logout.do";
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // Callers write throw sneakyThrow(...) so the compiler treats the branch as ending.
        throw (T) t;
    }
}
