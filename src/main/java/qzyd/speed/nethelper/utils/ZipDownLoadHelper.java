/*
 * Downloads a zip file from a URL on one background thread, unpacks it into an app cache folder,
 * and reports each phase to a registered listener through a Handler. The worker calls download,
 * then unzipFile, and each posts status codes that handleMessage maps to listener callbacks.
 * Progress travels as a percentage step in Message.arg1. The zip sits in a "tmp" cache folder and
 * is deleted once the worker finishes, whatever the outcome. Static helpers resolve the cache
 * folder and copy an asset tree into a directory recursively.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载、解包zip文件（单线程）
 */
public class ZipDownLoadHelper {

    /**
     * Used by the worker thread to resolve the cache directories.
     */
    private Context mContext;
    /**
     * Name of the folder under the cache directory that receives the unpacked content.
     */
    private static final String PATH = "Fnbmsh";
    /**
     * Also used as the base name of the temporary zip file.
     */
    public static final String ASSETPATH = "clientH5";
    /**
     * Read buffer size for the network download.
     */
    private static final int BUFFER_SIZE = 1024;

    private Thread mDownLoadThread;//下载线程

    private OnZipDownLoadAndUnpackListener mOnZipDownLoadAndUnpackListener;

    /**
     * These codes go into Message.what, passing status from the worker to the handler; only
     * DOWN_UPDATA carries a value.
     */
    private static final int DOWN_BEGIN = 0;         //开始下载
    private static final int DOWN_UPDATA = 1;        //下载中
    private static final int DOWN_FINISH = 2;        //下载完成
    private static final int DOWN_ERROR = 3;         //下载失败
    private static final int UNPACK_BEGIN = 4;         //开始解压
    private static final int UNPACK_END = 5;        //解压完成
    private static final int UNPACK_ERROR = 6;        //解压错误

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this helper, so
     * the helper must be built on a thread that has one, and callbacks run there rather than on
     * the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The interrupt check applies to the thread running the handler; every message is
            // dropped while that thread's flag is set.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case DOWN_BEGIN:
                        if (mOnZipDownLoadAndUnpackListener != null) {
                            mOnZipDownLoadAndUnpackListener.onDownLoadStart();
                        }
                        break;
                    case DOWN_FINISH:
                        if (mOnZipDownLoadAndUnpackListener != null) {
                            mOnZipDownLoadAndUnpackListener.onDownLoadFinish();
                        }
                        break;
                    case DOWN_UPDATA:
                        // Percentage step computed in download, from 1 up to about 99.
                        int factor = msg.arg1;
                        if (mOnZipDownLoadAndUnpackListener != null) {
                            mOnZipDownLoadAndUnpackListener.onDownLoading(factor);
                        }
                        break;
                    case DOWN_ERROR:
                        if (mOnZipDownLoadAndUnpackListener != null) {
                            mOnZipDownLoadAndUnpackListener.onDownLoadError();
                        }
                        break;
                    case UNPACK_BEGIN:
                        if (mOnZipDownLoadAndUnpackListener != null) {
                            mOnZipDownLoadAndUnpackListener.onZipUnpackStart();
                        }
                        break;
                    case UNPACK_END:
                        if (mOnZipDownLoadAndUnpackListener != null) {
                            mOnZipDownLoadAndUnpackListener.onZipUnpackFinish();
                        }
                        break;
                    case UNPACK_ERROR:
                        if (mOnZipDownLoadAndUnpackListener != null) {
                            mOnZipDownLoadAndUnpackListener.onZipUnpackError();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 回调
     */
    public interface OnZipDownLoadAndUnpackListener {
        /**
         * 下载开始
         */
        void onDownLoadStart();

        /***
         * 下载中
         *
         * @param factor 下载进度
         */
        void onDownLoading(int factor);

        /**
         * 下载完成
         */
        void onDownLoadFinish();

        /***
         * 下载错误
         */
        void onDownLoadError();

        /***
         * 解压开始
         */
        void onZipUnpackStart();

        /***
         * 解压错误
         */
        void onZipUnpackError();

        /***
         * 解压结束
         */
        void onZipUnpackFinish();

    }

    public ZipDownLoadHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Each call replaces mDownLoadThread with a new worker, so destroyThread only reaches the most
     * recent one.
     */
    public void startDownLoadAndZip(final String url) {
        //实例化线程
        mDownLoadThread = new Thread() {
            @Override
            public void run() {
                sendMessage(DOWN_BEGIN, 0);

                //放置.zip文件的tmp文件夹
                File zipDir = getSDCacheDir(mContext,"tmp");
                // The folder must exist before FileOutputStream can create the zip inside it.
                zipDir.mkdirs();
                //.zip文件
                File zipFile = new File(zipDir.getPath() + "/" + ASSETPATH + ".zip");
                //解压后【Fnbmsh】文件夹路径
                File outputDir = getSDCacheDir(mContext,PATH);

                // download posts DOWN_ERROR and rethrows an IOException as RuntimeException, so a
                // failed download skips unzipFile; the finally block removes a partial or finished
                // zip in every case.
                try {
                    //下载文件
                    download(url, zipFile);
                    //解压文件
                    unzipFile(zipFile, outputDir);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }finally {
                    zipFile.delete();
                }

            }
        };

        //开启线程
        mDownLoadThread.start();
    }

    /**
     * Only sets the worker's interrupt flag; nothing happens if startDownLoadAndZip was never
     * called.
     */
    public void destroyThread(){
        if (mDownLoadThread != null) {
            mDownLoadThread.interrupt();
        }
    }

    /**
     * Streams the body at down_url into output and posts progress steps, then DOWN_FINISH or
     * DOWN_ERROR.
     */
    private void download(String down_url, File output) {
        int down_step = 1;//提示步伐
        int totalSize;//文件总大小
        int downloadCount = 0;//已经下载好的大小
        int updateCount = 0;//已经通知的下载进度
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;
        boolean success = false;
        try {
            httpURLConnection = (HttpURLConnection) new URL(down_url).openConnection();
            httpURLConnection.setConnectTimeout(30 * 1000);
            httpURLConnection.setReadTimeout(30 * 1000);
            // Returns -1 when the server sends no length; then the first chunk is the only
            // progress update.
            totalSize = httpURLConnection.getContentLength();
            // The body is read through a second connection opened by URL.openStream, so the
            // timeouts set above do not apply to this read.
            inputStream = new URL(down_url).openStream();
            outputStream = new BufferedOutputStream(new FileOutputStream(output));
            byte[] buffer = new byte[BUFFER_SIZE];
            int readsize = 0;
            while ((readsize = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readsize);
                downloadCount += readsize;
                // The first chunk always posts step 1, and each later chunk raises the step by at
                // most one while the percentage done, minus one, is at least the current step.
                // Example: totalSize 10000 and 3072 bytes read gives 3072*100/10000 = 30, and 30-1
                // >= 1, so the step goes to 2. The long cast keeps downloadCount*100 from
                // overflowing int past about 21 MB.
                if (updateCount == 0 || (totalSize > 0 && ((long) downloadCount * 100 / totalSize - down_step) >= updateCount)) {
                    updateCount += down_step;
                    sendMessage(DOWN_UPDATA, updateCount);
                }
            }
            // Set only when the read loop reaches end of stream.
            success = true;

        } catch (IOException e) {
            sendMessage(DOWN_ERROR, 0);
            throw new RuntimeException(e);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                // A failure while closing turns success into an error event, but it does not
                // throw, so the worker still goes on to unzip.
                success = false;
                sendMessage(DOWN_ERROR, 0);
            }
            // DOWN_FINISH is posted only after the output stream is closed, so the file on disk is
            // complete.
            if (success) {
                sendMessage(DOWN_FINISH, 0);
            }
        }
    }

    /**
     * Only DOWN_UPDATA copies arg into arg1; for every other code arg is ignored.
     */
    private void sendMessage(int responseCode, int arg) {
        Message msg = new Message();
        switch (responseCode) {
            case DOWN_BEGIN:
                break;
            case DOWN_FINISH:
                break;
            case DOWN_UPDATA:
                msg.arg1 = arg;
                break;
            case DOWN_ERROR:
                break;
            case UNPACK_BEGIN:
                break;
            case UNPACK_END:
                break;
            case UNPACK_ERROR:
                break;
            default:
                break;
        }
        msg.what = responseCode;
        handler.sendMessage(msg);
    }

    private void unzipFile(File zipFile, File destination) {
        sendMessage(UNPACK_BEGIN, 0);
        // The destination path is given a trailing separator before it reaches ZipUnPack.
        ZipUnPack decomp = new ZipUnPack(zipFile.getPath(), destination.getPath() + File.separator);
        Boolean isOk = decomp.unzip();
        // A false result posts UNPACK_ERROR, and any other result posts UNPACK_END.
        if (isOk == false) {
            sendMessage(UNPACK_ERROR, 0);
        } else {
            sendMessage(UNPACK_END, 0);
        }
    }

    /**
     * 设置回调监听
     */
    public void setOnZipDownLoadAndUnpackListener(OnZipDownLoadAndUnpackListener listener) {
        mOnZipDownLoadAndUnpackListener = listener;
    }

    /**
     * 获取缓存目录
     */
    public File getSDCacheDir(Context context,String file) {
        String cachePath;
        if (checkSDCardAvailable()) {
            cachePath = context.getExternalCacheDir().getPath()+File.separator+file;
        } else {
            cachePath = context.getCacheDir().getPath()+File.separator+file;
        }
        return new File(cachePath);
    }

    /**
     * 判断SD卡是否可用
     * @return
     */
    public static boolean checkSDCardAvailable() {
        return android.os.Environment.getExternalStorageState().
                equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the same path as getSDCacheDir(context, PATH), but as a string.
     */
    public static String getPath(Context context){
        String cachePath;
        if (checkSDCardAvailable()) {
            cachePath =  context.getExternalCacheDir().getPath() + File.separator + PATH;
        } else {
            cachePath =  context.getCacheDir().getPath() + File.separator + PATH;
        }
        return cachePath;
    }

    /**
     * True only when the unpack folder already exists as a directory.
     */
    public static boolean getPath1(Context context){
        String cachePath;
        if (checkSDCardAvailable()) {
            cachePath =  context.getExternalCacheDir().getPath() + File.separator + PATH;
        } else {
            cachePath =  context.getCacheDir().getPath() + File.separator + PATH;
        }
        File file = new File(cachePath);
        return file.isDirectory();
    }

    /**
     * 将asset文件夹中的文件写入相应的路径
     * @param context Context
     * @param assetsDir assets中的目录或文件
     * @param releaseDir 写入的目标目录
     */
    public static void releaseAssets(Context context, String assetsDir, String releaseDir) {
        // Copies the asset file or folder at assetsDir into releaseDir, keeping its path relative
        // to the asset root.
        if (TextUtils.isEmpty(assetsDir)) {
            return;
        }

        // Dropping a trailing slash keeps joined paths to a single separator.
        if (releaseDir.endsWith("/")) {
            releaseDir = releaseDir.substring(0, releaseDir.length() - 1);
        }

        if (TextUtils.isEmpty(assetsDir) || assetsDir.equals("/")) {
            assetsDir = "";
        } else if (assetsDir.endsWith("/")) {
            assetsDir = assetsDir.substring(0, assetsDir.length() - 1);
        }

        InputStream is;
        AssetManager assets = context.getAssets();

        String[] assetsList = null;
        try {
            // An empty list means assetsDir names a file, which the else branch copies directly.
            assetsList = assets.list(assetsDir);

            if (assetsList.length > 0) {
                for (String pathName : assetsList) {
                    if (!TextUtils.isEmpty(assetsDir)) {
                        pathName = assetsDir + File.separator + pathName;
                    }
                    String[] assetsList0 = assets.list(pathName);
                    // An entry with no children is treated as a file and copied. Otherwise its
                    // folder is created and the method recurses with the longer asset path and the
                    // same releaseDir. Example: "clientH5/js" becomes releaseDir/clientH5/js.
                    if (TextUtils.isEmpty(pathName) || assetsList0.length <= 0) {
                        is = assets.open(pathName);
                        writeFile(releaseDir + File.separator + pathName, is);
                    } else {
                        checkFolderExists(releaseDir + File.separator + pathName);
                        releaseAssets(context, pathName, releaseDir);
                    }
                }
            } else {
                is = assets.open(assetsDir);
                writeFile(releaseDir + File.separator + assetsDir, is);
            }
        } catch (Exception e) {
            // Any exception ends the loop at this level, so later siblings are skipped and the
            // error is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Copies in to fileName and closes both streams. It returns false when the target cannot be
     * opened, while other IOExceptions propagate to the caller.
     */
    private static boolean writeFile(String fileName, InputStream in) throws IOException {
        boolean bRet = true;
        OutputStream os = null;
        try {
            final int BUFFER_SIZE = 4112;
            os = new FileOutputStream(fileName);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len = -1;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } catch (FileNotFoundException e) {
            bRet = false;
            e.printStackTrace();
        } finally {
            try {
                // The input is closed first, and the nested finally still closes the output if
                // that close throws.
                in.close();
            } finally {
                if (os != null) {
                    os.close();
                }
            }
        }
        return bRet;
    }

    private static void checkFolderExists(String dirName) {
        File file = new File(dirName);
        // The condition reduces to "not an existing directory", and in that case mkdirs is
        // attempted.
        if ((file.exists() && !file.isDirectory()) || !file.exists()) {
            file.mkdirs();
        }
    }
}
