/*
 * Runs an IAsyncTaskCallBack's doWork off the main thread and hands its result to
 * afterWorkCallback on the main thread. The constructor's flag is passed to both, so one callback
 * can tell several tasks apart.
 */
package qzyd.speed.nethelper.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class IAsyncTask extends AsyncTask<Object, Integer, Object> {
    private IAsyncTaskCallBack myCallBack;
    private int flag;

    public IAsyncTask(IAsyncTaskCallBack myCallBack, int flag) {
        this.myCallBack = myCallBack;
        this.flag = flag;
    }

    @Override
    protected Object doInBackground(Object... params) {
        Object mData = null;
        if (myCallBack != null) {
            publishProgress(flag);

            if (params == null) {
                mData = myCallBack.doWork(flag, (Object[]) null);
            } else {
                mData = myCallBack.doWork(flag, params);
            }
        }
        return mData;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (myCallBack != null) {
            myCallBack.afterWorkCallback(result, flag);
        }
    }

    @SuppressLint("NewApi")
    public void execute() {
        // From Honeycomb on, tasks run on the shared thread pool, so several can overlap; either
        // path passes an empty params array, never null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            super.execute();
        }
    }
}
