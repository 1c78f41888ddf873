/*
 * Replaces the app's local database file with one downloaded from a URL. The constructor stores
 * the URL and at once starts a new thread running the shared runnable, so the caller gets control
 * back before the download ends. The runnable gets the file path from the DAO singleton, deletes
 * the existing file, then streams the HTTP response body into that path. URL and I/O errors are
 * only printed.
 */
package qzyd.speed.nethelper.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.database.DBFJMobileDao;

/**
 * 更新数据库类
 */
public class UpdateDatabase {
    private String dowmURL;
    private Thread downLoadThread;

    public UpdateDatabase(String url) {
        this.dowmURL = url;
        downloadDB();
    }

    private void downloadDB() {
        downLoadThread = new Thread(mdownRunnable);
        downLoadThread.start();
    }


    private Runnable mdownRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                File dbFile = DBFJMobileDao.getInstance(App.context).getDbFileRoute();
                //1 先把旧的数据库文件删去
                if(dbFile.exists()){
                    dbFile.delete();
                }
                //2 用文件流，把下载的新数据库写入数据库文件
                FileOutputStream fos = new FileOutputStream(dbFile.getAbsolutePath());
                URL url = new URL(dowmURL);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                conn.getContentLength();
                InputStream is = conn.getInputStream();

                byte[] tep = new byte[1024];
                int length = 0;

                // Copies in 1024-byte chunks until read returns -1 at end of stream. Only the
                // count actually read is written, so a short last chunk adds no stray bytes.
                while ((length = is.read(tep)) != -1) {
                    fos.write(tep, 0, length);
                }

                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };
}
