/*
 * Contract for an object that holds a code string and can set it while notifying through a
 * Handler.
 */
package cn.galtatix.lib_open.ui.callback;

import android.os.Handler;

public interface CodeHolder {

    String getCode();

    void setCode(String code);

    void setCodeAndNotify(String code, Handler handler);
}
