// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk, not on Maven Central). There is no WeChat app
// here: a pay request is answered unpaid (ERR_USER_CANCEL) by starting the app's <package>.wxapi.WXPayEntryActivity
// with the answer, as WeChat does; a request with missing fields fails at once (sendReq returns false).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * isWXAppInstalled always returns false here, whereas the real SDK reports whether WeChat is on
 * the device. sendReq also needs no WeChat, and it refuses every request until registerApp has
 * stored an id.
 */
public class WXAPIFactory {
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null || registered == null) {
                    return false;
                }
                if (req instanceof PayReq && !((PayReq) req).checkArgs()) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXPayEntryActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TYPE, req.getType());
                intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                intent.putExtra(EXTRA_TRANSACTION, req.transaction);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                // Only the type, error code and transaction come back, so errStr stays null.
                BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0),
                        intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM));
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }
        };
    }
}
