/*
 * Shows a list dialog of share targets and reports the picked one to the listener as a TypeEnum.
 */
package com.melvera.cmallmediaui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Where to share a message. */
public class ShareDialog {

    public enum TypeEnum { WECHAT, FAVORITE, QQ, QZONE, WEIBO }

    public interface ShareBackListener {
        void ShareBack(TypeEnum typeEnum);
    }

    /**
     * Labels are in the same order as TypeEnum, because a tap's index is used directly as the enum
     * ordinal. Both must keep their five entries in step.
     */
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};
    private final Context context;
    private ShareBackListener listener;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public void setShareBackListener(ShareBackListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Builds a new dialog on each call; a pick with no listener set just closes the dialog.
        new AlertDialog.Builder(context).setItems(NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.ShareBack(TypeEnum.values()[which]);
                }
            }
        }).show();
    }
}
