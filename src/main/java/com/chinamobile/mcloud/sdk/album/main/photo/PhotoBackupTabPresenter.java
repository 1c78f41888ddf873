/*
 * Picture-tab presenter that reuses its base class and only sets the inherited fileType to 1 in
 * initTabLayout, the code the display controller's empty view treats as pictures.
 */
package com.chinamobile.mcloud.sdk.album.main.photo;

import android.content.Context;

import com.chinamobile.mcloud.sdk.album.main.base.AlbumBackupBaseTabPresenter;

public class PhotoBackupTabPresenter extends AlbumBackupBaseTabPresenter {
    private static final String TAG = "PhotoBackupTabPresenter";
    public PhotoBackupTabPresenter(Context context) {
        super(context);
    }

    @Override
    public void initTabLayout() {
        // 图片类型
        fileType = 1;
    }
}
