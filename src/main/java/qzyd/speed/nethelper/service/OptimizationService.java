/*
 * Each start sends the timeupdate broadcast, then stopSelf(startId) stops the service only if no
 * newer start arrived; START_NOT_STICKY prevents restarts after the process is killed.
 */
package qzyd.speed.nethelper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 首页刷新时启动的优化服务：通知流量页面刷新时间后结束
 */
public class OptimizationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendBroadcast(new Intent("qzyd.speed.nethelper.notify.timeupdate"));
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
