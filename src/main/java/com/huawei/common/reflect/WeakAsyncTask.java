/*
 * AsyncTask that runs process() on an ObservableWorker it holds only by weak reference, so a
 * collected worker is skipped and gives a null result. It logs how long the background work took,
 * measured from onPreExecute.
 */
package com.huawei.common.reflect;

import android.os.AsyncTask;

import com.huawei.log.FileLogger;

import java.lang.ref.WeakReference;

/**
 * @param <Params>
 * @param <Progress>
 * @param <Result>
 */
public class WeakAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public static final String TAG = "async-work-task";

    /**
     * Weak reference, so this task does not keep the worker reachable.
     */
    private WeakReference<? extends ObservableWorker> ref;

    private long startTime = 0;
    /**
     * Set to the pool thread in doInBackground so onCancelled can reach it.
     */
    private Thread worker;

    /**
     * @param aRef
     */
    public WeakAsyncTask(WeakReference<? extends ObservableWorker> aRef) {
        ref = aRef;
    }

    /**
     * @return the ref
     */
    public WeakReference<? extends ObservableWorker> getRef() {
        return ref;
    }

    /**
     * @param aRef the ref to set
     */
    public void setRef(WeakReference<? extends ObservableWorker> aRef) {
        ref = aRef;
    }

    @Override
    protected void onCancelled() {

        FileLogger.debug(TAG, "on cancelled");

        if (worker != null && worker.isInterrupted()) {
            worker.interrupt();
            worker = null;
        }

        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPostExecute(Result result) {
        // Milliseconds since onPreExecute, logged only; the result itself is not used here.
        final long duration = System.currentTimeMillis() - startTime;

        FileLogger.debug(TAG, "bg task duration = " + duration);

        super.onPostExecute(result);
    }

    @Override
    protected Result doInBackground(Params[] params) {
        Result result = null;

        worker = Thread.currentThread();

        if (ref != null) {
            ObservableWorker obj = ref.get();
            if (obj != null && params != null) {
                // process is called only when there is exactly one parameter. Otherwise the result
                // stays null, but notifyObservers is still reached.
                if (params.length == 1) {
                    result = (Result) obj.process(params[0]);
                }
                // Observable notifies observers only if its changed flag was set earlier, for
                // example by a prior publish; this call does not set the flag itself.
                obj.notifyObservers(result);
            }
        }
        return result;
    }

}
