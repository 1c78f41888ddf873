/*
 * Tracks pending service requests by serial number. mListeners maps each serial to the
 * ServiceCallbackEntry holding the listener and request data, and mKeys maps it to a timeout
 * timer. An entry is stored with putServiceCallback once the service accepts the request, and
 * delayPut can guard it with a timer. When the reply arrives, getServiceCallback fetches the entry
 * and by default removes it, and delayDelete stops the timer. If the timer fires first, it removes
 * both the timer and the entry, and release empties both maps.
 */
package com.yuntongxun.ecsdk.core.model;

import android.util.SparseArray;

import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECTimerHandler;

public class CallBackMgr {
    private static final String TAG = ECLogger.getLogger(CallBackMgr.class);

    private static CallBackMgr sInstance;

    private CallBackMgr() {
        mKeys = new SparseArray<ECTimerHandler>();
    }

    private static CallBackMgr getInstance() {
        if (sInstance == null) {
            sInstance = new CallBackMgr();
        }
        return sInstance;
    }

    private SparseArray<ECTimerHandler> mKeys;

    public static ServiceCallbackEntry getServiceCallback(int serialNumber) {
        return getServiceCallback(serialNumber, true);
    }

    /**
     * 通过serialNumber 获取对应回调实例
     *
     * @param serialNumber 回调唯一标识
     * @param del          true 删除已获取到的回调
     * @return
     */
    public static ServiceCallbackEntry getServiceCallback(int serialNumber, boolean del) {
        int toWait = 0;

        // Polls up to 11 times at 300 ms, about 3.3 s in all, for the serial to appear, so a
        // lookup that runs ahead of putServiceCallback can still succeed. An interrupt ends only
        // the current sleep, and the loop continues.
        while (toWait <= 10
                && !getInstance().hasSerialNumber(serialNumber)) {
            try {
                Thread.sleep(300);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ++toWait;
            ECLogger.v(TAG, "[getServiceCallback] retry: " + toWait);
        }

        // After the wait, this returns null if the serial is still absent, and the entry is
        // removed only when del is true.
        ServiceCallbackEntry serviceCb = getResultCallbacks().get(serialNumber);
        if (serviceCb != null) {
            if (del) {
                getResultCallbacks().delete(serialNumber);
            }
            ECLogger.v(TAG, "[getServiceCallback] serialNumber : %d  , entry.listener: %s , after size :%d"
                    , serialNumber, serviceCb.listener, getSize());
        } else {
            ECLogger.e(TAG, "[getServiceCallback] error:serialNumber :" + serialNumber);
        }
        return serviceCb;
    }

    public static boolean putServiceCallback(RetValueSerialNumber result, ServiceCallbackEntry serviceCb) {

        // Stores the entry only when the service reported success; otherwise the caller gets false
        // and nothing is kept.
        if (result.isRetTrue()) {
            getResultCallbacks().put(result.getSerialNum(), serviceCb);
            ECLogger.v(TAG, "[putServiceCallback] serialNumber :" + result.getSerialNum() + " , after size :" + getSize());
            return true;
        }
        return false;
    }

    private boolean hasSerialNumber(int serialNumber) {
        // Checks mListeners, the callback map, not the timer map.
        return mListeners.indexOfKey(serialNumber) >= 0;
    }

    public static SparseArray<ServiceCallbackEntry> getResultCallbacks() {
        return getInstance().mListeners;
    }

    public static int getSize() {
        return getInstance().mListeners.size();
    }

    public static boolean delayDelete(int serialNum) {

        // Returns false when no timer is registered for this serial, for example after it has
        // already fired.
        if (getInstance().mKeys == null ||
                !(getInstance().mKeys.indexOfKey(serialNum) >= 0)) {
            ECLogger.d(TAG, "del delay fail serialNum %d", serialNum);
            return false;
        }

        ECTimerHandler handler = getInstance().mKeys.get(serialNum);
        // 接口已返回，取消定时器
       ECLogger.d(TAG, "del delay serialNum %d handler %s " , serialNum , handler);
        if (handler != null) {
            handler.stopTimer();
        }
        getInstance().mKeys.delete(serialNum);

        return true;
    }

    public static void delayPut(int serialNum) {

        // The timer is kept in mKeys so that delayDelete can cancel it.
        ECTimerHandler mTimerHandler = new ECTimerHandler(new ECTimerHandler.CallBack() {
            @Override
            public boolean onTimerExpired() {

                if (getInstance().mKeys == null ||
                        !(getInstance().mKeys.indexOfKey(serialNum) >= 0)) {
                    return false;
                }
                getInstance().mKeys.delete(serialNum);

                ECLogger.d(TAG, "del time serialNum %d , keys count %d", serialNum, getInstance().mKeys.size());

                // 超时后移除对应的回调
                if (getServiceCallback(serialNum) != null) {
                    ECLogger.d(TAG, "[handleMessage] remove msg key :" + serialNum);
                }
                return false;
            }
        }, false);

        getInstance().mKeys.put(serialNum, mTimerHandler);
        ECLogger.d(TAG, "set time handler serialNum %d , keys count %d", serialNum , getInstance().mKeys.size());
        mTimerHandler.startTimer(10000);

    }

    /**
     * Logs an error for a null listener, so a dropped notification shows up in the log.
     */
    public static boolean isNotNil(IListener listener) {
        boolean flag = listener != null;
        if (!flag) {
            ECLogger.e(TAG, "notify ui error , callback Nil ");
        }
        return flag;
    }

    /**
     * Initial capacity 100. Field initialisers run before the constructor body, so this map exists
     * as soon as the instance is built, even though it is declared below.
     */
    protected final SparseArray<ServiceCallbackEntry> mListeners = new SparseArray<ServiceCallbackEntry>(100);

    public static void release() {

        if (sInstance != null) {
            sInstance.mListeners.clear();
            if (sInstance.mKeys != null) {
                sInstance.mKeys.clear();
            }
        }
    }

    /**
     * Holder handed back on reply: arg and obj carry request data and either may be null, while
     * listener is the one to notify.
     */
    public static class ServiceCallbackEntry {
        public ServiceCallbackEntry(String arg, Object obj, IListener listener) {
            this.arg = arg;
            this.obj = obj;
            this.listener = listener;
        }

        public ServiceCallbackEntry(Object obj, IListener listener) {
            this(null, obj, listener);
        }

        public ServiceCallbackEntry(String arg, IListener listener) {
            this(arg, null, listener);
        }

        public String arg;
        public Object obj;
        public IListener listener;

    }
}
