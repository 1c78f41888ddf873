/*
 * Starts the CTID app for its info action and returns the outcome through the caller's callback.
 * If the app is missing or the action cannot be resolved, the callback gets a Result with only a
 * message, synchronously. Otherwise the launch goes through ResultLauncher, and CtidInfoCallback
 * receives the same Result and callback to answer later.
 */
package app.auth.ctid;

import android.app.Activity;
import android.content.Intent;

import app.auth.check.PackageChecker;

import cn.galtatix.lib_identify.identification.IctidAuthService;
import cn.galtatix.lib_identify.third.Result;
import cn.galtatix.lib_identify.ui.launch.ResultLauncher;

/**
 * @Description: app用来集成认证的，启动CTID应用
 */
public class CtidAuthLauncher {

    public static void startAuth(Activity context, IctidAuthService.OnCallBack callBack){
        Result r = new Result();
        if ( ! PackageChecker.isCtidInstalled(context) ) {
            r.msg = "未安装CTID应用程序";
            callBack.callBack(r);
        } else if ( ! PackageChecker.canHandleAction(context, "cn.galtatix.ctid.CTIDINFO") ) {
            r.msg = "获取失败";
            callBack.callBack(r);
        } else {
            Intent intent = new Intent();
            intent.setAction("cn.galtatix.ctid.CTIDINFO");
            // The default category matches the MATCH_DEFAULT_ONLY query used in the check above.
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            ResultLauncher launcher = new ResultLauncher(context);
            launcher.startForResult(intent, new CtidInfoCallback(r, callBack));
        }
    }

}
