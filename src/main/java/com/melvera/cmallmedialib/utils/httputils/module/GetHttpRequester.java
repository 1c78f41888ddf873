/*
 * Performs an HTTP or HTTPS GET on a new background thread and reports the outcome as numbered
 * messages to the inherited mHandler. request builds the URL from the body's base URL plus
 * getParams() and picks initHttps or initHttp by the scheme prefix. For a 200 response only, it
 * reads the whole body into a string sent as message 1001. Other status codes send 1002, malformed
 * URLs 1003, and connection or I/O failures 1004. The init methods send their own failure codes
 * and return null, so request then skips the network step.
 */
package com.melvera.cmallmedialib.utils.httputils.module;

import android.os.Message;
import android.text.TextUtils;

import com.melvera.cmallmedialib.utils.CmosLog;
import com.melvera.cmallmedialib.utils.httputils.HttpBody;
import com.melvera.cmallmedialib.utils.httputils.callback.ICommCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/** Get方式提交表单*/
public class GetHttpRequester extends HttpRequester{
    private static final String TAG="GetHttpRequester";

    /**
     * Both constructors fill the inherited mHttpBody and callback fields; only the second also
     * sets tag.
     */
    public GetHttpRequester(HttpBody mHttpBody,ICommCallback icb) {
        this.mHttpBody=mHttpBody;
        this.callback=icb;
    }

    public GetHttpRequester(HttpBody mHttpBody,ICommCallback icb,String tag) {
        this.mHttpBody=mHttpBody;
        this.callback=icb;
        this.tag=tag;
    }

    /** 初始化http请求参数 */
    private HttpURLConnection initHttp(String urlPath){
        URL url=null;
        HttpURLConnection httpURLConnection = null;
        try {
            // A malformed URL sends 1003 and returns null; request sees the null and sends nothing
            // more.
            url = new URL(urlPath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1003);
            return null;
        }
        try {
            // Any exception while opening the connection sends 1004 and returns null; no network
            // traffic happens yet at this point.
            httpURLConnection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
            return null;
          }catch (Exception e){
               e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
            return null;
        }
        //设置读取超时和连接超时
        httpURLConnection.setReadTimeout(mHttpBody.getReadTimeOut());
        // HttpURLConnection reads both timeouts from mHttpBody as milliseconds, and zero means
        // wait indefinitely.
        httpURLConnection.setConnectTimeout(mHttpBody.getConnTimeOut());
        try {
          //注意：一定要是大写的
            httpURLConnection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
        }
          //设置请求体的类型是文本类型
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         // 是否打开输入流
        httpURLConnection.setDoInput(true);
        //设置是否使用缓存
        httpURLConnection.setUseCaches(true);
        // The request is not sent here; it goes out when request calls getResponseCode.
        return httpURLConnection;
    }

    private HttpsURLConnection initHttps(String urlPath) throws KeyManagementException, NoSuchAlgorithmException {
        URL url=null;
        try {
            url = new URL(urlPath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1003);
            return null;
        }
        HttpsURLConnection httpsURLConnection = null;
        try {
            // The cast depends on the URL scheme: request only comes here when the URL starts with
            // "https", for which the platform returns an HttpsURLConnection.
            httpsURLConnection = (HttpsURLConnection) url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
            return null;
        }
        //设置读取超时和连接超时
        httpsURLConnection.setReadTimeout(mHttpBody.getReadTimeOut());
        httpsURLConnection.setConnectTimeout(mHttpBody.getConnTimeOut());

        // 使用系统默认的证书校验和主机名验证
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // Passing null managers is what makes init fall back to the platform's default key and
        // trust managers; a new context and factory are built on every call.
        sslContext.init(null, null, new SecureRandom());
        SSLSocketFactory ssf = sslContext.getSocketFactory();
        httpsURLConnection.setSSLSocketFactory(ssf);

        try {
            //注意：一定要是大写的
            httpsURLConnection.setRequestMethod("GET");
        } catch (ProtocolException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1004);
        }

        // 是否打开输入流
        httpsURLConnection.setDoInput(true);
        //设置是否使用缓存
        httpsURLConnection.setUseCaches(true);
        //设置请求体的类型是文本类型
        httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");


        return httpsURLConnection;

    }

    private static boolean isHttps(String url){
        if(!TextUtils.isEmpty(url)){
           return url.startsWith("https");
        }
            return false;
    }
    @Override
    public void request() {

        // Each call starts its own thread, so results arrive asynchronously through the handler
        // and concurrent calls each open their own connection.
        Thread thread=new Thread(){
            @Override
            public void run() {
                String urlPath=null;
                  HttpURLConnection mHttpURLConnection =null;
                try {
                    urlPath=mHttpBody.getUrl();

                    if(getParams()!=null){
                        // The query string is appended as getParams returns it, so base U with
                        // params a=1&b=2 becomes U?a=1&b=2; with null params the base URL is used
                        // unchanged.
                        urlPath=urlPath+"?"+getParams();
                        CmosLog.d(TAG,"|------- urlPath  start"+"  -------|"+"\n\n\t"+urlPath+"\n\n"+"|-------  urlPath end  -------|");
                    }
                    if(isHttps(urlPath)){
                        mHttpURLConnection = initHttps(urlPath);
                    }else {
                        mHttpURLConnection = initHttp(urlPath);
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                }

                if(mHttpURLConnection!=null){
                    InputStream in = null;
                    try{
                        // getResponseCode sends the request. Only exactly 200 counts as success,
                        // so other 2xx codes such as 204 send 1002.
                        if(mHttpURLConnection.getResponseCode()==200){
                            //获得返回的内容
                            in = mHttpURLConnection.getInputStream();
                            //返回一个inputstream 返回的内容是二进制，所他要转换

                            byte[] mBuffer=new byte[1024*1024];//1m
                            // The body is read in chunks of up to 1 MB, then decoded once with the
                            // platform default charset.
                            StringBuilder msg=new StringBuilder();
                            ByteArrayOutputStream bos=new ByteArrayOutputStream();
                            int len=-1;
                            while((len=in.read(mBuffer))!=-1){
                                bos.write(mBuffer,0,len);
                            }
                            // All collected bytes are decoded at once, so multi-byte characters
                            // split across chunk boundaries come out intact.
                            msg.append(bos.toString());
                            //通知外部调用者

                            // 通知主线程，更新UI
                            Message mesg=mHandler.obtainMessage();
                            // The handler receives what=1001 with the body as a String in obj.
                            mesg.what=1001;
                            mesg.obj= msg.toString();
                            mHandler.sendMessage(mesg);
                        }else {
                            mHandler.sendEmptyMessage(1002);
                        }
                    }catch (MalformedURLException e){
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(1003);
                    } catch (IOException e){
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(1004);
                    } finally {
                        if(in!=null){
                            try{
                                in.close();
                            }catch (IOException e){
                                e.printStackTrace();
                            }
                        }
                        // This runs on every path once a connection exists, releasing the stream
                        // and connection even when reading fails.
                        mHttpURLConnection.disconnect();
                    }
                }
            }
        };

        thread.start();
    }

}
