/*
 * Wraps an ECInnerHandler, mirrors the Android Handler API and hands posting, message sending and
 * removal to it. Through onTaskAdded and onTaskRunEnd, the callbacks this class implements for the
 * inner handler, hashMap maps each posted Runnable to a weak reference to its newest
 * CCPHandlerThread wrapper. Older wrappers of the same Runnable are chained through earlier. The
 * removeCallbacks variants use this map to find the wrappers they remove. dump reports the tracked
 * tasks, and onLog forwards timing data to one static InnerLogCallback shared by every instance.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Printer;

import com.yuntongxun.ecsdk.core.debug.DebuggerTrace;
import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handler 包装类
 */
public class CCPHandler implements ECInnerHandler.ECTaskHandlerCallback {

    private static final String TAG = ECLogger.getLogger(CCPHandler.class);

    /**
     * Static and shared by all instances. While it is null, onLog returns false.
     */
    private static InnerLogCallback sLogCallback;

    /**
     * 自定义Handler
     */
    private ECInnerHandler mHandler;

    /**
     * Keyed by the caller's Runnable. The values are weak, so a wrapper no longer referenced
     * elsewhere can be collected, and lookups then see a cleared reference.
     */
    private ConcurrentHashMap<Runnable, WeakReference<CCPHandlerThread>> hashMap;

    /**
     * 构造函数
     */
    public CCPHandler() {
        this.hashMap = new ConcurrentHashMap<>();
        this.mHandler = new ECInnerHandler(this);
        // The check only logs a stack trace; the handler is still created on a looper whose thread
        // is named "initThread".
        if (getLooper().getThread().getName().equals("initThread")) {
            ECLogger.e(TAG, "CCPHandler can not init handler with initThread looper, stack %s", new DebuggerTrace());
        }
    }

    /**
     * 构造函数
     *
     * @param looper
     */
    public CCPHandler(Looper looper) {
        this.hashMap = new ConcurrentHashMap<>();
        this.mHandler = new ECInnerHandler(looper, this);
        if (getLooper().getThread().getName().equals("initThread")) {
            ECLogger.e(TAG, "CCPHandler can not init handler with initThread looper, stack %s", new DebuggerTrace());
        }
    }

    /**
     * 构造函数
     *
     * @param looper
     * @param callback
     */
    public CCPHandler(Looper looper, HandlerCallback callback) {
        this.hashMap = new ConcurrentHashMap<>();
        this.mHandler = new ECInnerHandler(looper, callback, this);
        if (getLooper().getThread().getName().equals("initThread")) {
            ECLogger.e(TAG, "CCPHandler can not init handler with initThread looper, stack %s", new DebuggerTrace());
        }
    }

    /**
     * 构造函数
     *
     * @param callback
     */
    public CCPHandler(HandlerCallback callback) {
        this.hashMap = new ConcurrentHashMap<>();
        this.mHandler = new ECInnerHandler(callback, this);
        if (getLooper().getThread().getName().equals("initThread")) {
            ECLogger.e(TAG, "CCPHandler can not init handler with initThread looper, stack %s", new DebuggerTrace());
        }
    }

    public static String dump(Runnable r, boolean isDetail) {
        // Returns an empty string for null, the wrapper's own dump for a CCPHandlerThread, and
        // toString for any other Runnable.
        return r == null ? "" : r instanceof CCPHandlerThread ? ((CCPHandlerThread) r).dump(isDetail) : r.toString();
    }

    public static Handler fetchFreeHandler() {
        // The plain Handlers returned by these methods are not tracked in any CCPHandler's task
        // map.
        return new Handler();
    }

    public static Handler fetchFreeHandler(Looper looper) {
        return new Handler(looper);
    }

    public static Handler fetchFreeHandler(HandlerCallback callback) {
        return new Handler(callback);
    }

    public static Handler fetchFreeHandler(Looper looper, HandlerCallback callback) {
        return new Handler(looper, callback);
    }

    public static void setLogCallback(InnerLogCallback innerLogCallback) {
        sLogCallback = innerLogCallback;
    }

    public final void dump(Printer paramPrinter, String paramString) {
        this.mHandler.dump(paramPrinter, paramString);
    }

    public String dump(boolean paramBoolean) {
        StringBuilder localStringBuilder = new StringBuilder();
        // Iterates over a copy, so tasks added or finished meanwhile do not change this report.
        ConcurrentHashMap<Runnable, WeakReference<CCPHandlerThread>> map = new ConcurrentHashMap<>(hashMap);
        localStringBuilder.append("|CCPHandler tasks info size=" + map.size());
        Iterator<WeakReference<CCPHandlerThread>> it = map.values().iterator();
        if (it != null) {
            int index = 0;
            while (it.hasNext()) {
                WeakReference<CCPHandlerThread> weakReference = it.next();
                // Cleared references are skipped but still counted in size and index. With three
                // entries where the second was collected, the output is size=3 with entries at
                // index 0 and 2.
                if (null != weakReference && null != weakReference.get()) {
                    CCPHandlerThread let = weakReference.get();
                    localStringBuilder.append("[index = " + index + "|task=" + let.dump(paramBoolean) + "]");
                }

                index++;
            }
        }
        map.clear();
        return localStringBuilder.toString();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public String getMessageName(Message msg) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Below API 14 the name is the callback's class name, or the hex form of what. For
            // example, what 16 becomes "0x10".
            return msg.getCallback() != null ? msg.getCallback().getClass().getName() : "0x" + Integer.toHexString(msg.what);
        }
        return mHandler.getMessageName(msg);
    }

    public final Looper getLooper() {
        return this.mHandler.getLooper();
    }

    @Override
    public String toString() {
        return "CCPHandler(" + this.getClass().getName() + ")";
    }

    /**
     * 处理消息
     *
     * @param msg 消息
     */
    @Override
    public void handleMessage(Message msg) {

    }

    public final boolean hasMessages(final int what) {
        return this.mHandler.hasMessages(what);
    }

    public final boolean hasMessages(final int what, final Object obj) {
        return this.mHandler.hasMessages(what, obj);
    }

    /**
     * 获取消息
     */
    public final Message obtainMessage() {
        return this.mHandler.obtainMessage();
    }

    /**
     * 获取消息
     *
     * @param what
     */
    public final Message obtainMessage(final int what) {
        return this.mHandler.obtainMessage(what);
    }

    /**
     * 获取消息
     */
    public final Message obtainMessage(int what, int arg1, int arg2) {
        return this.mHandler.obtainMessage(what, arg1, arg2);
    }

    /**
     * 获取消息
     */
    public final Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        return this.mHandler.obtainMessage(what, arg1, arg2, obj);
    }

    /**
     * 获取消息
     */
    public final Message obtainMessage(int what, Object obj) {
        return this.mHandler.obtainMessage(what, obj);
    }

    @Override
    public boolean onLog(Message msg, Runnable let, Thread currentThread, long userTimeInterval, long cpuTimeInterval) {
        // Returns false when no log callback is set; otherwise the callback's result is passed
        // through.
        if (sLogCallback != null) {
            return sLogCallback.onLog(msg, let, currentThread, userTimeInterval, cpuTimeInterval);
        }
        return false;
    }

    @Override
    public void onTaskAdded(Runnable task, CCPHandlerThread let) {
        // Posting the same Runnable again replaces the earlier wrapper in the map; the new wrapper
        // keeps the earlier one as its predecessor.
        let.earlier = hashMap.put(task, new WeakReference<CCPHandlerThread>(let));
    }

    @Override
    public void onTaskRunEnd(Runnable task, CCPHandlerThread let) {
        // The entry is removed only while it still points at the wrapper that just finished. If
        // the same Runnable was posted again meanwhile, the newer wrapper stays tracked, and an
        // entry with a cleared reference is left in place.
        WeakReference<CCPHandlerThread> ref = hashMap.get(task);
        if (ref != null && ref.get() != null) {
            if (ref.get() == let) {
                hashMap.remove(task);
            }
        }
    }

    public final boolean post(final Runnable r) {
        return this.mHandler.post(r);
    }

    public final boolean postAtFrontOfQueue(final Runnable r) {
        return this.mHandler.postAtFrontOfQueue(r);
    }

    public final boolean postAtFrontOfQueueV2(final Runnable r) {
        final Message msg = Message.obtain(this.mHandler, r);
        // An uptime of 0 is earlier than the time of any message already queued, so this message
        // runs next.
        return this.mHandler.sendMessageAtTime(msg, 0L);
    }

    public final boolean postAtTime(final Runnable r, final long uptimeMillis) {
        return this.mHandler.postAtTime(r, uptimeMillis);
    }

    public final boolean postAtTime(final Runnable r, final Object token, final long uptimeMillis) {
        return this.mHandler.postAtTime(r, token, uptimeMillis);
    }

    public final boolean postDelayed(final Runnable r, final long delayMillis) {
        return this.mHandler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(final Runnable r) {

        // A null Runnable is ignored.
        if (r == null) {
            return;
        }

        WeakReference<CCPHandlerThread> ref = hashMap.get(r);

        // The queued object is the wrapper, not r, so the wrappers are what get removed: the newest
        // and, through it, each one posted before it.
        CCPHandlerThread let;
        // Example: r posted three times gives wrappers w1, w2 and w3, with w3 in the map,
        // w3.earlier pointing to w2 and w2.earlier to w1, so all three are removed. A cleared
        // reference ends the walk early.
        while (ref != null && (let = ref.get()) != null) {
            this.mHandler.removeCallbacks(let);
            ECLogger.d(TAG, "removeCallbacks %s ", r);
            ref = let.earlier;
        }
        // The entry is removed even when the chain ended at a collected wrapper.
        hashMap.remove(r);
    }

    public final void removeCallbacks(final Runnable r, final Object token) {
        if (r == null) {
            return;
        }

        WeakReference<CCPHandlerThread> ref = hashMap.get(r);

        if (ref != null && ref.get() != null) {
            // The map entry is dropped only when the newest wrapper matches the token, or when no
            // token is given.
            if (token == null || ref.get().token == token) {
                this.mHandler.removeCallbacks(ref.get(), token);
                hashMap.remove(r);
            }
            // Earlier postings of r are reached through each wrapper's predecessor.
            CCPHandlerThread let = ref.get();
            // Each older wrapper is checked against the token on its own, so only matching
            // postings leave the queue.
            while (let != null && (ref = let.earlier) != null && (let = ref.get()) != null) {
                if (token == null || let.token == token) {
                    this.mHandler.removeCallbacks(let, token);
                }
            }
        } else {
            // The map entry is dropped when the wrapper is already gone.
            hashMap.remove(r);
        }
    }

    public final void removeCallbacksAndMessages(final Object paramObject) {
        this.mHandler.removeCallbacksAndMessages(paramObject);
        // A null token makes the inner handler remove everything, so the whole map is emptied as
        // well.
        if (paramObject == null) {
            hashMap.clear();
            return;
        }
        Iterator<Map.Entry<Runnable, WeakReference<CCPHandlerThread>>> iterator = hashMap.entrySet().iterator();
        while (iterator != null && iterator.hasNext()) {
            Map.Entry<Runnable, WeakReference<CCPHandlerThread>> entry = iterator.next();
            if (entry == null) {
                continue;
            }
            WeakReference<CCPHandlerThread> ref = entry.getValue();

            // Entries whose wrapper has been collected are kept, because their token can no longer
            // be read.
            if (ref == null || ref.get() == null) {
                continue;
            }

            // Only the newest wrapper's token is compared; tokens are matched by identity.
            if (ref.get().token == paramObject) {
                iterator.remove();
            }
        }
    }

    public final void removeMessages(int what) {
        this.mHandler.removeMessages(what);
    }

    /**
     * 移除消息
     *
     * @param what
     * @param obj
     */
    public final void removeMessages(int what, Object obj) {
        this.mHandler.removeMessages(what, obj);
    }

    public final boolean sendEmptyMessage(final int what) {
        return this.mHandler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageAtTime(final int what, final long uptimeMillis) {
        return this.mHandler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendEmptyMessageDelayed(final int what, final long delayMillis) {
        return this.mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * 发送消息
     *
     * @param msg 消息
     */
    public final boolean sendMessage(Message msg) {
        return this.mHandler.sendMessage(msg);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return this.mHandler.sendMessageAtFrontOfQueue(msg);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return this.mHandler.sendMessageAtTime(msg, uptimeMillis);
    }

    /**
     * 延迟发送消息
     *
     * @param msg
     * @param delayMillis
     */
    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return this.mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public interface InnerLogCallback {
        boolean onLog(Message msg, Runnable let, Thread currentThread, long userTimeInterval, long cpuTimeInterval);
    }

    /**
     * Because it is a plain Handler.Callback, the same object can be passed to both the
     * ECInnerHandler and the fetchFreeHandler constructors.
     */
    public interface HandlerCallback extends Handler.Callback {
    }
}
