/*
 * Notice preset with a fixed icon, title and description and no button labels; its first-button
 * action reports the stored code to the callback.
 */
package cn.galtatix.lib_open.ui.status.presets;

import android.app.Activity;

import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.ui.status.OpenStatusBack;
import cn.galtatix.lib_open.ui.status.StatusAction;
import cn.galtatix.lib_open.ui.status.StatusConfig;

public class InvalidPreset implements StatusConfig {

    private int code;
    private OpenStatusBack callback;

    public InvalidPreset(int code, OpenStatusBack callback) {
        this.code = code;
        this.callback = callback;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ctid_open_opened_tip;
    }

    @Override
    public String getTitle() {
        return "温馨提示";
    }

    @Override
    public String getDescription() {
        return "操作无效";
    }

    @Override
    public String getButton1Text() {
        // Null leaves StatusPage's first button showing the layout's own text, because empty
        // labels are not applied.
        return null;
    }

    @Override
    public String getButton2Text() {
        return null;
    }

    @Override
    public StatusAction getButton1Action() {
        // Null without a callback; otherwise each call returns a fresh action that passes the code
        // to it.
        return callback == null ? null : new StatusAction() {
            @Override
            public void run(Activity activity) {
                callback.openStatus(code);
            }
        };
    }

    @Override
    public StatusAction getButton2Action() {
        return null;
    }
}
