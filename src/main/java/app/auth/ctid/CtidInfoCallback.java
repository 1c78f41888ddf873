/*
 * Turns the CTID app's reply to the info action into a Result: on success it holds the "data"
 * extra with code 0, otherwise only a message, and the result is always passed to the callback.
 */
package app.auth.ctid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.galtatix.lib_identify.identification.IctidAuthService;
import cn.galtatix.lib_identify.third.Result;
import cn.galtatix.lib_identify.ui.launch.ResultLauncher;

/**
 * Answer of the CTID app to the info action: the cyber-ID data in the "data" extra.
 */
public class CtidInfoCallback implements ResultLauncher.Callback {

    private final Result<String> result;
    private final IctidAuthService.OnCallBack callBack;

    public CtidInfoCallback(Result<String> result, IctidAuthService.OnCallBack callBack) {
        this.result = result;
        this.callBack = callBack;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // A missing intent counts as an empty extra, so it falls to the failure branch.
        String value = data == null ? null : data.getStringExtra("data");
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(value)) {
            result.value = value;
            result.code = 0;
        } else {
            // Code keeps whatever it held before; RESULT_CANCELED gets one message and every other
            // failure another.
            result.msg = resultCode == Activity.RESULT_CANCELED ? "用户取消" : "获取失败";
        }
        callBack.callBack(result);
    }
}
