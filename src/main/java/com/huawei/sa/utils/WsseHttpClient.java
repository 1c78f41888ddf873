/*
 * Sends asynchronous GET and JSON POST requests through one shared OkHttp client with 6-second
 * connect, read and write timeouts. Each request is stamped with an Authorization header and an
 * X-WSSE UsernameToken header. Their credentials come from the SDK's SecureChannel configuration
 * and are decrypted by one of two helpers chosen by its AES flag. The password itself goes into no
 * header; only a Base64 SHA-256 digest over nonce, timestamp and password is sent. Responses reach
 * the caller's HttpCallback through an adapter on OkHttp's dispatcher threads.
 */
package com.huawei.sa.utils;

import com.alibaba.druid.util.Base64;
import com.huawei.sa.AccelerationSDK;
import com.huawei.sa.model.SecureChannel;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedAction;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class WsseHttpClient {
    
    /**
     * The constructor replaces this with a client derived through newBuilder, which shares the
     * base client's connection pool and dispatcher.
     */
    private OkHttpClient httpClient = new OkHttpClient();

    enum HttpMethod {
        GET,
        POST;

        /**
         * valueOf matches the exact constant name and throws IllegalArgumentException for any
         * other string, e.g. "get".
         */
        public static HttpMethod fromName(String name) {
            return Enum.valueOf(HttpMethod.class, name);
        }

        public static HttpMethod[] allValues() {
            return values().clone();
        }
    }
    /**
     * Builds an SSL socket factory whose trust store holds just the certificate read from the
     * asset "cssl.cer" under alias "0", so only chains ending in that certificate are trusted. It
     * needs AccelerationSDK to already hold a context, and it returns null if any of the listed
     * steps fails.
     */
    private static SSLSocketFactory createCertSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty in-memory key store rather than reading one from
            // disk.
            keyStore.load(null);
            String certificateAlias = Integer.toString(0);
            keyStore.setCertificateEntry(certificateAlias,certificateFactory.generateCertificate(AccelerationSDK.getInstance().getContext().getAssets().open("cssl.cer")));
            SSLContext sslContext = SSLContext.getInstance("SSL");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            ssfFactory = sslContext.getSocketFactory();
        } catch (KeyManagementException e) {
            AppLogger.logException(e); 
        }catch (NoSuchAlgorithmException e) {
            AppLogger.logException(e); 
        }catch (CertificateException e) {
            AppLogger.logException(e); 
        }catch (KeyStoreException e) {
            AppLogger.logException(e); 
        }catch (IOException e) {
            AppLogger.logException(e);
        }
        return ssfFactory;
    }
    
    private static SSLSocketFactory createTrustAllSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, new TrustManager[] { new TrustAllManager() }, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (KeyManagementException e) {
            AppLogger.logException(e); 
        } catch (NoSuchAlgorithmException e) {
           AppLogger.logException(e); 
        }
        return ssfFactory;
    }

    /**
     * A PrivilegedAction that makes the given reflected field accessible when run through
     * AccessController.doPrivileged; it always returns null.
     */
    private static final class SetAccessibleAction implements PrivilegedAction<Object> {
        private Field field;

        private SetAccessibleAction(Field field) {
            this.field = field;
        }

        @Override
        public Object run() {
            field.setAccessible(true);
            return null;
        }
    }

    /**
     * Forwards OkHttp's two callbacks unchanged to the caller's HttpCallback, so a null callback
     * throws only when the call completes.
     */
    private static final class CallbackAdapter implements Callback { 
        private HttpCallback callback; 

        private CallbackAdapter(HttpCallback callBack) {
            this.callback = callBack;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            callback.onFailure(call, e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            callback.onResponse(call, response);
        }
    }
    
    /**
     * Holder idiom: the JVM creates the shared instance lazily and thread-safely on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final WsseHttpClient instance = new WsseHttpClient();
    }

    /**
     * The constructor is public, so each new instance builds its own client; getInstance returns
     * the shared one.
     */
    public WsseHttpClient() {
        httpClient = httpClient.newBuilder()
                .connectTimeout(6, TimeUnit.SECONDS)
                .readTimeout(6, TimeUnit.SECONDS)
                .writeTimeout(6, TimeUnit.SECONDS)
                .build();
    }
    
    public static WsseHttpClient getInstance() {
        return InstanceHolder.instance;
    }

    public void get(String url, HttpCallback callBack) {
        Request request = buildRequest(url,null,HttpMethod.GET);
        enqueue2(request, callBack);
    }
    
    public void post(String url, HttpCallback callBack, String jsonStr) {
        Request request = buildRequest(url,jsonStr,HttpMethod.POST);
        enqueue2(request, callBack);
    }

    /**
     * Headers are rebuilt for every request, so each one carries a fresh nonce and timestamp.
     * "Connection: close" asks the server to close the connection after the response, so requests
     * do not reuse it.
     */
    private Request buildRequest(String url,String jsonStr,HttpMethod methodType) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("Connection", "close");
        builder.addHeader("Authorization", buildAuthorizationHeader());
        builder.addHeader("X-WSSE", buildWsseHeader());
        if(methodType == HttpMethod.GET){   //get
              builder.get();
        }else if(methodType == HttpMethod.POST){    //post
            // The JSON string is sent as a UTF-8 body with this media type.
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, jsonStr);
            builder.post(body);
        }
        return builder.build();
    }
    
    /**
     * enqueue returns at once; the call runs on OkHttp's dispatcher thread, which also invokes the
     * callback.
     */
    private void enqueue2(Request request, HttpCallback callBack) {
        Callback cback = new CallbackAdapter(callBack);
        httpClient.newCall(request).enqueue(cback);
    }

    /**
     * Produces WSSE realm="<user name>",profile="UsernameToken", with the user name decrypted from
     * the configuration. isUseAES selects between the two decrypt helpers, each called with its
     * own fixed key string.
     */
    private String buildAuthorizationHeader() {
        StringBuffer sbBuffer = new StringBuffer();
        SecureChannel sc = AccelerationSDK.getInstance().getImpl().getAccelerationConfig();
        if (sc.isUseAES()) {
            sbBuffer
            .append("WSSE ").append("realm=\"")
            .append(AesUtil.decrypt(sc.getAuthName(), "PLACEHOLDERKEY16"))
            .append("\",profile=\"")
            .append("UsernameToken")
                    .append('"');
        }else{
            sbBuffer
            .append("WSSE ").append("realm=\"")
            .append(AesUtils.decryptFromHex(sc.getAuthName(), "PLACEHOL"))
            .append("\",profile=\"")
            .append("UsernameToken")
                    .append('"');
        }
        return sbBuffer.toString();
    }
    
    // PasswordDigest = Base64(SHA-256(nonce + timestamp + password))
    private String buildWsseHeader() {
        StringBuffer sbBuffer = new StringBuffer();
        String nonce = String.valueOf(new SecureRandom().nextLong());
        String timeStamp = currentUtcTimestamp();
        SecureChannel sc = AccelerationSDK.getInstance().getImpl().getAccelerationConfig();
        if (sc.isUseAES()) {
            String passwordDigest = Base64.byteArrayToBase64(sha256(nonce + timeStamp
                    + AesUtil.decrypt(sc.getAuthPass(), "PLACEHOLDERKEY16")));
            sbBuffer.append("UsernameToken ").append("Username=\"").append(AesUtil.decrypt(sc.getAuthName(), "PLACEHOLDERKEY16")).append("\",")
                    .append("PasswordDigest=\"").append(passwordDigest).append("\",")
                    .append("Nonce=\"").append(nonce).append("\",")
                    .append("Timestamp=\"").append(timeStamp).append('"');
        }else{
            String passwordDigest = Base64.byteArrayToBase64(sha256(nonce + timeStamp
                    + AesUtils.decryptFromHex(sc.getAuthPass(), "PLACEHOL")));
            sbBuffer.append("UsernameToken ").append("Username=\"").append(AesUtils.decryptFromHex(sc.getAuthName(), "PLACEHOL")).append("\",")
            .append("PasswordDigest=\"").append(passwordDigest).append("\",")
            .append("Nonce=\"").append(nonce).append("\",")
            .append("Timestamp=\"").append(timeStamp).append('"');
        }
        
        return sbBuffer.toString();
    }
    
    /**
     * Hashes the UTF-8 bytes of str, giving a 32-byte SHA-256 value that the caller
     * Base64-encodes.
     */
    private byte[] sha256(String str) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            digest.update(str.getBytes("UTF-8"));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return digest.digest();
    }

    /**
     * Produces a UTC timestamp to the second in the pattern yyyy-MM-dd'T'HH:mm:ss'Z'. Both
     * formatters read the same Date, so the day and time parts can't straddle midnight. Fresh
     * formatters are made on each call because SimpleDateFormat is not thread-safe.
     */
    private String currentUtcTimestamp() {
        TimeZone zone = TimeZone.getTimeZone("UTC");
        DateFormat dfDay = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat dfTime = new SimpleDateFormat("HH:mm:ss");
        dfDay.setTimeZone(zone);
        dfTime.setTimeZone(zone);
        Date date = new Date();
        String day = dfDay.format(date);
        String time = dfTime.format(date);
        StringBuffer buffer = new StringBuffer();
        buffer.append(day).append('T').append(time).append('Z');
        return buffer.toString();
    }
}
