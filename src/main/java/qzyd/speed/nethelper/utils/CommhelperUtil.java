/*
 * Static helpers for an Android app: network checks through ConnectivityManager, version and app
 * name from cached App fields or PackageManager, dialog and size scaling by screen width, external
 * storage paths, DES/CBC string encryption with Base64, emptiness checks on Map and List, MIUI
 * detection and bitmap recycling. No mutable state is shared between calls. Encryption and
 * decryption use the same fixed IV, so text from encryptDES with a key decrypts with decryptDES
 * and the same key.
 */
package qzyd.speed.nethelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import qzyd.speed.nethelper.app.App;

public class CommhelperUtil {

    private static String TAG = "CommhelperUtil";

    // 加解密使用的算法
    private final static String DES = "DES";
    // 加解密使用的算法/模式/填充
    private final static String MODEL = "DES/CBC/PKCS5Padding";

    /**
     * Fixed 8-byte IV, matching the DES block size; both directions depend on it, so changing it
     * leaves earlier ciphertexts undecryptable.
     */
    private static final byte[] IV = new byte[]{(byte) 0x01, (byte) 0x02, (byte) 0x03,
            (byte) 0x04, (byte) 0x05, (byte) 0x09, (byte) 0x07,
            (byte) 0x08};
    /**
     * Reused by decryptDES; encryptDES builds its own spec from the same bytes, so both directions
     * agree.
     */
    private static final IvParameterSpec IV_PARAM = new IvParameterSpec(IV);

    /**
     * 判断当前网络是否有效
     *
     * @param pContext
     * @return
     */
    public static boolean isNetworkAvailable(Context pContext) {
        boolean aIsNetworkAvailable = false;

        ConnectivityManager aConnectivityManager;

        aConnectivityManager = (ConnectivityManager) pContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, which leaves the
        // result false.
        NetworkInfo aNetInfo = aConnectivityManager.getActiveNetworkInfo();

        if (aNetInfo != null && aNetInfo.isAvailable()) {
            aIsNetworkAvailable = true;
        }

        return aIsNetworkAvailable;
    }

    /**
     * 取得该程序版本名称
     *
     * @param pContext
     * @return
     */
    public static String getVersionName(Context pContext) {
        String sVersionName = null;
        // A cached App.versionName takes priority; null means not cached, and a failed
        // PackageManager lookup then returns "".
        if(App.getInstance().versionName!=null) {
            sVersionName = App.getInstance().versionName;
        }else{
            sVersionName ="";
            try {
                PackageInfo aPackInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
                sVersionName = aPackInfo.versionName;
            } catch (Exception e) {
            }
        }
        return sVersionName;
    }

    /**
     * 取得该程序内部版本号
     *
     * @param pContext
     * @return
     */
    public static int getVersionCode(Context pContext) {
        int sVersionCode = 0;
        // -1 marks the code as not cached; if the PackageManager lookup fails, 0 is returned.
        if(App.getInstance().versionCode!=-1) {
            sVersionCode = App.getInstance().versionCode;
        }else{
            try {
                PackageInfo aPackInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
                sVersionCode = aPackInfo.versionCode;
            } catch (Exception e) {
            }
        }
        return sVersionCode;
    }



    /**
     * 获取应用名称
     *
     * @param pContext
     * @return
     */
    public static String getAppName(Context pContext) {
        String sAppName = "";
        try {
            PackageManager aPackageManager = pContext.getPackageManager();

            PackageInfo aPackageInfo = aPackageManager.getPackageInfo(pContext.getPackageName(), 0);
            // Any failure in the lookup or label load returns "" rather than throwing.
            sAppName = aPackageInfo.applicationInfo.loadLabel(pContext.getPackageManager()).toString();

            if (null == sAppName || sAppName.length() <= 0) {
                sAppName = "";
            }
        } catch (Exception e) {
            sAppName = "";
        }
        return sAppName;
    }

    /**
     * 判断GPRS是否可用
     *
     * @param pContext
     * @return
     */
    public static boolean isGprsAvailable(Context pContext) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络连接管理的对象
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (info != null && info.isConnected()) {
            return true;
        }

        return false;
    }


    /**
     * 设置对话框大小
     *
     * @param window
     * @param activity
     */
    public static void setWindowSize(Window window, Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        // Example: a 1080 px wide screen gives 864 px; the height is left unchanged.
        p.width = (int) (dm.widthPixels * 0.8); //宽度设置为屏幕的0.8
        window.setGravity(Gravity.CENTER);
        window.setAttributes(p); //设置生效
    }

    /**
     * 获取 application目录地址
     * @return
     */
    public static String getAppPath() {
        // Returns null when external storage is not mounted; mkdir creates only the last folder
        // and its result is ignored, so the path comes back even if creation failed.
        String appPath = getSDPath();
        if (appPath != null) {
            appPath = appPath + File.separatorChar + "NetHelper";
            File appFile = new File(appPath);
            if (!appFile.exists()) {
                appFile.mkdir();
            }
        }
        return appPath;
    }

    /**
     * 获取SD卡根目录
     *
     * @return
     */
    public static String getSDPath() {
        // Returns null unless storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY also counts
        // as absent.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * DES解密
     *
     * @param decrypeString
     * @param decrypetKey
     * @return
     */
    public static String decryptDES(String decrypeString, String decrypetKey) {
        byte[] decryptedData = null;
        try {
            // Any failure here (bad input, a key too short for DES, wrong key or padding) is
            // printed and the method returns null; key and plaintext use the platform default
            // charset.
            byte byteMi[] = Base64.decodeBase64(decrypeString);
            SecretKeySpec key = new SecretKeySpec(decrypetKey.getBytes(), DES);
            Cipher cipher = Cipher.getInstance(MODEL);
            cipher.init(Cipher.DECRYPT_MODE, key, CommhelperUtil.IV_PARAM);
            decryptedData = cipher.doFinal(byteMi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (decryptedData == null)
            return null;
        return new String(decryptedData);

    }

    /**
     * DES加密
     *
     * @param encrypeString
     * @param encrypetKey
     * @return
     */
    public static String encryptDES(String encrypeString, String encrypetKey) {
        byte[] encryptedData = null;
        try {
            // If anything throws, the error is printed and encryptedData stays null before
            // encoding; input and key bytes use the platform default charset.
            IvParameterSpec zeroIv = new IvParameterSpec(IV);
            SecretKeySpec key = new SecretKeySpec(encrypetKey.getBytes(), DES);
            Cipher cipher = Cipher.getInstance(MODEL);
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
            encryptedData = cipher.doFinal(encrypeString.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeBase64String(encryptedData);
    }

    /**
     * True for null, for an empty Map or List, and for any other type, since its size stays 0;
     * e.g. a non-empty String still gives true.
     */
    public static boolean isEmpty(Object pObject) {
        boolean aResult = true;
        if (pObject != null) {
            int aObjectSize = 0;
            if (pObject instanceof Map<?, ?>) {
                Map<?, ?> aObjectMap = (Map<?, ?>) pObject;
                aObjectSize = aObjectMap.size();
            } else if (pObject instanceof List<?>) {
                List<?> aObjectMap = (List<?>) pObject;
                aObjectSize = aObjectMap.size();
            }
            if (aObjectSize != 0) {
                aResult = false;
            }
        }
        return aResult;
    }

    /**
     * Only Map and List are cleared; other objects and null are left alone, and a collection that
     * cannot be cleared throws.
     */
    public static void setEmpty(Object pObject) {
        if (pObject != null) {
            if (pObject instanceof Map<?, ?>) {
                Map<?, ?> aObjectMap = (Map<?, ?>) pObject;
                aObjectMap.clear();
            } else if (pObject instanceof List<?>) {
                List<?> aObjectMap = (List<?>) pObject;
                aObjectMap.clear();
            }
        }
    }


    /**
     * 对于手机大小适配
     *
     * @param context
     * @param aInitWidth
     * @return
     */
    public static int getIntSize(Context context, int aInitWidth) {
        // The context is cast to Activity, so any other context throws ClassCastException. Width
        // up to 360 px keeps the size, up to 480 multiplies by 1.5, up to 640 by 1.8, else by 2;
        // e.g. 100 at 480 px gives 150.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm.widthPixels <= 360) {

        } else if (dm.widthPixels <= 480) {
            aInitWidth = (int) (aInitWidth * 1.5);
        } else if (dm.widthPixels <= 640) {
            aInitWidth = (int) (aInitWidth * 1.8);
        } else {
            aInitWidth = aInitWidth * 2;
        }
        return aInitWidth;
    }

    /**
     * 对于手机大小适配
     *
     * @param context
     * @param aInitWidth
     * @return
     */
    public static int getMinIntSize(Context context, int aInitWidth) {
        // Same cast; widths up to 360 keep the size, up to 480 multiply by 1.2, else by 1.3; e.g.
        // 50 on a 1080 px screen gives 65.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm.widthPixels <= 360) {

        } else if (dm.widthPixels <= 480) {
            aInitWidth = (int) (aInitWidth * 1.2);
        } else {
            aInitWidth = (int) (aInitWidth * 1.3);
        }
        return aInitWidth;
    }

    public static boolean isGprs(int networkType) {
        // False only for 7 and 8; every other value counts as true.
        return networkType != 7 && networkType != 8;
    }

    /**
     * 判斷手機是否是MIUI
     * @param context
     * @return
     */
    public static boolean isMIUI(Context context){
        boolean result = false;
        try {
            String manufacturer = Build.MANUFACTURER;
            // Reads the property through the hidden SystemProperties.get by reflection; any
            // failure is logged and gives false. Only v5, v6 and v7 match, so other MIUI versions
            // return false.
            final Class<?> classType = Class.forName("android.os.SystemProperties");
            final Method getMethod = classType.getDeclaredMethod("get", String.class);
            String value = (String) getMethod.invoke(classType, "ro.miui.ui.version.name");

            //判断回来的值，不为空，且value为v5版本或者v6版本，再或者是v7版本，则可以判断为是小米MIUI系统
            if (!TextUtils.isEmpty(value) && (value.equalsIgnoreCase("v5") || value.equalsIgnoreCase("v6") || value.equalsIgnoreCase("v7"))) {
                result = true;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage() + e);
        }
        return result;
    }

    /**
     * 获取MIUI版本信息
     *
     * @return
     */
    public static String getMiuiVersion() {
        String propName = "ro.miui.ui.version.name";
        FileInputStream in = null;
        try {
            Properties p = new Properties();
            in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            p.load(in);
            return p.getProperty(propName);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }
    /**
     * 清除Drawable的缓存
     *
     * @param drawable
     */
    public static void clearDrawble(Drawable drawable) {
        try {
            // Recycles the bitmap behind the drawable, so nothing may draw it, or any drawable
            // sharing that bitmap, afterwards.
            if (null != drawable && drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (null != bitmap) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
