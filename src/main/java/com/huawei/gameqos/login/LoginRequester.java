/*
 * Logs in to a fixed HTTPS endpoint by posting a form-encoded username and password on a
 * background worker, and returns the JSESSIONID cookie from the reply. If no Message is given,
 * login blocks until the request finishes and returns the cookie. If a Message is given, login
 * returns "" at once and the cookie arrives later in the Message's obj. A lazily created
 * single-thread executor and the Future of the latest request are static state shared by every
 * call. A new login or cancelLogin cancels a request still in flight, and any failure yields "".
 */
package com.huawei.gameqos.login;

import android.os.Message;

import com.huawei.log.FileLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class LoginRequester {
    /**
     * Log tag for the status and error lines written by this class.
     */
    private static final String TAG = "dqm>>>";

    /**
     * Default credentials that the one-argument login sends.
     */
    private static final String USERNAME = "admin";

    private static final String PASSWORD = "<PASSWORD_PLACEHOLDER>";

    /**
     * Endpoint that every login posts its form body to.
     */
    private final static String LOGIN_URL = "https://203.0.113.10:8443/DIGIT_QUALITY_MANAGEMENT/api/auth/login";

    /**
     * Created on the first login and reused afterwards; with one thread, submitted logins run one
     * after another.
     */
    private static ExecutorService loginExecutor;

    /**
     * Future of the most recent login, so a later call or cancelLogin can interrupt it; set to
     * null whenever it is cancelled.
     */
    private static Future<String> loginTask;

    /**
     * Uses the default credentials and behaves like the three-argument form, blocking only when
     * message is null.
     */
    public static String login(Message message) {
        return login(USERNAME, PASSWORD, message);
    }

    public static String login(String username, String password, final Message message) {
        // Cancellation comes before validation, so even a call with empty credentials interrupts
        // an earlier unfinished login.
        if (loginTask != null && !loginTask.isDone()) {
            loginTask.cancel(true);
            loginTask = null;
        }

        // Null or empty credentials return "" without a request, and the Message is never sent in
        // that case.
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return "";
        }

        Callable<String> loginCallable = new Callable<String>() {
            public String call() throws Exception {
                return doLogin();
            }

            public String doLogin() throws Exception {
                OutputStream out = null;
                HttpURLConnection conn = null;
                // the session cookie on success, otherwise empty
                String result = "";
                try {
                    URL url = new URL(LOGIN_URL);
                    conn = (HttpURLConnection) url.openConnection();
                    // Both values are URL-encoded, so a username of "a b" becomes "username=a+b"
                    // in the body.
                    byte[] postContent = ("username=" + URLEncoder.encode(username, "UTF-8") + "&password="
                            + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8");
                    /* 允许Connection持有 */
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    /* 设置Content-Type */
                    conn.setRequestProperty("Content-Type", " application/x-www-form-urlencoded");
                    /* POST请求方式 */
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    // Output must be enabled for getOutputStream to accept the body; input is
                    // needed to read the status and headers.
                    conn.setDoOutput(true);
                    //允许重定向
                    conn.setInstanceFollowRedirects(true);
                    // 30 seconds becomes 30000 ms, applied to both the connect and the read phase.
                    conn.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(30));
                    conn.setReadTimeout((int) TimeUnit.SECONDS.toMillis(30));
                    conn.connect();
                    out = conn.getOutputStream();
                    out.write(postContent);
                    // Reading the status sends the request and waits for the reply; the code is
                    // only logged, and the cookie is taken whatever the status is.
                    FileLogger.info(TAG, "response code = " + conn.getResponseCode());
                    String cookie = conn.getHeaderField("Set-Cookie");
                    // The length test excludes a header made only of separators: ";".split(";") is
                    // an empty array, so index 0 would throw.
                    if (cookie != null && !cookie.isEmpty() && cookie.split(";").length > 0) {
                        // Keeps the name=value pair before the first attribute, e.g.
                        // "JSESSIONID=abc; Path=/" becomes "JSESSIONID=abc".
                        cookie = cookie.split(";")[0];
                        // Any other first cookie leaves result empty.
                        if (cookie.contains("JSESSIONID=")) {
                            result = cookie;
                        }
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (UnknownHostException e) {
                    //login failed
                } catch (IOException e) {
                    // Timeouts and other I/O errors end up here, and result stays "".
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        out.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Running in finally means the receiver also gets the empty result after a
                    // failure; a Message without a target Handler is skipped.
                    if (message != null && message.getTarget() != null) {
                        message.obj = result;
                        message.sendToTarget();
                    }
                }
                return result;
            }
        };

        if (loginExecutor == null) {
            loginExecutor = Executors.newFixedThreadPool(1);
        }
        // Replaces the stored Future, so cancelLogin affects only this newest request.
        loginTask = loginExecutor.submit(loginCallable);

        // With a Message, the caller does not wait and the result is delivered asynchronously;
        // without one, the caller waits here for the worker.
        if (message == null && loginTask != null) {
            try {
                return loginTask.get();
            } catch (InterruptedException e) {
                FileLogger.debug(TAG, e.toString());
            } catch (ExecutionException e) {
                // An interrupt or a failed task is logged, and the call falls through to return
                // "".
                FileLogger.debug(TAG, e.toString());
            }
        }
        return "";
    }

    /**
     * Does nothing if the last login has already finished; a finished Future stays stored.
     */
    public static void cancelLogin() {
        if (loginTask != null && !loginTask.isDone()) {
            loginTask.cancel(true);
            loginTask = null;
        }
    }
}
