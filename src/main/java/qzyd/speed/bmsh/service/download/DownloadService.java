/*
 * Runs one file download at a time on a background thread and reports on it through broadcasts.
 * onStartCommand accepts a start only while idle, picks a cache file, sets the shared volatile
 * flags and hands the URL to download. The download thread streams the response body to the file
 * and calls a DownloadListener, and BroadcastListener turns those calls into the three actions. A
 * stop request or onDestroy raises cancelled, which the copy loop checks after each read; the
 * thread's finally block sets flag back to 0.
 */
package qzyd.speed.bmsh.service.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an update file in the background ("flag" = "start" with "url" and "filetype";
 * "stop" ends it) and tells the screens by broadcast: my_download_progress ("progress"),
 * my_download_success ("file") and my_download_fail.
 */
public class DownloadService extends Service {

    public static final String ACTION_DOWNLOAD_PROGRESS = "my_download_progress";
    public static final String ACTION_DOWNLOAD_SUCCESS = "my_download_success";
    public static final String ACTION_DOWNLOAD_FAIL = "my_download_fail";

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance gives null whenever the service is
     * not alive.
     */
    private static DownloadService instance;

    /** 0: idle, 1: downloading. */
    private volatile int flag;
    /**
     * Written on the main thread (by stop and onDestroy) and read by the download thread; volatile
     * lets the copy loop see the change.
     */
    private volatile boolean cancelled;

    public static DownloadService getInstance() {
        return instance;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String command = intent == null ? null : intent.getStringExtra("flag");
        // A start that arrives while flag is 1 is ignored, so a second request never opens a
        // second thread writing to the same file.
        if ("start".equals(command) && flag == 0) {
            String url = intent.getStringExtra("url");
            String fileType = intent.getStringExtra("filetype");
            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            // fileType is appended as it stands: ".apk" gives update.apk, and null gives a bare
            // "update". Every download uses the same name, so it overwrites the previous file.
            File file = new File(dir, "update" + (fileType == null ? "" : fileType));
            // Set on the main thread before the thread starts, so a start that arrives before the
            // thread runs is already rejected.
            flag = 1;
            cancelled = false;
            download(url, file, new BroadcastListener());
        } else if ("stop".equals(command)) {
            cancelled = true;
            stopSelf();
        }
        // Not sticky: after the system kills the service it does not recreate it, so an
        // interrupted download is not resumed.
        return START_NOT_STICKY;
    }

    private void download(final String url, final File file, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // This is -1 when the server sends no length; onProgress then reports 0
                    // percent throughout.
                    int max = conn.getContentLength();
                    listener.onStart(max);
                    in = conn.getInputStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    int done = 0;
                    while ((len = in.read(buffer)) != -1) {
                        // Checked only after a read returns, so a cancel takes effect at the next
                        // chunk, and the chunk just read is dropped.
                        if (cancelled) {
                            break;
                        }
                        out.write(buffer, 0, len);
                        done += len;
                        listener.onProgress(done);
                    }
                    out.close();
                    in.close();
                    // A cancelled file is partial, so it is deleted. onCancel sends no broadcast,
                    // so the screens get neither success nor fail.
                    if (cancelled) {
                        file.delete();
                        listener.onCancel();
                    } else {
                        listener.onSuccess(file);
                    }
                } catch (Exception e) {
                    // Any exception ends here with the fail broadcast: a malformed URL, a
                    // 15-second timeout or a write error. The partial file stays on disk.
                    listener.onFail();
                } finally {
                    closeQuietly(out);
                    closeQuietly(in);
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Reset after success, failure and cancel alike, so the next start request is
                    // accepted.
                    flag = 0;
                }
            }
        }).start();
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void onDestroy() {
        cancelled = true;
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class BroadcastListener implements DownloadListener {
        /**
         * The content length from onStart, which download always calls before any onProgress.
         */
        private int max;

        @Override
        public void onStart(int max) {
            this.max = max;
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onProgress(int progress) {
            Intent intent = new Intent(ACTION_DOWNLOAD_PROGRESS);
            // Computed in long because 30,000,000 bytes × 100 would overflow an int. Example:
            // 512,000 of 1,024,000 bytes gives 50.
            intent.putExtra("progress", max > 0 ? (int) (progress * 100L / max) : 0);
            sendBroadcast(intent);
        }

        @Override
        public void onFail() {
            sendBroadcast(new Intent(ACTION_DOWNLOAD_FAIL));
        }

        @Override
        public void onSuccess(File file) {
            Intent intent = new Intent(ACTION_DOWNLOAD_SUCCESS);
            intent.putExtra("file", file);
            sendBroadcast(intent);
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onCancel() {
        }
    }
}
