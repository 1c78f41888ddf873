/*
 * Preset used when no other is set: a fixed success icon, title and first-button label, with no
 * description, no second button and no actions.
 */
package cn.galtatix.lib_open.ui.status.presets;

import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.ui.status.StatusAction;
import cn.galtatix.lib_open.ui.status.StatusConfig;

public class DefaultPreset implements StatusConfig {
    @Override
    public int getIconRes() {
        return R.drawable.ctid_open_success;
    }

    @Override
    public String getTitle() {
        return "操作成功";
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getButton1Text() {
        return "我知道了";
    }

    @Override
    public String getButton2Text() {
        // Null makes StatusPage hide the second button.
        return null;
    }

    @Override
    public StatusAction getButton1Action() {
        // With no action, the first button only finishes the activity.
        return null;
    }

    @Override
    public StatusAction getButton2Action() {
        return null;
    }
}
