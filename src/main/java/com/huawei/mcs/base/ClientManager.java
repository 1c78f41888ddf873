/*
 * Runs each URL request on its own thread, numbered from a shared counter, and keeps the running
 * threads in a map so cancel can interrupt one by id. The thread calls execute(), which opens an
 * HttpURLConnection and copies the request's headers, read through reflection. A download then has
 * its body streamed into its file at the right offset; any other body is collected in memory.
 * Every run ends with onFinish, whatever happened.
 */
package com.huawei.mcs.base;

import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.chinamobile.mcloud.base.api.patch.RequestCallback;
import com.chinamobile.mcloud.base.api.patch.b.DownloadRequest;
import com.chinamobile.mcloud.base.http.HttpResponse;
import com.huawei.tep.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The client for requests that carry a full URL (file downloads from a URL). send() runs one
 * request on its own thread and reports to the RequestCallback: start, progress, response code,
 * result or error, then finish; a download request writes the body into its file, continuing the
 * file when it resumes.
 */
public final class ClientManager {
    private static final String TAG = "ClientManager";
    private static final ClientManager NO_ADDR = new ClientManager();

    /**
     * Ids start at 1, and each id is set on the request and returned to the caller for cancel.
     */
    private final AtomicInteger seq = new AtomicInteger(1);
    private final Map<Integer, Thread> running = new ConcurrentHashMap<Integer, Thread>();

    private ClientManager() {
    }

    public static ClientManager getNoAddrClient() {
        return NO_ADDR;
    }

    public int send(final HttpRequest request, final RequestCallback callback) {
        final int id = seq.getAndIncrement();
        request.setRequestId(id);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // onStart sits inside the try, so an exception it throws is reported through
                    // onError like any other failure.
                    callback.onStart(request);
                    execute(request, callback);
                } catch (InterruptedIOException e) {
                    // Interrupted I/O, including the one execute throws when it notices a cancel
                    // between chunks, is reported as a cancel rather than an error; any other
                    // failure on an interrupted thread is too.
                    callback.onCancel(request);
                } catch (Throwable e) {
                    if (Thread.currentThread().isInterrupted()) {
                        callback.onCancel(request);
                    } else {
                        callback.onError(request, e);
                    }
                } finally {
                    // A run that was not cancelled is still in the map and is removed here; for a
                    // cancelled run this is a no-op.
                    running.remove(id);
                    callback.onFinish(request);
                }
            }
        }, "mcs-url-" + id);
        running.put(id, t);
        t.start();
        return id;
    }

    public void cancel(int id) {
        // An unknown or finished id is ignored; the interrupt only marks the thread, and the
        // download loop checks that mark between reads.
        Thread t = running.remove(id);
        if (t != null) {
            t.interrupt();
        }
    }

    /** The headers the request was built with (HttpRequest keeps them in its header list). */
    @SuppressWarnings("unchecked")
    private static java.util.List<android.util.Pair<String, String>> headersOf(HttpRequest request) {
        try {
            // Reads the private headerList field by name; if the field is absent or unreadable,
            // the request is sent without its headers.
            java.lang.reflect.Field f = HttpRequest.class.getDeclaredField("headerList");
            f.setAccessible(true);
            Object list = f.get(request);
            if (list != null) {
                return (java.util.List<android.util.Pair<String, String>>) list;
            }
        } catch (ReflectiveOperationException e) {
            Logger.e(TAG, "request headers unreadable", e);
        }
        return java.util.Collections.emptyList();
    }

    /** "bytes=990-" → 990; anything else → 0. */
    private static long rangeStart(String range) {
        String r = range.trim();
        if (r.startsWith("bytes=")) {
            r = r.substring(6);
        }
        int dash = r.indexOf('-');
        try {
            // A range with no number before the dash, such as the suffix form "bytes=-500", or a
            // non-numeric start gives 0.
            return dash <= 0 ? 0 : Long.parseLong(r.substring(0, dash).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void execute(HttpRequest request, RequestCallback callback) throws IOException {
        DownloadRequest download = request instanceof DownloadRequest ? (DownloadRequest) request : null;
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            long offset = 0;
            for (android.util.Pair<String, String> h : headersOf(request)) {
                conn.addRequestProperty(h.first, h.second);
                if ("Range".equalsIgnoreCase(h.first)) {
                    // A Range header decides where a resumed download writes; if there are
                    // several, the last one wins.
                    offset = rangeStart(h.second);
                }
            }
            if (download != null && download.getFilePath() != null) {
                conn.setRequestMethod(download.isHeadOnly() ? "HEAD" : "GET");
                // Without resume, writing starts at 0 even when a Range header was sent.
                if (!download.isResume()) {
                    offset = 0;
                }
            }
            int code = conn.getResponseCode();
            Logger.d(TAG, "response " + code + " for " + request.getUrl());
            callback.onResponseCode(request, new HttpResponse(code, null));
            // Codes 400 and above read the error stream, which may be null; the loops below treat
            // a null stream as an empty body.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (download != null && download.getFilePath() != null && code < 300) {
                // the body continues the file when the server says it answers the range (206 or a Content-Range)
                boolean partial = offset > 0 && (code == 206 || conn.getHeaderField("Content-Range") != null);
                // Total is the whole file's size: offset 990 with a 10-byte partial body gives
                // 1000, and an unknown content length gives -1.
                long total = conn.getContentLength() < 0 ? -1 : conn.getContentLength() + (partial ? offset : 0);
                RandomAccessFile out = new RandomAccessFile(download.getFilePath(), "rw");
                try {
                    long pos = partial ? offset : 0;
                    if (!download.isHeadOnly()) {
                        // Cutting the file at the write position drops bytes past it left by an
                        // earlier attempt; a HEAD request leaves the file's length as it was.
                        out.setLength(pos);
                    }
                    out.seek(pos);
                    byte[] buf = new byte[8192];
                    int n;
                    while (in != null && (n = in.read(buf)) != -1) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedIOException("canceled");
                        }
                        out.write(buf, 0, n);
                        pos += n;
                        callback.onProcess(request, pos, total);
                    }
                } finally {
                    out.close();
                }
                callback.onResult(request, new HttpResponse(code, null));
            } else {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        body.write(buf, 0, n);
                    }
                }
                // Non-download requests, downloads without a file path, and download answers of
                // 300 or more end here; an empty body is passed as null.
                callback.onResult(request, new HttpResponse(code, body.size() == 0 ? null : body.toByteArray()));
            }
        } finally {
            conn.disconnect();
        }
    }
}
