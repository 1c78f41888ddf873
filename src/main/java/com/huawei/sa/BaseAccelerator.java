/*
 * Gives a do-nothing default for every AccelerationApi method and a null-returning default for
 * each accessor hook, so a subclass overrides only what it needs. Before any override, init
 * returns false. The class also declares protected fields for subclasses: a state string, retry,
 * failure and speed-test counters, two TcpPingThread probes, the ServiceSinkhole, the app info,
 * and the start and stop callbacks.
 */
package com.huawei.sa;

import android.content.Context;

import com.huawei.sa.model.AppInfo;
import com.huawei.sa.model.LocalParameters;
import com.huawei.sa.model.SecureChannel;
import com.huawei.sa.model.ServerInfo;

import eu.fenrozo.netguard.ServiceSinkhole;

import io.netty.channel.ChannelHandlerContext;

public class BaseAccelerator implements AccelerationApi {
    protected static final String separator = "/";
    protected static final String httpPrefix = "http://";

    /**
     * Volatile, so a write from one thread is visible to readers on other threads without locking.
     */
    protected volatile String state = "None";

    public String getSessionKey() {
        return null;
    }

    /**
     * Starts at 20; nothing in this class reads it.
     */
    protected int threadCount = 20;

    protected int retryCount = 0;

    protected int failCount = 0;

    protected int speedTestStep = 0;

    protected int speedTestCount = 0;

    protected Context context;

    protected ServiceSinkhole sinkhole;

    protected TcpPingThread pingTask;

    protected AppInfo appInfo;

    protected TcpPingThread secondPingTask;

    protected AccelerationCallBack startCallBack;

    protected AccelerationCallBack stopCallBack;

    @Override
    public boolean init(Context context, ServerInfo serverInfo, String partnerId, String msisdn) {
        // A plain BaseAccelerator therefore never reports a successful init.
        return false;
    }

    @Override
    public void startAcceleration(AppInfo appInfo, AccelerationCallBack startCallBack) {

    }

    @Override
    public void stopAcceleration(AccelerationCallBack stopCallBack) {

    }

    @Override
    public void release() {

    }

    @Override
    public void networkChanged(int newNetworkTypeIndex) {

    }

    public SecureChannel getAccelerationConfig() {
        return null;
    }

    public ServerInfo getServerInfo() {
        return null;
    }

    public void handleChannel(ChannelHandlerContext ctx) {

    }

    public LocalParameters getConnectionInfo() {
        return null;
    }

    public void reset() {

    }
}
