/*
 * Preset with a fixed tip icon, title, description and first-button label; its first-button action
 * reports the stored code when a callback exists.
 */
package cn.galtatix.lib_open.ui.status.presets;

import android.app.Activity;

import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.ui.status.OpenStatusBack;
import cn.galtatix.lib_open.ui.status.StatusAction;
import cn.galtatix.lib_open.ui.status.StatusConfig;

public class OpenedPreset implements StatusConfig {

    /**
     * Passed unchanged to the callback's openStatus.
     */
    private int code;
    private OpenStatusBack callback;

    public OpenedPreset(int code, OpenStatusBack callback) {
        this.code = code;
        this.callback = callback;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ctid_open_opened_tip;
    }

    @Override
    public String getTitle() {
        return "已开通";
    }

    @Override
    public String getDescription() {
        return "您已开通CTID";
    }

    @Override
    public String getButton1Text() {
        return "我知道了";
    }

    @Override
    public String getButton2Text() {
        return null;
    }

    @Override
    public StatusAction getButton1Action() {
        // Always returns an action and checks the callback only when the action runs, so with a
        // null callback the click does nothing before the activity finishes.
        return new StatusAction() {
            @Override
            public void run(Activity activity) {
                if (callback != null) {
                    callback.openStatus(code);
                }
            }
        };
    }

    @Override
    public StatusAction getButton2Action() {
        return null;
    }
}
