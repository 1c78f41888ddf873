/*
 * Runs a caller-supplied job on AsyncTask's background thread and reports back through an
 * IMyTaskCallBack. beforeWorkCallback and afterWorkCallback run on the UI thread before and after
 * doWork, and each receives the flag chosen at construction, so one callback can serve several
 * tasks.
 */
package qzyd.speed.nethelper.common;

import android.os.AsyncTask;

import qzyd.speed.nethelper.businessInterface.IMyTaskCallBack;
import qzyd.speed.nethelper.utils.LogUtils;

public class MyAsyncTask extends AsyncTask<Object, Integer, Object> {
    private IMyTaskCallBack myCallBack;
    //任务标志
    private int flag;

    public MyAsyncTask(IMyTaskCallBack myCallBack,int flag) {

        this.myCallBack = myCallBack;
        this.flag = flag;
    }


    @Override
    protected Object doInBackground(Object... params) {
        LogUtils.e("ZCP","doInBackground");
         // With no callback the task does nothing and returns null. Otherwise, doWork's result
         // becomes the argument to onPostExecute.
         return myCallBack == null ? null : myCallBack.doWork(flag, params == null ? null : params);

    }

    @Override
    protected void onPostExecute(Object o) {
        LogUtils.e("ZCP","onPostExecute");
        if(myCallBack!=null){
            myCallBack.afterWorkCallback(o,flag);
        }
        super.onPostExecute(o);
        LogUtils.e("ZCP","onPostExecute"+System.currentTimeMillis());
    }

    @Override
    protected void onPreExecute() {
        LogUtils.e("ZCP","onPreExecute");
        if(myCallBack!=null){
            myCallBack.beforeWorkCallback(flag);
        }


    LogUtils.e("ZCP","onPreExecute"+System.currentTimeMillis());

        super.onPreExecute();
    }


}
