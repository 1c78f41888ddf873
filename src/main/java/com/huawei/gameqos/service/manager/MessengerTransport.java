/*
 * Sends commands over a Messenger to GameQosService, which this class starts and binds. The
 * messenger and connection are static, so every caller shares one binding. A start always starts
 * the service, then sends at once if already bound; otherwise it binds and sends the start from
 * onServiceConnected. A stop sends MSG_STOP, unbinds and clears the messenger, and a request is
 * dropped when not bound.
 */
package com.huawei.gameqos.service.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.huawei.common.reflect.Reflect;
import com.huawei.gameqos.api.GameQosService;
import com.huawei.gameqos.config.GameQosSettings;
import com.huawei.gameqos.service.QosServiceMain;
import com.huawei.log.FileLogger;

public final class MessengerTransport implements GameQosSettings, QosTransport {

    private static MessengerTransport instance;

    private static Messenger messenger;

    private static ServiceConnection connection;

    private MessengerTransport() {
    }

    public static MessengerTransport getInstance() {
        synchronized (MessengerTransport.class) {
            if (instance == null) {
                instance = new MessengerTransport();
            }
            return instance;
        }
    }

    public void start(Context context, String params) {
        // The service is started before binding, so it is already running when the binding is
        // made.
        startService(context);
        if (messenger != null) {
            Message m = Message.obtain(null, QosServiceMain.MSG_START, 0, 0);
            m.obj = params;
            try {
                messenger.send(m);
            } catch (RemoteException e) {
                FileLogger.error("game-qos", e.toString());
            }
        } else {
            bindAndSend(context, params);
        }
    }

    public void stop(Context context) {
        if (messenger != null) {
            Message m = Message.obtain(null, QosServiceMain.MSG_STOP, 0, 0);
            try {
                messenger.send(m);
            } catch (RemoteException e) {
                FileLogger.error("game-qos", e.toString());
            }
            // MSG_STOP is sent before unbinding, so it is queued while the binding is still up.
            unbind(context);
            messenger = null;
        }
    }

    private static void unbind(Context context) {
        if (connection != null && context != null) {
            try {
                // The application context is used here as in bindService; unbinding through a
                // different context would not match the connection.
                context.getApplicationContext().unbindService(connection);
            } catch (IllegalArgumentException e) {
                FileLogger.error("game-qos", e.toString());
            }
            connection = null;
        }
    }

    /**
     * With no messenger the request is dropped without any log or retry.
     */
    public void request(Context context, String params) {
        if (messenger != null) {
            Message m = Message.obtain(null, QosServiceMain.MSG_QOS_REQ, 0, 0);
            m.obj = params;
            try {
                messenger.send(m);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void startService(Context context) {
        Intent service = new Intent(context, GameQosService.class);
        // needsForeground returns false, so on API 26 and later startForegroundService is called
        // through reflection; older versions use startService.
        if (!needsForeground()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Reflect.invokeMethodWithArgs(Context.class, "startForegroundService",
                    new Class<?>[] {Intent.class}, context, new Object[] {service});
            } else {
                context.startService(service);
            }
        } else {
            context.startService(service);
        }
    }

    /**
     * Any old connection is unbound first so it is not left registered. The new connection keeps
     * params and sends them as MSG_START once bound.
     */
    private static final void bindAndSend(final Context context, final String params) {
        if (messenger == null) {
            unbind(context);
            connection = new ServiceConnection() {

                public void onServiceConnected(ComponentName name, IBinder service) {
                    MessengerTransport.messenger = new Messenger(service);

                    // Send the pending start request once the service is bound
                    Message m = Message.obtain(null, QosServiceMain.MSG_START, 0, 0);
                    m.obj = params;
                    try {
                        MessengerTransport.messenger.send(m);
                    } catch (RemoteException e) {
                        FileLogger.error("game-qos", e.toString());
                    }
                }

                // Clearing the messenger makes the next start bind again; bindAndSend then unbinds
                // the old connection, which is still set.
                public void onServiceDisconnected(ComponentName className) {
                    FileLogger.debug("game-qos", "onServiceDisconnected");
                    MessengerTransport.messenger = null;
                }
            };

            if (context != null) {
                context.getApplicationContext().bindService(new Intent(context, GameQosService.class), connection,
                    Context.BIND_AUTO_CREATE | Context.BIND_NOT_FOREGROUND);
            }
        }
    }

    /**
     * Returns false on every API level.
     */
    private static boolean needsForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        }

        return false;
    }
}
