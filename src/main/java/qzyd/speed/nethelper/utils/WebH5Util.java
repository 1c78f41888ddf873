/*
 * Helpers for the H5 web pages: reading a text asset, building android_asset paths, and
 * downloading into the database file in the background. getH5Url and the path builders are static
 * and keep no state. The download uses instance fields: WebH5Util(url) stores the URL and starts a
 * thread running mdownRunnable. That runnable writes to a temporary file, then swaps it in for the
 * DAO's database file.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.database.DBFJMobileDao;

public class WebH5Util {
    /**
     * Reads the asset line by line and joins the lines with no separator, so a file holding "a\nb"
     * yields "ab". Any failure, such as a missing asset, prints the trace and returns an empty
     * string.
     */
    public static String getH5Url(Context c, String filePath) {
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    c.getAssets().open(filePath));
            String Result = "";
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                Result += line;

            }
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static File getFileFromAssetsFile(Context context, String path) {
        File targetFile;
        targetFile = new File("file:///android_asset/" + path);
        return targetFile;
    }

    public static String getFileFromAssetsFile1(Context context, String path) {
        String targetFile;
        targetFile = "file:///android_asset/" + path;
        return targetFile;
    }

    private String dowmURL;
    private Thread downLoadThread;

    /**
     * Declared void, this runs only when called on an instance. It returns at once while the
     * download continues on its own thread.
     */
    public void WebH5Util(String url) {
        this.dowmURL = url;
        downloadH5();
    }

    private void downloadH5() {
        downLoadThread = new Thread(mdownRunnable);
        downLoadThread.start();
    }


    private Runnable mdownRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                File dbFile = DBFJMobileDao.getInstance(App.context).getDbFileRoute();
                // Downloaded beside the database first, which is replaced only once the whole file
                // has come in; an error status throws from getInputStream and leaves it as it was.
                File tempFile = new File(dbFile.getAbsolutePath() + ".tmp");
                FileOutputStream fos = new FileOutputStream(tempFile);
                URL url = new URL(dowmURL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                conn.getContentLength();
                InputStream is = conn.getInputStream();

                byte[] tep = new byte[1024];
                int length = 0;

                while ((length = is.read(tep)) != -1) {
                    fos.write(tep, 0, length);
                }

                fos.close();
                is.close();
                // The old file is removed only after both streams are closed, and then the
                // finished temporary file takes its name.
                if(dbFile.exists()){
                    dbFile.delete();
                }
                tempFile.renameTo(dbFile);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };
}
