/*
 * Reuses the DialogNormal layout and inserts two check boxes into it, so callers read the user's
 * choices through the two getters once the dialog's buttons are handled.
 */
package qzyd.speed.nethelper.dialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import qzyd.speed.nethelper.R;

/**
 * 清空流量统计：选择清空流量监控数据和/或锁屏流量数据
 */
public class DialogClearData extends DialogNormal {

    private CheckBox cbMonitor;
    private CheckBox cbLockscreen;

    public DialogClearData(Context context) {
        super(context);
        // Needs DialogNormal's layout to hold ll_edittext directly inside a LinearLayout, or this
        // cast fails. Inserting at index and then index + 1 puts the monitor box above the
        // lock-screen box, with both above ll_edittext.
        LinearLayout content = (LinearLayout) findViewById(R.id.ll_edittext).getParent();
        int index = content.indexOfChild(findViewById(R.id.ll_edittext));
        cbMonitor = new CheckBox(context);
        cbMonitor.setText("流量监控数据");
        cbLockscreen = new CheckBox(context);
        cbLockscreen.setText("锁屏流量数据");
        content.addView(cbMonitor, index);
        content.addView(cbLockscreen, index + 1);
    }

    public CheckBox getCbMonitor() {
        return cbMonitor;
    }

    public CheckBox getCbLockscreen() {
        return cbLockscreen;
    }
}
