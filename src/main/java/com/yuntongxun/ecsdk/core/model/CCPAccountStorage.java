/*
 * Manages per-account storage: the on-device folders for one account's images and voice files, and
 * the SQLite message database that ConfigStorage works on. setUserUin is the entry point; it
 * derives both folder names from an MD5 of the account number, creates the folders, reopens the
 * database and builds a fresh ConfigStorage. mUserUin doubles as the ready flag, and while it is 0
 * the path and config getters throw AccountNotReadyException. reset clears that flag without
 * closing the database, and close releases the database.
 */
package com.yuntongxun.ecsdk.core.model;

import android.os.Environment;

import com.yuntongxun.ecsdk.core.algorithm.CCPFileOperation;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.MD5;
import com.yuntongxun.ecsdk.core.storage.ConfigStorage;
import com.yuntongxun.ecsdk.core.storage.ConstantsStorage;
import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;

import java.io.File;
import java.io.IOException;

public class CCPAccountStorage {

	private static final String ECSDK_MSG_DB = "ECSDK_Msg.db";

	private static final String TAG = ECLogger.getLogger(CCPAccountStorage.class);


	static {

        // Runs once when the class loads, so the config table factory is registered with
        // ECSqliteDB before any instance opens a database.
        ECSqliteDB.addIFactory(
                new ConfigStorage.ConfigFactory(),
                "CONFIG_TABLE".hashCode());

	}
	
	public CCPAccountStorage(String ccpSdkPath) {
        mCCPSdkPath = ccpSdkPath;
    }

    private String mSDCardUserDirectory;

    private String mDbPath;
	
	private int mUserUin = 0;

    private String mCCPSdkPath;
	
	/**
	 * True only when external storage is mounted and its root is writable; any exception counts as
	 * not writable.
	 */
	private static boolean checkExternalStorageCanWrite() {
		boolean result = false;
		try {
			boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if(isMounted) {
				boolean canWrite = new File(ConstantsStorage.EXTERNAL_STORAGE_ROOT).canWrite();
				if(canWrite) {
					result = true;
				}
			}
		} catch(Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception");
            result = false;
		}
		return result;
	}
	
	public final void reset() {
		mUserUin = 0;
		ECLogger.w(TAG, "account storage reset");
		
	}
	
	public final int getUserUin() {
		return mUserUin;
	}

    private ConfigStorage mConfigStorage;

    private ECSqliteDB mSqliteDB;

	/**
	 * 设置当前账号，并初始化该账号的存储目录和数据库
	 *
	 * @param uin
	 */
	public final void setUserUin(int uin) {

		// Setting the same account twice does nothing. Passing 0 while no account is set also
		// returns here, so 0 never opens storage.
		if(uin == mUserUin) {
			return;
		}
		
		ECLogger.i(TAG, "has set uin:" + uin);

		// Assigned before the folders are built, because getImagePath and getVoicePath below throw
		// while mUserUin is still 0.
		mUserUin = uin;
		// For example, uin 42 digests the bytes of "CCP42", and that one digest string names both
		// the SD-card folder and the database folder.
		String userUinPath = MD5.getMessageDigest(("CCP" +  uin).getBytes());
		
		mSDCardUserDirectory = mCCPSdkPath+userUinPath + "/";
		
		mDbPath = ConstantsStorage.SDK_DATA_PATH + userUinPath + "/";
		String dbAbstractPath = mDbPath + ECSDK_MSG_DB;
		
		ECLogger.i(TAG, "start make storage dirs");
		
		File userDirFile = new File(mDbPath);
		// The SD-card folder is cleared only when the database folder is being created for the
		// first time. It is kept when both paths are equal, so the new database folder is not
		// wiped.
		if(!userDirFile.exists()) {
			userDirFile.mkdirs();
            if(!mDbPath.equalsIgnoreCase(mSDCardUserDirectory)) {
                // 数据库目录与用户目录不同时才清空用户目录
                CCPFileOperation.clearFolder(new File(mSDCardUserDirectory));
            }
		}
		
		File mUserDirFile = new File(mSDCardUserDirectory);
		if(!mUserDirFile.exists()) {
			// Uses mkdir, not mkdirs, so the parent mCCPSdkPath must already exist.
			mUserDirFile.mkdir();
		}

		File mUserDirImageFile = new File(getImagePath());
		if(!mUserDirImageFile.exists()){
			mUserDirImageFile.mkdir();
		}
		File mUserDirVoiceFile = new File(getVoicePath());
		if(!mUserDirVoiceFile.exists()){
			mUserDirVoiceFile.mkdir();
		}

        // Closes the previous account's database before this one is opened.
        close();
        mSqliteDB = new ECSqliteDB();

		// On failure the ready flag is cleared again, so the getters keep throwing, and the caller
		// receives AccountNotReadyException.
		if(!mSqliteDB.initECDatabase(dbAbstractPath)) {
			mUserUin = 0;
			throw new AccountNotReadyException();
		}
		ECLogger.i(TAG, "start init db");

        mConfigStorage = new ConfigStorage(mSqliteDB);

	}
	
	/**
	 * 访问图片、语音等目录时请使用这里暴露出来的API，目录以当前账号为基准
	 */
	public String getImagePath() {
		if(mUserUin == 0) {
			throw new AccountNotReadyException();
		}
		return (mSDCardUserDirectory + "image/");
	}
	
	public String getVoicePath() {
		if(mUserUin == 0) {
			ECLogger.w(TAG, "[getVoicePath] mUserUin == 0");
			throw new AccountNotReadyException();
		}
		return mSDCardUserDirectory + "voice/";
	}
	
	/**
	 * Returns true while no account is set (uin 0); CCPSDKCore uses this to restore the saved
	 * account.
	 */
	public final boolean isDatabaseRead() {
		return mUserUin == 0;
	}


	public final ConfigStorage getConfigStorage() {
		if(mUserUin == 0) {
			ECLogger.w(TAG, "[getConfigStorage] mUserUin == 0");
			throw new AccountNotReadyException(0);
		}
		return mConfigStorage;
	}

    /**
     * 获取文件在配置信息的路径信息
     * @param fileName
     * @return
     */
    public String getECSDKDirFilePath(String fileName) {
        // Creates the SDK data folder and an empty file when they are missing; an IOException is
        // only printed, and the path is still returned.
        File storagePath = new File(ConstantsStorage.SDK_DATA_PATH);
        if (!storagePath.exists()) {
            storagePath.mkdirs();
        }
        File file = new File(storagePath, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    public File getECSDKDir() {
        File storagePath = new File(ConstantsStorage.SDK_DATA_PATH);
        if (!storagePath.exists()) {
            storagePath.mkdirs();
        }
        return storagePath;
    }

    /**
	 * 关闭数据库
	 */
	public final void close() {
		if(mSqliteDB != null) {
			mSqliteDB.close();
			mSqliteDB = null;
		}
		
	}
}
