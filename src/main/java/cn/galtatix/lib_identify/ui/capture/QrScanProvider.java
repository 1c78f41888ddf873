/*
 * Runs a QR scan through a capture activity that is loaded by class name at runtime. start writes
 * this provider's handler into that activity's static cHandler field by reflection, posts message
 * 0 and starts listening; message 0 then launches the activity. Scan output arrives as message -2
 * and goes to submitValue. submitValue either runs decodeTask on a background executor, which
 * replies to this handler, or stores the raw value itself and posts message 1. Messages 1 and
 * 20001 finish the result; every other message returns without finishing it.
 */
package cn.galtatix.lib_identify.ui.capture;

import app.auth.common.util.AppInfoUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.galtatix.lib_identify.ui.capture.task.QrDecodeTask;
import cn.galtatix.lib_identify.ui.session.AuthSession;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

public class QrScanProvider extends ResultProvider<String> {
    
    private QrHandler handler = new QrHandler(this);

    public QrScanProvider(Activity activity) {
        super(activity);
        AuthSession.instance().register(this);
        AuthSession.instance().handler = this.handler;
    }

    /**
     * When set, this must be a QrDecodeTask, because submitValue casts it to one.
     */
    public Callable decodeTask;

    private Class<?> captureClass;


    public void start() {
        Class cls = AppInfoUtil.loadClass("cn.galtatix.bga_qrcode_zxing.CaptureActivity");
        captureClass = cls;
        // If the capture class cannot be loaded, only result.msg is set and no message is posted.
        if (null != cls)
            try {
                // hand our handler to the capture activity through its static field
                Field declaredField = cls.getDeclaredField("cHandler");
                if (null != declaredField) {
                    declaredField.setAccessible(true);
                    declaredField.set(null, AppInfoUtil.wrap(handler));
                }
                handler.obtainMessage(0).sendToTarget();
                startListening();
            } catch (Exception e) {
                e.printStackTrace();
            }
        else {
            result.msg = "请先集成扫码控件";
        }
    }

    private void launchCapture() {
        Intent intent = new Intent(activity, captureClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void submitValue(String value) {
        if (decodeTask != null) {
            QrDecodeTask task = (QrDecodeTask) AppInfoUtil.requireNonNull(decodeTask);
            task.setInput(value);
            task.setHandler(handler);
            Executors.newCachedThreadPool().submit(task);
        } else {
            // An empty value leaves the result code unset, but message 1 still finishes the
            // result.
            if (!TextUtils.isEmpty(value)) {
                result.value = value;
                result.code = "0000";
            }
            handler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * Runs on the main looper and holds the provider weakly; once the provider has been collected,
     * all pending messages are removed.
     */
    private static class QrHandler extends Handler {

        private WeakReference<QrScanProvider> providerRef;

        public QrHandler(QrScanProvider provider) {
            super(Looper.getMainLooper());
            this.providerRef = new WeakReference<>(provider);
        }

        @Override
        public void handleMessage(Message msg) {
            QrScanProvider provider = this.providerRef.get();
            if (provider == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case 0:
                    provider.launchCapture();
                    return;
                case 1:
                    break;
                case -1:
                    String hlep = "" + msg.obj;
                    return;
                case -2:
                    String detail = "" + msg.obj;
                    provider.submitValue(detail);
                    return;
                case 20001:
                    break;
                default:
                    return;
            }
            provider.finishResult();
        }
    }
}
