package cn.galtatix.lib_identify.ui.capture.task;

import android.os.Handler;
import android.text.TextUtils;

import java.util.concurrent.Callable;

/**
 * Checks scanned text off the main thread: empty text is reported as message -1 with the
 * reason, else message 1 ends the scan.
 */
public class QrDecodeTask implements Callable<String> {

    private String input;
    private Handler handler;

    public void setInput(String input) {
        this.input = input;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public String call() {
        String value = input == null ? null : input.trim();
        if (handler != null) {
            if (TextUtils.isEmpty(value)) {
                handler.obtainMessage(-1, "未识别到二维码").sendToTarget();
            } else {
                handler.obtainMessage(1, value).sendToTarget();
            }
        }
        return value;
    }
}
