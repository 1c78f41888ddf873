/*
 * Gates home-screen navigation. checkJump shows a no-network toast or the login dialog and returns
 * false when either check fails; otherwise it records the optional stat key and returns true.
 * jumpPage starts the intent only on true.
 */
package qzyd.speed.nethelper.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

public class HomeJumpUtil {
    public static void jumpPage(Context context, Intent intent, String xmlStat) {
        if (checkJump(context, xmlStat)) {
            context.startActivity(intent);
        }
    }
    
    public static boolean checkJump(Context context, String xmlStat) {
        boolean isJump = false;
        // Network is checked before login, so with no connection the user gets only the toast and
        // never the login dialog.
        if (!NetUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
            return false;
        } else if (!PhoneInfoUtils.isLoginSuccess(context)) {
            MainUtils.showLoginDialog(context);
            return false;
        }
        if(!TextUtils.isEmpty(xmlStat)) {
            UserAction.updateAction(xmlStat);
        }
        isJump = true;
        return isJump;
    }
}
