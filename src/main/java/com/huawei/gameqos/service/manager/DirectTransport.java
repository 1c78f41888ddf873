/*
 * In-process transport. It creates and initialises the QosServiceMain singleton on the first
 * start, then posts each start, stop and request as a message to that service's worker handler.
 * Stop and request do nothing until a start has set the static service.
 */
package com.huawei.gameqos.service.manager;

import android.content.Context;
import android.os.Message;

import com.huawei.gameqos.api.GameQosService;
import com.huawei.gameqos.config.GameQosSettings;
import com.huawei.gameqos.service.QosServiceMain;

public final class DirectTransport implements GameQosSettings, QosTransport {

    private static DirectTransport instance;

    private static QosServiceMain service;

    private DirectTransport() {
    }

    public static DirectTransport getInstance() {
        synchronized (JobTransport.class) {
            if (instance == null) {
                instance = new DirectTransport();
            }
            return instance;
        }
    }

    /**
     * Service stays set once assigned, so init runs only on the first start; the statistics
     * callback is refreshed on every start.
     */
    public void start(Context context, String params) {
        if (service == null) {
            setService(QosServiceMain.getInstance());
            service.init(context);
        }

        service.setStatCallback(GameQosService.getStatCallback());
        // The message has no target when obtained; sending it through the service handler sets
        // that handler as its target.
        Message m = Message.obtain(null, QosServiceMain.MSG_START, 0, 0);
        m.obj = params;
        service.getHandler().sendMessage(m);
    }

    public void stop(Context context) {
        if (service == null) {
            return;
        }

        Message m = Message.obtain(null, QosServiceMain.MSG_STOP, 0, 0);
        m.obj = null;
        service.getHandler().sendMessage(m);
    }

    public void request(Context context, String params) {
        if (service == null) {
            return;
        }

        Message m = Message.obtain(null, QosServiceMain.MSG_QOS_REQ, 0, 0);
        m.obj = params;
        service.getHandler().sendMessage(m);
    }

    private static void setService(QosServiceMain service) {
        DirectTransport.service = service;
    }
}
