/*
 * Progress dialog that shows a default loading message when given null or an empty string; the
 * back key cancels it, but a touch outside does not.
 */
package qzyd.speed.nethelper.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * 加载中提示框
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context, String message) {
        super(context);
        setMessage(TextUtils.isEmpty(message) ? "加载中..." : message);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
