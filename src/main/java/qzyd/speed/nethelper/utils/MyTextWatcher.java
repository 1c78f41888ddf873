/*
 * Limits an editable's length and signals a Handler once it is full. Only afterTextChanged has any
 * behaviour.
 */
package qzyd.speed.nethelper.utils;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 密码输入框：最多 maxLength 位，输满时通知 handler（收起键盘）
 */
public class MyTextWatcher implements TextWatcher {

    protected final int maxLength;
    protected final Activity activity;
    protected final Handler handler;
    protected final EditText editText;

    public MyTextWatcher(int maxLength, Activity activity, Handler handler, EditText editText) {
        this.maxLength = maxLength;
        this.activity = activity;
        this.handler = handler;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Deleting inside afterTextChanged calls this method again with the trimmed text, and
            // that nested call sends the message, so returning here keeps it from being sent
            // twice. For example, pasting 8 characters with maxLength 6 trims to 6 and sends
            // message 0 once.
            s.delete(maxLength, s.length());
            return;
        }
        if (s.length() == maxLength && handler != null) {
            // With no handler set, the length is still limited but no message is sent.
            handler.sendEmptyMessage(0);
        }
    }
}
