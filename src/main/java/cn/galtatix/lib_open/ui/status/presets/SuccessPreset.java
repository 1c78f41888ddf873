/*
 * Success preset with a fixed icon, a matching title and description, and a first-button label,
 * with no second button; its first-button action reports the stored code.
 */
package cn.galtatix.lib_open.ui.status.presets;

import android.app.Activity;

import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.ui.status.OpenStatusBack;
import cn.galtatix.lib_open.ui.status.StatusAction;
import cn.galtatix.lib_open.ui.status.StatusConfig;

public class SuccessPreset implements StatusConfig {

    private OpenStatusBack callback;
    private int code;

    public SuccessPreset(int code, OpenStatusBack callback) {
        this.code = code;
        this.callback = callback;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ctid_open_success;
    }

    @Override
    public String getTitle() {
        return "CTID开通成功";
    }

    @Override
    public String getDescription() {
        return "CTID开通成功";
    }

    @Override
    public String getButton1Text() {
        return "我知道了";
    }

    @Override
    public String getButton2Text() {
        // A null second label hides that button.
        return null;
    }

    @Override
    public StatusAction getButton1Action() {
        // Null when no callback was set, which leaves the button to only finish the activity;
        // otherwise each call returns a new action that ignores its activity argument.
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
