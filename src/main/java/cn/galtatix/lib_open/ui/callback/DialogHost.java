/*
 * Contract for a component that builds a view for an activity and displays messages.
 */
package cn.galtatix.lib_open.ui.callback;

import android.app.Activity;
import android.view.View;

public interface DialogHost {

    View createView(Activity activity);

    void showMessage(CharSequence msg);
}
