/*
 * Posts a JSON request string to a fixed endpoint on a background thread and hands the raw
 * response text to the registered listener on the main thread.
 */
package qzyd.speed.nethelper.accelerate;

import android.os.AsyncTask;

import qzyd.speed.nethelper.service.tool.HttpRequestUtil;

/**
 * ===Description: 获取加速软件列表
 */
public class GetAppTask extends AsyncTask<String,Void,String>
{
    /** 地址 ：http://pcweb.mmarket.com/Webservice/httpjson*/
    private String mUrl = "http://pcweb.mmarket.com/Webservice/httpjson";
    private OnAppListener mListener;

    @Override
    protected String doInBackground(String... params) {
        // Only the first parameter is sent.
        String req = params[0];
        String resp = HttpRequestUtil.post(mUrl,req);
        return resp;
    }

    @Override
    protected void onPostExecute(String resp) {
        // setOnAppListener must be called before execute, because the listener is used here
        // without a null check.
        mListener.onFindApp(resp);
    }

    public void setOnAppListener(OnAppListener listener)
    {
        mListener = listener;
    }
    public interface OnAppListener
    {
        public void onFindApp(String resp);
    }
}
