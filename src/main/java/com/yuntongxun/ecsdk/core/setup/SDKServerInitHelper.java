/*
 * Stores a server address configuration as a file in an app-private folder and keeps related flags
 * in the "system_config_prefs" shared preferences. initServer and initServerFromLocal turn a
 * string or a file's contents into bytes and pass them to update. update stores an MD5 digest,
 * replaces any existing config file through delServerConfig and copyFile, and records the outcome
 * with setServerInitFlag. inUserMode reads that flag back, and resetServer deletes the file and
 * clears it. markConnectPublic and inConnectPublic keep a separate boolean in the same
 * preferences.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.booter.CoreServiceHelper;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.MD5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class SDKServerInitHelper {

    /**
     * ServerConfigCreator uses the same file name for its own copy under the account storage
     * directory.
     */
    public static final String SDK_SERVER_NAME = "sdk_server_config";

    private static final String TAG = ECLogger.getLogger(SDKServerInitHelper.class);

    /**
     * Does no work and returns false.
     */
    public static boolean initDefaultServer(Context context) {

        return false;

    }

    /**
     * 初始化服务器地址
     */
    public static boolean initServer(Context context, String serverAddr) {

        // A null context, or an address that ECSDKUtils.isNullOrNil rejects, fails before any file
        // or preference is touched.
        if (context == null || ECSDKUtils.isNullOrNil(serverAddr))
            return false;

        boolean result = false;

        // getBytes uses the platform default charset, so the stored bytes and their digest follow
        // that encoding.
        result = update(context, serverAddr.getBytes());

        return result;

    }

    /**
     * 更新服务器地址
     */
    private static boolean update(Context context, byte[] sourceArray) {

        boolean setSuccess = false;

        // isUpdate returns false only when the bytes or their digest are rejected by isNullOrNil;
        // that branch writes nothing but still sets the result to true.
        if (!isUpdate(context, sourceArray)) {
            ECLogger.d(TAG, "isUpdate %b ", true);

            setSuccess = true;

        } else {

            ECLogger.d(TAG, "isUpdate %b , set new", false);

            // The old file must go first because copyFile opens the target in append mode;
            // otherwise the new bytes would be added after the old config.
            if (isServerConfigExist(context)) {

                boolean delOperate = delServerConfig(context);

                if (!delOperate) {

                    ECLogger.d(TAG, "ServerConfig error ");

                    return false;
                }

            }

            String sdkServerDir = getSDKServerFolder(context);

            // getSDKServerFolder returns null when the package name is missing or empty, or when
            // the folder can't be created.
            if (ECSDKUtils.isNullOrNil(sdkServerDir)) {

                ECLogger.d(TAG, "Server folder not init. ");

                return false;
            }

            int ret = copyFile(sdkServerDir, SDK_SERVER_NAME, sourceArray);

            // copyFile returns 0 on success, -1 on an exception and -2 for null bytes, and only 0
            // counts as success; the flag below is written either way, so a failed copy clears a
            // flag set earlier.
            setSuccess = (ret == 0);

            // 设置初始化状态
            SDKServerInitHelper.setServerInitFlag(context, setSuccess);

            ECLogger.d(TAG, "init Server ret %b ", setSuccess);

        }

        return setSuccess;
    }

    /**
     * 判断ServerConfig是否存在
     */
    public static boolean isServerConfigExist(Context context) {

        // Unlike initServer, this throws for a null context instead of returning false.
        if (context == null) {
            throw new IllegalArgumentException("Context can't null.");
        }

        String sdkServerDir = getSDKServerFolder(context);

        // If the folder lookup returned null, java.io.File resolves the name on its own, relative
        // to the working directory.
        File sdkServer = new File(sdkServerDir, SDK_SERVER_NAME);

        return sdkServer.exists();

    }

    /**
     * 删除
     */
    public static boolean delServerConfig(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("Context can't null.");
        }

        String sdkServerDir = getSDKServerFolder(context);

        File sdkServer = new File(sdkServerDir, SDK_SERVER_NAME);

        // A missing file counts as successfully removed, so callers only fail when a real delete
        // fails.
        return !sdkServer.exists() || sdkServer.delete();

    }

    /**
     * 读取文件
     */
    public static boolean initServerFromLocal(Context context, String path) {

        boolean result = false;

        if (context == null)
            return result;

        // The existing config is removed before the source is read, so it is gone even if the path
        // then yields no data.
        if (isServerConfigExist(context)) {

            if (!delServerConfig(context))
                return result;

        }

        String sdkServerDir = getSDKServerFolder(context);
        if (ECSDKUtils.isNullOrNil(sdkServerDir)) {
            return result;
        }

        // Trace for a missing path: the length is 0, readFileToByte returns null because the file
        // doesn't exist, isUpdate rejects null, and update returns true with nothing written.
        int fileLength = decodeFileLength(path);
        byte[] sourceArray = readFileToByte(path, 0, fileLength);

        result = update(context, sourceArray);

        return result;
    }

    /**
     * 获取SDK服务器配置目录
     */
    private static String getSDKServerFolder(Context context) {

        String packageName;
        String sdkServerPath = null;
        if (context != null && (packageName = context.getPackageName()) != null
                && packageName.length() > 0) {
            // The folder sits beside the files directory, inside the app's own data directory, and
            // is created on first use.
            File file = new File(context.getFilesDir().getParentFile(),
                    "ECSDK_Msg");
            if ((file.exists()) || (file.mkdirs())) {
                sdkServerPath = file.getAbsolutePath();
            }
        }

        return sdkServerPath;

    }

    /**
     * Creates the folder and file as needed and appends the bytes; any exception is logged and
     * mapped to -1.
     */
    public static int copyFile(String path, String fileName,
                               byte[] sourceArray) {
        int errCode = 0;
        if (null == sourceArray) {
            return -2;
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs(); // 文件夹不存在则创建
            }
            File newFile = new File(file, fileName);
            if (!newFile.exists())
                newFile.createNewFile();
            BufferedOutputStream outStream = new BufferedOutputStream(
                    new FileOutputStream(newFile, true));
            try {
                outStream.write(sourceArray);
                outStream.flush();
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "getException on");
            errCode = -1;

        }
        return errCode;
    }

    /**
     * A length of -1 means the whole file. readFully needs exactly length bytes from offset and
     * throws if fewer remain, which yields null. For a 120-byte file, offset 0 with length 120 or
     * -1 returns all 120 bytes.
     */
    private static byte[] readFileToByte(String fileName, int offset, int length) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        byte[] nextPacket = null;
        File file = new File(fileName);
        if (!file.exists()) {
            return nextPacket;
        }
        int fileLen = (int) file.length();
        int packetLen = length == -1 ? fileLen : length;
        try {
            RandomAccessFile fileIfd = new RandomAccessFile(file, "r");
            nextPacket = new byte[packetLen];
            fileIfd.seek(offset);
            fileIfd.readFully(nextPacket);
            fileIfd.close();
        } catch (Exception e) {
            e.printStackTrace();
            ECLogger.e(TAG, "readFromFile : errMsg = " + e.getMessage());
            return null;
        }
        return nextPacket;
    }

    /**
     * Returns the file size, or 0 for an empty path or a missing file.
     */
    private static int decodeFileLength(String file) {

        if (TextUtils.isEmpty(file))
            return 0;

        File f = new File(file);
        if (f.exists()) {
            return (int) f.length();
        }

        return 0;
    }

    /**
     * delServerConfig throws IllegalArgumentException for a null context, so the flag is only
     * cleared after a delete attempt.
     */
    public static void resetServer(Context context) {
        delServerConfig(context);
        setServerInitFlag(context, false);
    }

    //////// 初始化使用
    protected static void setServerInitFlag(Context context, boolean enable) {
        // commit writes synchronously; inUserMode reads this key and defaults to false if it was
        // never written.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "system_config_prefs",
                CoreServiceHelper.getSpMode());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        ECLogger.d(TAG, "setServerInitFlag enable is  " + enable);
        editor.putBoolean("server_init_flag", enable)
                .commit();
    }

    public static boolean inUserMode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "system_config_prefs",
                CoreServiceHelper.getSpMode());
        boolean enable = sharedPreferences.getBoolean(
                "server_init_flag", false);
        ECLogger.d(TAG, "check inUserMode is " + enable);
        return enable;
    }

    /**
     * Uses its own key, so it is independent of the server init flag in the same preferences.
     */
    public static void markConnectPublic(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("system_config_prefs",
                CoreServiceHelper.getSpMode());
        sp.edit().putBoolean("server_connect_public_flag", flag).commit();
    }

    public static boolean inConnectPublic(Context context) {
        SharedPreferences sp = context.getSharedPreferences("system_config_prefs",
                CoreServiceHelper.getSpMode());
        return sp.getBoolean("server_connect_public_flag", false);
    }


    //////// 存储地址信息摘要
    private static void setMessageServerDigest(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "system_config_prefs",
                CoreServiceHelper.getSpMode());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("server_init_digest", value).commit();
    }

    private static String getMessageServerDigest(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "system_config_prefs",
                CoreServiceHelper.getSpMode());
        return sharedPreferences.getString("server_init_digest", "");
    }


    /**
     * Overwrites the stored digest on every call with non-empty bytes; the result depends only on
     * whether the bytes and digest are non-empty, not on the previously stored value.
     */
    private static boolean isUpdate(Context context, byte[] sourceArray) {
        boolean isNeedUpdate = false;

        if (!ECSDKUtils.isNullOrNil(sourceArray)) {
            String digest = MD5.getMessageDigest(sourceArray);
            if (!ECSDKUtils.isNullOrNil(digest)) {
                setMessageServerDigest(context, digest);
                isNeedUpdate = true;
            }
        }


        return isNeedUpdate;
    }

}
