/*
 * AsyncTask that, on a worker thread, fetches the URL passed as the first execute argument and
 * decodes the body into a Bitmap, then hands the result to the listener on the main thread. Set
 * the listener before execute; if none is set, the result is dropped.
 */
package qzyd.speed.nethelper.https;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载一张图片，完成后回调（失败时为 null）
 */
public class GetImageTask extends AsyncTask<String, Void, Bitmap> {

    public interface OnGetImageListener {
        void onGetImage(Bitmap bitmap);
    }

    private OnGetImageListener listener;

    public void setOnGetImageListener(OnGetImageListener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            // Allows 15 s to connect and 15 s per read, so a stalled server ends in the catch
            // block and yields null instead of blocking the worker indefinitely.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, which reaches the listener the
            // same way as a network failure.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // Runs on success and on failure alike, so the connection is released either way.
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (listener != null) {
            listener.onGetImage(bitmap);
        }
    }
}
