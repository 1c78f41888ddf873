/*
 * Wraps an Android Dialog that shows an empty transparent layout and cannot be cancelled by back
 * or an outside touch. The static create factory is the only way to build one. show and dismiss
 * act only when they would change the dialog's visibility, so repeated calls are harmless.
 */
package cn.galtatix.lib_open.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.FrameLayout;

import cn.galtatix.common.lib.util.ViewUtils;
import cn.galtatix.lib_open.R;

public class LoadingDialog {
    private Dialog dialog;
    /**
     * Private so every instance comes from create, which always sets dialog.
     */
    private LoadingDialog() {}

    public void show() {
        // Skips an already visible dialog, so calling show twice shows it once.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static LoadingDialog create(Activity activity) {
        LoadingDialog d = new LoadingDialog();
        d.dialog = new Dialog(
                activity, R.style.mydialog_style_no_dim);
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.TRANSPARENT);
        d.dialog.setContentView(layout);
        d.dialog.setCanceledOnTouchOutside(false);
        d.dialog.setCancelable(false);
        ViewUtils.applyDefaultSize(activity.getApplicationContext(), d.dialog);
        return d;
    }
}
