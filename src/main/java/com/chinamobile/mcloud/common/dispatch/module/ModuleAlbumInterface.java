/*
 * Operations the album module offers to other modules; callers reach it through
 * ModuleDispatcher.requestModuleAlbum, which returns one cached implementation.
 */
package com.chinamobile.mcloud.common.dispatch.module;

import android.content.Context;
import android.os.Bundle;

import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;

public interface ModuleAlbumInterface {

	void startAlbumLauncher(Context context);

	/**
	 * The count arrives through the callback rather than as a return value.
	 */
	void getAlbumNotCount(Context context, SimpleCallback<Integer> simpleCallback);

	void startImageBrowseActvity(Context context, Bundle bundle, String albumName);

	void release(Context context, boolean isUpload);

	void startAlbumBackupActivity(Context context);

	void startAlbumBackupActivity(Context context, boolean isDiscoveryAlbum);

	void updateAlbumBackupDB(Context context,int type,FileBase file);
}
