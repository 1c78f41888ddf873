/*
 * DialogNormal with a single middle button. Its label can be changed, and on a tap it either runs
 * the caller's listener or, when none is set, dismisses the dialog.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Activity;
import android.view.View;

/**
 * 只有一个确认按钮的提示框
 */
public class DialogHint extends DialogNormal {

    private String confirmText = "确定";
    private View.OnClickListener confirmListener;

    public DialogHint(Activity activity) {
        super(activity);
        // Installs the default label and dismiss-only behaviour, so the dialog works without
        // further setup.
        setConfirmBtn(null, null);
    }

    /**
     * @param text     按钮文字，null 时为 "确定"
     * @param listener 点击处理，null 时只关闭对话框
     */
    public void setConfirmBtn(String text, View.OnClickListener listener) {
        if (text != null) {
            confirmText = text;
        }
        confirmListener = listener;
        // The wrapper reads confirmListener at click time. A caller's listener replaces dismissal
        // entirely, so that listener must dismiss the dialog itself if it should close.
        setMiddleBtn(confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setConfirmText(String text) {
        // Keeps the current listener and only relabels the button; a null text leaves the label
        // unchanged.
        setConfirmBtn(text, confirmListener);
    }
}
