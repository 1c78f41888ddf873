/*
 * An Android Handler that reroutes each Runnable it is asked to send through a CCPHandlerThread
 * wrapper, and forwards handler events to a single ECTaskHandlerCallback. sendMessageAtTime swaps
 * such a message for a new one that carries the wrapper, copies what, arg1, arg2 and obj, and
 * reports the pair through onTaskAdded. The wrapper later reports back through onComplete and
 * printLog, which become onTaskRunEnd and onLog. Messages without a Runnable go to the callback's
 * handleMessage. With a null callback, every hook does nothing.
 */
package com.yuntongxun.ecsdk.core.platformtools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler behind CCPHandler: every posted Runnable is wrapped in a CCPHandlerThread so the owner
 * can track it (onTaskAdded / onTaskRunEnd) and log its timing.
 */
public class ECInnerHandler extends Handler implements CCPHandlerThread.ThreadCallback {

    private final ECTaskHandlerCallback mCallback;

    public ECInnerHandler(ECTaskHandlerCallback callback) {
        super();
        mCallback = callback;
    }

    public ECInnerHandler(Looper looper, ECTaskHandlerCallback callback) {
        super(looper);
        mCallback = callback;
    }

    public ECInnerHandler(Looper looper, Handler.Callback handlerCallback, ECTaskHandlerCallback callback) {
        super(looper, handlerCallback);
        mCallback = callback;
    }

    public ECInnerHandler(Handler.Callback handlerCallback, ECTaskHandlerCallback callback) {
        super(handlerCallback);
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mCallback != null) {
            mCallback.handleMessage(msg);
        }
    }

    /**
     * post, postDelayed and sendMessageDelayed all end up in this method, so wrapping here catches
     * their Runnables. The instanceof check stops a task that is already wrapped from being
     * wrapped a second time.
     */
    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        Runnable task = msg.getCallback();
        if (task != null && !(task instanceof CCPHandlerThread)) {
            CCPHandlerThread wrapped = new CCPHandlerThread(task, msg.obj, this, getLooper().getThread(), this);
            Message m = Message.obtain(this, wrapped);
            m.what = msg.what;
            m.arg1 = msg.arg1;
            m.arg2 = msg.arg2;
            m.obj = msg.obj;
            // The original message is recycled once its fields are copied, because only the new
            // one is queued. From here on, msg refers to the replacement.
            msg.recycle();
            if (mCallback != null) {
                mCallback.onTaskAdded(task, wrapped);
            }
            msg = m;
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public void onComplete(Runnable r, CCPHandlerThread let) {
        if (mCallback != null) {
            mCallback.onTaskRunEnd(r, let);
        }
    }

    @Override
    public boolean printLog(Runnable r, Thread t, long executeTime, long cpuTime) {
        // Returns false when there is no callback. The Message argument passed on is always null
        // from this path.
        return mCallback != null && mCallback.onLog(null, r, t, executeTime, cpuTime);
    }

    public interface ECTaskHandlerCallback {
        void handleMessage(Message msg);

        boolean onLog(Message msg, Runnable let, Thread currentThread, long userTimeInterval, long cpuTimeInterval);

        void onTaskAdded(Runnable task, CCPHandlerThread let);

        void onTaskRunEnd(Runnable task, CCPHandlerThread let);
    }
}
