/*
 * Common start, stop and request interface implemented by each QoS command transport.
 */
package com.huawei.gameqos.service.manager;

import android.content.Context;

public interface QosTransport {

    public void start(Context context, String params);

    public void stop(Context context);

    public void request(Context context, String params);
}
