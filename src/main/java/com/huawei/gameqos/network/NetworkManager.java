/*
 * Runs queued HTTP upload and download jobs and offers standalone helpers that look up the
 * device's public IPv4 address and measure ping time to a host. Callers pass a NetworkTask to
 * enqueue. One worker thread takes each task and submits it to the default thread pool through a
 * WeakAsyncTask that holds only a weak reference to this manager. The process method sends a task
 * to upload or download by its type. Each job writes its outcome, response text or bytes into the
 * task, then posts the task to the shared Handler when that handler's looper thread is alive.
 */
package com.huawei.gameqos.network;

import android.os.Handler;
import android.os.Looper;

import com.huawei.common.reflect.ObservableWorker;
import com.huawei.common.reflect.PingUtils;
import com.huawei.common.reflect.StringCodec;
import com.huawei.common.reflect.ThreadPools;
import com.huawei.common.reflect.WeakAsyncTask;
import com.huawei.log.FileLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Process-wide singleton. Its queue, worker thread and handler are shared by every caller of
 * getInstance.
 */
public class NetworkManager extends ObservableWorker implements TaskProcessor {
    private static final String TAG = "network-manager";
    /**
     * Created lazily inside getInstance while holding the class lock.
     */
    private static NetworkManager instance = null;
    /**
     * Receives finished tasks as message code 1026. Whether it is null also decides if upload
     * deletes the task's file afterwards.
     */
    private Handler handler;
    /**
     * Unbounded queue, so put in enqueue waits only on an interrupt, never on capacity.
     */
    private LinkedBlockingQueue<NetworkTask> taskQueue = new LinkedBlockingQueue<>();
    /**
     * Started once by the constructor and never stopped. It only hands tasks on to the pool, so a
     * slow transfer does not hold up the next take.
     */
    private Thread workerThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while(true) {
                try {
                    // Blocks until a task is available. Tasks are dispatched in the order they
                    // were enqueued, though they may finish in any order on the pool.
                    NetworkTask task = NetworkManager.this.taskQueue.take();
                    (new WeakAsyncTask<>(new WeakReference<>(NetworkManager.this))).executeOnExecutor(ThreadPools.getInstance().getDefaultPool(), new NetworkTask[]{task});
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop goes straight back to take, so the
                    // thread keeps running.
                    FileLogger.error("network-manager", "Exception = " + e.toString());
                }
            }
        }
    });

    /**
     * Private so that getInstance is the only way in. Starting the thread here gives exactly one
     * worker per instance.
     */
    private NetworkManager() {
        this.workerThread.start();
    }

    public static NetworkManager getInstance() {
        // The class lock makes concurrent first calls agree on a single instance, so only one
        // worker thread is ever started.
        synchronized(NetworkManager.class) {
            if(instance == null) {
                instance = new NetworkManager();
            }

            return instance;
        }
    }

    /**
     * Reads the whole error stream into memory in 1 KB chunks. It returns null when either
     * argument is null, when there is no error stream, or when a read fails. On a failure the
     * exception text is also written into the task's response.
     */
    protected static byte[] readErrorBody(HttpURLConnection connection, NetworkTask task) {
        if(connection != null && task != null) {
            byte[] errBody = null;
            ByteArrayOutputStream baos = null;
            InputStream is = null;
            byte[] buff = new byte[1024];

            try {
                is = connection.getErrorStream();
                // HttpURLConnection returns null here when the server sent no error body.
                if(is == null) {
                    return null;
                }

                baos = new ByteArrayOutputStream();

                int len;
                while((len = is.read(buff)) != -1) {
                    baos.write(buff, 0, len);
                }

                baos.close();
                errBody = baos.toByteArray();
                // Nulling the references after a successful close stops the finally block from
                // closing them a second time.
                baos = null;
                is.close();
                is = null;
            } catch (IOException e) {
                FileLogger.error("network-manager", e.toString());
                task.setResponse(e.toString());
            } finally {
                if(is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        FileLogger.error("network-manager", e.toString());
                        task.setResponse(e.toString());
                    }
                }

                if(baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        FileLogger.error("network-manager", e.toString());
                        task.setResponse(e.toString());
                    }
                }

            }

            return errBody;
        } else {
            return null;
        }
    }

    /**
     * Reads the whole success body into memory in 1 KB chunks. For error statuses getInputStream
     * throws IOException, so the method returns null and the exception text ends up in the task's
     * response.
     */
    protected static byte[] readResponseBody(HttpURLConnection connection, NetworkTask task) {
        if(connection != null && task != null) {
            byte[] responseBody = null;
            ByteArrayOutputStream baos = null;
            InputStream is = null;
            byte[] buff = new byte[1024];

            try {
                is = connection.getInputStream();
                baos = new ByteArrayOutputStream();

                int len;
                while((len = is.read(buff)) != -1) {
                    baos.write(buff, 0, len);
                }

                baos.close();
                responseBody = baos.toByteArray();
                // Nulling after a normal close leaves the finally block only the cleanup for the
                // failure path.
                baos = null;
                is.close();
                is = null;
            } catch (IOException e) {
                FileLogger.error("network-manager", e.toString());
                task.setResponse(e.toString());
            } finally {
                if(is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        FileLogger.error("network-manager", e.toString());
                        task.setResponse(e.toString());
                    }
                }

                if(baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        FileLogger.error("network-manager", e.toString());
                        task.setResponse(e.toString());
                    }
                }

            }

            return responseBody;
        } else {
            return null;
        }
    }

    /**
     * Returns "" when the request fails or the reply contains no IPv4 address. It never throws.
     */
    public static String fetchPublicIp() {
        HttpURLConnection connection = null;
        InputStream in = null;
        String ip = "";

        try {
            URL url = new URL("http://ip.chinaz.com/getip.aspx");
            connection = (HttpURLConnection)url.openConnection();
            in = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
            StringBuilder json = new StringBuilder();

            String line;
            while((line = reader.readLine()) != null) {
                json.append(line);
            }

            // first IPv4 address found in the response
            String regex = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(json.toString());
            if(matcher.find()) {
                ip = matcher.group();
            }

            reader.close();
            if(in != null) {
                in.close();
            }
        } catch (UnknownHostException e) {
            FileLogger.error("network-manager", e.toString());
            // ip is still "" unless the match was found before a close failed.
            return ip;
        } catch (IOException e) {
            FileLogger.error("network-manager", e.toString());
            return ip;
        } finally {
            if(connection != null) {
                connection.disconnect();
            }

            // Covers paths where an exception skipped the explicit close above.
            closeQuietly(in);
        }

        return ip;
    }

    /**
     * Resolves the URL's host and pings only the first address. It sends 5 packets of 504 bytes
     * with TTL 255 and a 5 second deadline. It returns "0" on any exception or when no time can be
     * parsed.
     */
    public static String pingHost(String url) {
        String time = "0";

        try {
            URL parsedUrl = new URL(url);
            InetAddress[] ips = InetAddress.getAllByName(parsedUrl.getHost());
            if(ips.length > 0) {
                String ipAddr = ips[0].getHostAddress();
                String pingInfo = PingUtils.ping(ipAddr, new String[]{"-t255", "-c5", "-w5", "-s504"});
                time = parsePingTime(pingInfo);
            }
        } catch (Exception e) {
            FileLogger.error("network-manager", e.toString());
        }

        return time;
    }

    // Takes the value after "time=" from the first output line that mentions "time".
    private static String parsePingTime(String pingInfo) throws IOException {
        // Keeps the value "time" when no output line contains it. The substring then gives "time",
        // which has no "=", so "0" is returned.
        String summaryLine = "time";
        String timeStr = "0";
        if(pingInfo != null) {
            try (Reader stringReader = new InputStreamReader(
                    new ByteArrayInputStream(pingInfo.getBytes(StringCodec.getUtf8Charset())),
                    StringCodec.getUtf8Charset())) {
                BufferedReader bufReader = new BufferedReader(stringReader);

                String line;
                while((line = bufReader.readLine()) != null) {
                    if(!line.isEmpty() && line.contains("time")) {
                        summaryLine = line;
                        break;
                    }
                }

                // Trace for "64 bytes: icmp_seq=1 ttl=55 time=12.3 ms": the cut gives "time=12.3
                // ms", "=" is at 4 and the first space at 9, and substring(4, 9) is "=12.3", which
                // becomes "12.3".
                summaryLine = summaryLine.substring(summaryLine.indexOf("time"));
                int beginIdx = summaryLine.indexOf("=");
                int endIdx = summaryLine.indexOf(" ");
                // A line with no space after the value, such as "time=12", gives endIdx -1 and
                // keeps "0".
                if(beginIdx > 0 && endIdx > 0) {
                    timeStr = summaryLine.substring(beginIdx, endIdx);
                    timeStr = timeStr.replace("=", "");
                }
            }
        }

        return timeStr;
    }

    /**
     * Closes and logs any IOException instead of throwing, so callers can use it in finally
     * blocks.
     */
    protected static void closeQuietly(Closeable closeable) {
        try {
            if(closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            FileLogger.error("network-manager", "Exception = " + e.toString());
        }

    }

    public Handler getHandler() {
        return this.handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Object process(Object message) {
        if(message instanceof NetworkTask) {
            NetworkTask task = (NetworkTask)message;
            if(task.getType() == NetworkTask.TaskType.Upload) {
                this.upload(task);
            } else if(task.getType() == NetworkTask.TaskType.Download) {
                this.download(task);
            }
        }

        return message;
    }

    /**
     * If the caller's thread is interrupted while putting, the task is dropped and only logged.
     */
    public void enqueue(NetworkTask task) {
        try {
            this.taskQueue.put(task);
        } catch (InterruptedException e) {
            FileLogger.error("network-manager", "Exception = " + e.toString());
        }

    }

    /**
     * When the task or its payload is null, nothing is sent, nothing is posted to the handler and
     * no file is deleted.
     */
    protected void upload(NetworkTask task) {
        FileLogger.debug("network-manager", "start to upload data");
        if(task != null && task.getPayload() != null) {
            HttpURLConnection connection = null;

            try {
                // The order matters. Headers are fixed before connect, the body must be written
                // before reading the response code, and reading the code completes the request.
                connection = this.openConnection2(task.getUrl(), task);
                this.writeRequestBody(connection, task);
                this.handleResponse(connection, task);
            } catch (Exception e) {
                FileLogger.error("network-manager", "failed to upload data!" + e.toString());
                task.setSuccess(false);
                task.setResponse(e.toString());
            } finally {
                this.disconnect(connection, task);
                // A live handler thread gets the task. If a handler exists but its looper thread
                // is dead, the task is neither posted nor is its file deleted.
                if(this.handler != null && this.handler.getLooper() != null) {
                    Looper mainLooper = this.handler.getLooper();
                    if(mainLooper != null && mainLooper.getThread().isAlive()) {
                        this.handler.obtainMessage(1026, task).sendToTarget();
                    }
                } else if(task.isDeleteOnExit()) {
                    // no handler to report to: remove the uploaded file
                    String fileName = (String)task.getFilePath();
                    // The file is removed whether the upload succeeded or not, because this runs
                    // in finally.
                    if(fileName != null) {
                        File file = new File(fileName);
                        if(file.exists() && file.isFile()) {
                            if(task.isDebug()) {
                                // The debug copy must be made before the delete below, since it
                                // reads the same file.
                                this.copyToDebugFile(task);
                            }

                            if(file.delete()) {
                                FileLogger.debug("network-manager", file + " delete success on exit");
                            } else {
                                FileLogger.error("network-manager", file + " delete failure on exit");
                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * For status 200 it decodes the body and marks success. For other codes it marks failure and
     * stores "error code = " plus the error body. Any IOException from the status or body read
     * also marks failure.
     */
    private void handleResponse(HttpURLConnection httpConn, NetworkTask task) {
        try {
            boolean gzipped = true;
            String content = null;
            String charset = "utf-8";
            int responseCode = httpConn.getResponseCode();
            FileLogger.debug("network-manager", "responseCode = " + httpConn.getResponseCode());
            String encoding = httpConn.getHeaderField("content-encoding");
            String contentType = httpConn.getHeaderField("content-type");
            // Only the exact values "gzip" or "GZIP" count as compressed. A value like "Gzip" is
            // treated as plain bytes.
            if(encoding == null || !"gzip".equals(encoding) && !"GZIP".equals(encoding)) {
                gzipped = false;
            }

            if(responseCode == 200) {
                if(contentType != null) {
                    int charsetIdx = contentType.indexOf("charset=");
                    if(charsetIdx >= 0) {
                        // Takes everything after "charset=". For "application/json; charset=UTF-8"
                        // this gives "UTF-8". The charset is applied only on the gzip path; plain
                        // bodies are always decoded as UTF-8.
                        charset = contentType.substring(contentType.indexOf("charset=") + "charset=".length());
                    }
                }

                byte[] contentBytes = readResponseBody(httpConn, task);
                if(contentBytes != null) {
                    if(gzipped) {
                        content = this.decodeGzip(contentBytes, charset, task);
                    } else {
                        content = new String(contentBytes, StringCodec.getUtf8Charset());
                    }
                }

                // When the body read or gzip decode failed, content stays null and success is not
                // set here. The response then holds the exception text left by the helper.
                if(content != null) {
                    FileLogger.debug("network-manager", "response = " + content);
                    task.setSuccess(true);
                    task.setResponse(content);
                }
            } else {
                String errorMsg = "";
                byte[] errorBytes = readErrorBody(httpConn, task);
                if(errorBytes != null) {
                    if(gzipped) {
                        // Compressed error bodies are always decoded as UTF-8, whatever the
                        // content type says.
                        errorMsg = this.decodeGzip(errorBytes, "utf-8", task);
                    } else {
                        errorMsg = new String(errorBytes, StringCodec.getUtf8Charset());
                    }
                }

                FileLogger.debug("network-manager", "error msg : " + errorMsg);
                task.setSuccess(false);
                // No separator is added, so a 404 with body "not found" yields "error code =
                // 404not found". A failed gzip decode leaves errorMsg null and gives only the
                // code.
                if(errorMsg != null) {
                    task.setResponse("error code = " + responseCode + errorMsg);
                } else {
                    task.setResponse("error code = " + responseCode);
                }
            }
        } catch (IOException e) {
            FileLogger.error("network-manager", e.toString());
            task.setSuccess(false);
            task.setResponse(e.toString());
        }

    }

    /**
     * Inflates the whole buffer in memory and decodes it with the given charset. It returns null
     * on any IOException and records the exception text in the task.
     */
    private String decodeGzip(byte[] source, String charset, NetworkTask task) {
        String result = null;
        if(source != null) {
            GZIPInputStream gzipIs = null;
            ByteArrayOutputStream baos = null;

            try {
                gzipIs = new GZIPInputStream(new ByteArrayInputStream(source));
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int n;
                while((n = gzipIs.read(buffer)) > 0) {
                    baos.write(buffer, 0, n);
                }

                gzipIs.close();
                gzipIs = null;
                byte[] unpackedData = baos.toByteArray();
                baos.close();
                baos = null;
                // The charset name comes from the server header, so its lookup is left to
                // StringCodec.getCharset.
                result = new String(unpackedData, StringCodec.getCharset(charset));
            } catch (IOException e) {
                FileLogger.error("network-manager", e.toString());
                task.setResponse(e.toString());
            } finally {
                if(baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        FileLogger.error("network-manager", e.toString());
                        task.setResponse(e.toString());
                    }
                }

                if(gzipIs != null) {
                    try {
                        gzipIs.close();
                    } catch (IOException e) {
                        FileLogger.error("network-manager", e.toString());
                        task.setResponse(e.toString());
                    }
                }

            }
        }

        return result;
    }

    /**
     * Synchronized on the manager, so disconnects from pool threads run one at a time.
     */
    private synchronized void disconnect(HttpURLConnection conn, NetworkTask task) {
        if(conn != null) {
            conn.disconnect();
            FileLogger.debug("network-manager", "connection disconnected");
        } else {
            FileLogger.debug("network-manager", "connection is null");
        }

    }

    /**
     * Builds a POST with JSON content type and connects before the body is written. A null URL
     * returns null without connecting. The later getOutputStream and getResponseCode calls then
     * fail, and upload's catch marks the task failed.
     */
    private HttpURLConnection openConnection2(String destUrl, NetworkTask task) throws NoSuchAlgorithmException, KeyManagementException, IOException {
        HttpURLConnection conn = null;
        if(destUrl == null) {
            FileLogger.debug("network-manager", "connection url is null ");
        } else {
            FileLogger.debug("network-manager", "connect to " + destUrl);
            // The URL is recorded before the URL is parsed, so malformed URLs are recorded too.
            ConnectionTracker.getInstance().recordUrl(destUrl);
            URL url = new URL(destUrl);
            conn = (HttpURLConnection)url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("POST");
            // Only the connect phase has a 15 second limit; no read timeout is set.
            conn.setConnectTimeout((int)TimeUnit.SECONDS.toMillis(15L));
            conn.setUseCaches(false);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if(task != null) {
                // This header follows gzipEncoding, while writeRequestBody compresses based on
                // isCompressed. The two flags are read independently.
                if(task.gzipEncoding) {
                    conn.setRequestProperty("Content-Encoding", "gzip");
                } else {
                    conn.setRequestProperty("Content-Encoding", "identity");
                }
            } else {
                conn.setRequestProperty("Content-Encoding", "identity");
            }

            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("Accept-Language", "utf-8");
            // Task headers are applied last, so they replace any default header with the same
            // name.
            if(task != null) {
                HashMap<String, String> headers = task.getHeaders();
                if(headers != null) {
                    for(Map.Entry<String, String> header : headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }

            conn.connect();
            FileLogger.debug("network-manager", "server connected");
        }

        return conn;
    }

    /**
     * Writes the payload either gzip-compressed or raw, depending on isCompressed. Failures are
     * logged and written into the task's response rather than thrown, so upload still goes on to
     * read the response.
     */
    private void writeRequestBody(HttpURLConnection conn, NetworkTask task) {
        OutputStream out = null;
        GZIPOutputStream gzip = null;

        try {
            out = conn.getOutputStream();
            if(task != null) {
                if(task.isCompressed() && task.getPayload() != null) {
                    byte[] data = task.getPayload();
                    FileLogger.debug("network-manager", "send compressed data : data size = " + data.length);
                    // An empty compressed payload writes nothing and leaves the stream for the
                    // finally block to close.
                    if(data.length > 0) {
                        // Uses the payload length as the deflater buffer size.
                        gzip = new GZIPOutputStream(out, data.length);
                        gzip.write(data, 0, data.length);
                        // finish writes the gzip trailer, and close also closes the underlying
                        // connection stream.
                        gzip.finish();
                        gzip.close();
                        gzip = null;
                        out.close();
                        out = null;
                        return;
                    }
                } else if(task.getPayload() != null && task.getPayload().length > 0) {
                    FileLogger.debug("network-manager", "send data : data size = " + task.getPayload().length);
                    out.write(task.getPayload());
                    out.flush();
                    out.close();
                    out = null;
                }
            }
        } catch (RuntimeException e) {
            FileLogger.debug("network-manager", e.toString());
        } catch (Exception e) {
            FileLogger.error("network-manager", "Exception = " + e.toString());
            task.setResponse(e.toString());
        } finally {
            if(gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    FileLogger.error("network-manager", e.toString());
                    task.setResponse(e.toString());
                }
            }

            if(out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    FileLogger.error("network-manager", e.toString());
                    task.setResponse(e.toString());
                }
            }

            // retry once if the first close failed
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    FileLogger.error("network-manager", e.toString());
                    task.setResponse(e.toString());
                }
            }

        }

    }

    /**
     * Performs a GET with a 3 second connect timeout and keeps the raw body bytes in the task.
     * Unlike upload, it deletes no files, and it posts the task only when the handler's looper
     * thread is alive.
     */
    public void download(NetworkTask task) {
        HttpURLConnection connection = null;

        try {
            URL url = new URL(task.getUrl());
            connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(3000);
            connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            byte[] data = readResponseBody(connection, task);
            // A null body leaves success unset. The exception text from readResponseBody is then
            // already in the task's response.
            if(data != null) {
                task.setResponseData(data);
                task.setSuccess(true);
            }
        } catch (RuntimeException e) {
            // Runtime failures are only debug-logged and leave the task's result fields unset.
            FileLogger.debug("network-manager", e.toString());
        } catch (Exception e) {
            task.setSuccess(false);
            task.setResponse(e.toString());
        } finally {
            if(connection != null) {
                connection.disconnect();
            }

            if(this.handler != null && this.handler.getLooper() != null) {
                Looper mainLooper = this.handler.getLooper();
                if(mainLooper != null && mainLooper.getThread().isAlive()) {
                    this.handler.obtainMessage(1026, task).sendToTarget();
                }
            }

        }

    }

    // Copies the task's ".json" file next to it with a ".debug" name.
    private void copyToDebugFile(NetworkTask task) {
        String srcFileName = null;
        File srcFile = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        if(task != null) {
            srcFileName = (String)task.getFilePath();
            if(srcFileName != null) {
                srcFile = new File(srcFileName);
                if(srcFile.exists()) {
                    String destFileName = srcFile.getName().replaceAll(".json", ".debug");
                    String destFullName = srcFile.getParentFile().getAbsolutePath() + "/" + destFileName;
                    File destFile = new File(destFullName);

                    try {
                        fos = new FileOutputStream(destFile);
                        fis = new FileInputStream(srcFile);
                        // Sizes the buffer from available() and reads once. The whole buffer is
                        // written only when that read returned at least one byte.
                        byte[] filebuf = new byte[fis.available()];
                        int readBytes = fis.read(filebuf);
                        if(readBytes > 0) {
                            fos.write(filebuf);
                        }

                        fos.close();
                        fos = null;
                        fis.close();
                    } catch (FileNotFoundException e) {
                        FileLogger.error("network-manager", e.toString());
                        // On failure, whichever streams were opened are closed here, since this
                        // method has no finally block.
                        if(fis != null) {
                            try {
                                fis.close();
                            } catch (IOException closeError) {
                                FileLogger.debug("network-manager", e.toString());
                            }
                        }

                        if(fos != null) {
                            try {
                                fos.close();
                            } catch (IOException closeError) {
                                FileLogger.debug("network-manager", e.toString());
                            }
                        }
                    } catch (IOException e) {
                        FileLogger.error("network-manager", e.toString());
                        if(fis != null) {
                            try {
                                fis.close();
                            } catch (IOException closeError) {
                                FileLogger.debug("network-manager", e.toString());
                            }
                        }

                        if(fos != null) {
                            try {
                                fos.close();
                            } catch (IOException closeError) {
                                FileLogger.debug("network-manager", e.toString());
                            }
                        }
                    }

                }
            }
        }
    }
}
