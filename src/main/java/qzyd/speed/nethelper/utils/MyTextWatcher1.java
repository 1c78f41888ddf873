/*
 * Subclass of MyTextWatcher that adds nothing, so its length limit and Handler message are
 * identical.
 */
package qzyd.speed.nethelper.utils;

import android.app.Activity;
import android.os.Handler;
import android.widget.EditText;

/**
 * 新密码输入框，规则同 MyTextWatcher
 */
public class MyTextWatcher1 extends MyTextWatcher {

    public MyTextWatcher1(int maxLength, Activity activity, Handler handler, EditText editText) {
        super(maxLength, activity, handler, editText);
    }
}
