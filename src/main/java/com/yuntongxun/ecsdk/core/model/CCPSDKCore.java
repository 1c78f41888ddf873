/*
 * Process-wide holder for the Android context and the single CCPAccountStorage. The instance is
 * created lazily on the first static call. Its field initialisers run in textual order, so the
 * storage root is chosen and created on disk before the account storage that takes it is built.
 * getAccountStorage restores the last account from ConfigFileStorage whenever no account is set,
 * and release only clears the account while keeping the instance.
 */
package com.yuntongxun.ecsdk.core.model;

import android.content.Context;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.storage.ConfigFileStorage;
import com.yuntongxun.ecsdk.core.storage.ConstantsStorage;

import java.io.File;

public class CCPSDKCore {
    public static final String TAG = ECLogger.getLogger(CCPSDKCore.class);

    private static CCPSDKCore sInstance = null;

    private Context mContext;

    private final String mECSDKMsgSDCardPath = getECSDK_MsgPathForSDCard();

    private final CCPAccountStorage mAccountStorage = new CCPAccountStorage(mECSDKMsgSDCardPath);

    private ConfigFileStorage mConfigFileStorage  = ConfigFileStorage.getConfigFileStorage();

    private CCPSDKCore() {
    }

    private static CCPSDKCore getInstance() {
        if (sInstance == null) {
            sInstance = new CCPSDKCore();
        }
        return sInstance;
    }

    public static void setContext(Context ctx) {
        getInstance().mContext = ctx;
    }

    public static String getPackageName() {
        return YuntxPushCore.getPackageName();
    }

    public static Context getContext() {
        return getInstance().mContext;
    }

    public static CCPAccountStorage getAccountStorage() {

        CCPAccountStorage accountStorage = getInstance().mAccountStorage;
        if (accountStorage == null || accountStorage.isDatabaseRead()) {
            // The value stored under key 16 is passed as the account number; 0 or absent leaves
            // the storage unset. setUserUin can throw AccountNotReadyException when the database
            // cannot open.
            final Integer iv = (Integer)getInstance().mConfigFileStorage.get(16);
            if (iv != null && iv != 0) {
                ECLogger.w(TAG, "auto set up account storage");
                accountStorage.setUserUin(iv);
            }
        }
        return accountStorage;
    }

    public static void release() {
        if (sInstance != null) {
            if (sInstance.mAccountStorage != null) {
                sInstance.mAccountStorage.reset();
            }
        }
    }

    public static String getECSDK_MsgPathForSDCard() {
        // Defaults to the internal SDK data path. It switches to ECSDK_DIR_ROOT only when the
        // external root exists and that folder exists or can be created.
        String path = ConstantsStorage.SDK_DATA_PATH;

        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }

        File filePath = new File(ConstantsStorage.EXTERNAL_STORAGE_ROOT);
        if (filePath.exists()) {

            File _appStorageDir = new File(ConstantsStorage.ECSDK_DIR_ROOT);
            if (_appStorageDir.exists() || _appStorageDir.mkdirs()) {
                path = ConstantsStorage.ECSDK_DIR_ROOT;
            }

            // The camera, video, config and log folders are created only in this external branch,
            // whichever root ends up chosen.
            File _cameraStorageDir = new File(ConstantsStorage.ECSDK_CAMERA_DIR_ROOT);
            if (!_cameraStorageDir.exists()) {
                _cameraStorageDir.mkdirs();
            }

            File _videoStorageDir = new File(ConstantsStorage.ECSDK_VIDEO_DIR_ROOT);
            if (!_videoStorageDir.exists()) {
                _videoStorageDir.mkdirs();
            }

            File _ConfigStorageDir = new File(ConstantsStorage.ECSDK_CONFIG_DIR_ROOT);
            if (!_ConfigStorageDir.exists()) {
                _ConfigStorageDir.mkdirs();
            }


            File _LogStorageDir = new File(ConstantsStorage.ECSDK_LOG_DIR_ROOT);
            if (!_LogStorageDir.exists()) {
                _LogStorageDir.mkdirs();
            }

        }

        // Whichever path was chosen is created if missing before it is returned.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return path;
    }
}
