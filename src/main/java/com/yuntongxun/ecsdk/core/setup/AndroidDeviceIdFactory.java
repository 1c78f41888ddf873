/*
 * Produces a stable device identifier and offers a few device-type helpers. get() runs identity(),
 * which prefers the id cached under key 14 of the account config storage, then the system id from
 * ECSDKUtils, then a UUID kept in config.ini in a fixed folder under Android/data, and writes the
 * winner back to that cache so later calls agree. A cached id in UUID shape is swapped for the
 * system id once one becomes available. The same folder holds device.ini, whose presence alone
 * records that device information was uploaded. getDeviceType and target translate numeric device
 * type codes.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;
import android.os.Environment;

import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CCPAccountStorage;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Android 设备id工厂
 */
public class AndroidDeviceIdFactory {
    
    private final static String TAG = ECLogger.getLogger(AndroidDeviceIdFactory.class);
    private static final String ANDROID_ID_CONFIG = "config.ini";
    private static final String EXTERNAL_STORAGE_ANDROID_DATA_DIRECTORY = "Android/data";
    private static final String ANDROID_ID_INFO = "device.ini";
    /**
     * Fallback storage root, filled lazily by getStorageDir.
     */
    private static File storageDir = null;
    /**
     * Numeric type codes that target() passes through as-is; any other current code falls back to
     * DEVICE_ANDROID.
     */
    private static final int ANDROID_PAD = 11;

    private static final int ANDROID_LANDLINE = 30;
    private static final int DEVICE_ANDROID = 1; // 安卓手机
    
    /**
     * 返回可用的设备id(唯一)
     */
    public static String get() {
        // identity() may replace a cached UUID with the system id, so the result is written back
        // on every call to keep the cache in step with what callers receive.
        String unChangeDeviceId = identity();
        serializeDeviceId(unChangeDeviceId);
        return unChangeDeviceId;
    }
    
    /**
     * 将deviceId设备存储起来，词每次保持一致
     *
     * @param deviceId 根据唯一性规则生成的设备id
     */
    private static void serializeDeviceId(String deviceId) {
        // Empty ids are never stored, so a failed lookup cannot overwrite an earlier good value.
        if (ECSDKUtils.isNullOrNil(deviceId)) {
            ECLogger.e(TAG, "serialize device to storage error : deviceId null");
            return;
        }
        
        CCPAccountStorage accountStorage = CCPSDKCore.getAccountStorage();
        if (null == accountStorage) {
            ECLogger.e(TAG, "serialize device to storage error : CCPAccountStorage null");
            return;
        }
        // Key 14 is the same slot getDeviceIdFromCache reads, so the two must stay in step.
        accountStorage.getConfigStorage().set(14, deviceId);
        ECLogger.d(TAG, "serialize device to storage id %s ", deviceId);
    }
    
    /**
     * Picks the id in priority order: cache, then system id, then a file-backed or random UUID.
     */
    private static String identity() {
        String deviceId = getDeviceIdFromCache();
        
        // 存储中不存在唯一设备id
        if (ECSDKUtils.isNullOrNil(deviceId)) {
            ECLogger.v(TAG, "get device id from cache error , device null");
            deviceId = ECSDKUtils.getAndroidDeviceId(YuntxPushCore.getContext());
            if (ECSDKUtils.isNullOrNil(deviceId)) {
                ECLogger.v(TAG, "get device id from system error , device deviceId");
                deviceId = getUUID();
            }
        } else {
            ECLogger.d(TAG, "get device id from storage %s ", deviceId);
            // uuid
            if (UUID_MX.matcher(deviceId).matches()) {
                String deviceIdBySystem = ECSDKUtils.getAndroidDeviceId(YuntxPushCore.getContext());
                if (ECSDKUtils.isNullOrNil(deviceIdBySystem)) {
                    // With no system id the UUID stays; it is copied into config.ini only when
                    // that file is missing or empty, so after a cache loss getUUIDFromAndroid
                    // reads the same value back.
                    if(!exitConfig()){
                        saveConfigIni(deviceId);
                    }
                } else {
                    ECLogger.d(TAG, "retry get device id from system success id %s", deviceIdBySystem);
                    // Once the system reports an id it replaces the UUID, and get() then
                    // overwrites the cache with it.
                    deviceId = deviceIdBySystem;
                }
            }
        }
        
        return deviceId;
    }
    
    private static String getDeviceIdFromCache() {
        String deviceId = null;
        CCPAccountStorage ccpAccountStorage = CCPSDKCore.getAccountStorage();
        // Without account storage the result is null, which identity() treats as a cache miss.
        if (null == ccpAccountStorage) {
            ECLogger.e(TAG, "get device from storage error : CCPAccountStorage null");
            return deviceId;
        }
        deviceId = (String) ccpAccountStorage.getConfigStorage().get(14);
        return deviceId;
    }
    
    private static String getUUID() {
        String uuid = null;
        try {
            uuid = getUUIDFromAndroid();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get an Exception ");
            uuid = randomUUID();
        }
        return uuid;
    }

    /**
     * 从指定的文件中获取device id
     */
    private static String getUUIDFromAndroid() {
        // If the folder cannot be created the random id is returned without being saved anywhere.
        File fileDir = new File(getStorageDir(YuntxPushCore.getContext()), EXTERNAL_STORAGE_ANDROID_DATA_DIRECTORY + "/com.yuntongxun.sdk/");
        boolean fileExit = fileDir.exists();
        if (fileExit == false) {
            if (!fileDir.mkdirs()) {
                return randomUUID();
            }
        }
        String uuid = null;
        try {
            File configFile = new File(fileDir, ANDROID_ID_CONFIG);
            // A non-empty config.ini wins, so repeated calls read back the same UUID.
            if (configFile.exists()) {
                FileInputStream inputStream = new FileInputStream(configFile);
                uuid = ECSDKUtils.convertStreamToString(inputStream);
                if (!ECSDKUtils.isNullOrNil(uuid)) {
                    ECLogger.d(TAG, "found old id from config.ini ");
                    return uuid;
                }
            }

            // Reached only when the file is absent or empty; an empty file is removed before a
            // fresh UUID is written.
            if (configFile.exists()) {
                boolean isDel = configFile.delete();
                ECLogger.i(TAG, "del config ret %b", isDel);
            }
            
            uuid = randomUUID();
            // The file is empty or absent at this point, so append mode leaves it holding just the
            // new UUID.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(fileDir, ANDROID_ID_CONFIG), true));
            bos.write(uuid.getBytes());
            bos.flush();
            bos.close();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get an Exception ");
            uuid = randomUUID();
        }
        return uuid;
    }

    /**
     * 判断设备信息是否已标记上报
     */
    public static boolean isDeviceUpload() {
        boolean isDeviceUpload = false;
        // Returns false when the folder cannot be created, so an unwritable storage root reads as
        // not yet uploaded.
        File fileDir = new File(getStorageDir(YuntxPushCore.getContext()), EXTERNAL_STORAGE_ANDROID_DATA_DIRECTORY + "/com.yuntongxun.sdk/");
        boolean fileExit = fileDir.exists();
        if (fileExit == false) {
            if (!fileDir.mkdirs()) {
                return isDeviceUpload;
            }
        }

        try {
            File configFile = new File(fileDir, ANDROID_ID_INFO);
            // 标记文件存在即表示已上报
            isDeviceUpload = configFile.exists();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get an Exception ");
        }
        return isDeviceUpload;
    }

    /**
     * 创建标记文件，标记设备信息已上报
     */
    public static boolean markDeviceUpload() {
        boolean isCreate = false;
        File fileDir = new File(getStorageDir(YuntxPushCore.getContext()), EXTERNAL_STORAGE_ANDROID_DATA_DIRECTORY + "/com.yuntongxun.sdk/");
        boolean fileExit = fileDir.exists();
        if (fileExit == false) {
            if (!fileDir.mkdirs()) {
                return isCreate;
            }
        }

        try {
            File configFile = new File(fileDir, ANDROID_ID_INFO);
            // createNewFile returns false when device.ini already exists, so only the first
            // successful mark reports true.
            isCreate = configFile.createNewFile();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get an Exception ");
        }
        return isCreate;
    }
    
    /**
     * identity() calls this only when exitConfig() is false, so the appended text lands in a
     * missing or empty file.
     */
    private static void saveConfigIni(String deviceId) {
        if (ECSDKUtils.isNullOrNil(deviceId)) {
            return;
        }
        try {
            File fileDir = new File(getStorageDir(YuntxPushCore.getContext()), EXTERNAL_STORAGE_ANDROID_DATA_DIRECTORY + "/com.yuntongxun.sdk/");
            boolean fileExit = fileDir.exists();
            if (fileExit == false) {
                if (!fileDir.mkdirs()) {
                    return;
                }
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(fileDir, ANDROID_ID_CONFIG), true));
            bos.write(deviceId.getBytes());
            bos.flush();
            bos.close();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get an Exception ");
        }
    }
    
    private static String randomUUID() {
        String uuid = UUID.randomUUID().toString();
        ECLogger.d(TAG, "uuid for device id %s", uuid);
        return uuid;
    }
    
    public final static Pattern UUID_MX = Pattern.compile("^[0-9a-z]{8}-[0-9a-z]{4}-[0-9a-z]{4}-[0-9a-z]{4}-[0-9a-z]{12}$");
    
    /**
     * True only when both the folder and a non-empty config.ini exist; unlike the other helpers it
     * never creates the folder.
     */
    private static boolean exitConfig() {
        File fileDir = new File(getStorageDir(YuntxPushCore.getContext()), EXTERNAL_STORAGE_ANDROID_DATA_DIRECTORY + "/com.yuntongxun.sdk/");
        boolean fileExit = fileDir.exists();
        if (fileExit) {
            File configFile = new File(fileDir, ANDROID_ID_CONFIG);
            if (configFile.exists() && configFile.length() > 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Resolves the root for the SDK folder: external storage whenever its directory exists,
     * otherwise the app's private files directory.
     */
    private static File getStorageDir(Context context) {
        if (storageDir == null) {
            // 外部存储可用时直接返回，不缓存
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            if (externalStorageDirectory.exists()) {
                return externalStorageDirectory;
            }
            // Once cached here, later calls skip the external storage check and keep using the
            // private directory even if external storage appears.
            storageDir = context.getFilesDir();
        }
        return storageDir;
    }

    /**
     * 获取指定的设备类型
     * @param deviceType 当前设备类型
     */
    public static ECDeviceType getDeviceType(int deviceType) {
        // Maps a numeric type code to ECDeviceType; for example 11 gives ANDROID_PAD and an
        // unlisted code such as 99 stays UN_KNOW.
        ECDeviceType type = ECDeviceType.UN_KNOW;
        switch (deviceType) {
            case 1:
                type = ECDeviceType.ANDROID_PHONE;
                break;
            case 11:
                type = ECDeviceType.ANDROID_PAD;
                break;
            case 30:
                type = ECDeviceType.ANDROID_LANDLINE;
                break;
            case 31:
                type = ECDeviceType.ANDROID_TV;
                break;
            case 2:
                type = ECDeviceType.IPHONE;
                break;
            case 10:
                type = ECDeviceType.IPAD;
                break;
            case 20:
                type = ECDeviceType.PC;
                break;
            case 21:
                type = ECDeviceType.WEB;
                break;
            case 22:
                type = ECDeviceType.MAC;
                break;
            default:
                break;
        }
        
        return type;
    }

    /**
     *
     * @see #DEVICE_ANDROID #ANDROID_PAD #ANDROID_LANDLINE
     */
    public static int target() {
        // Without a context the push core is not consulted and the phone code 1 is returned.
        int targetDeviceType = DEVICE_ANDROID;
        if(YuntxPushCore.getContext() == null){
            return targetDeviceType;
        }
        int curDeviceType = YuntxPushCore.getCurrentDeviceType();
        // Only phone, pad and landline codes pass through; any other current type, including the
        // TV code 31 that getDeviceType knows, yields 1.
        switch (curDeviceType) {
            case DEVICE_ANDROID:
                targetDeviceType = DEVICE_ANDROID;
                break;
            case ANDROID_PAD:
                targetDeviceType = ANDROID_PAD;
                break;
            case ANDROID_LANDLINE:
                targetDeviceType = ANDROID_LANDLINE;
                break;
            default:
                break;
        }
        return targetDeviceType;
    }

}
