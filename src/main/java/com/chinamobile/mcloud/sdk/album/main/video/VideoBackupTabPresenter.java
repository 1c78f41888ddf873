/*
 * Video-tab presenter that reuses its base class and only sets the inherited fileType to 3 in
 * initTabLayout, the code the display controller's empty view treats as videos.
 */
package com.chinamobile.mcloud.sdk.album.main.video;

import android.content.Context;

import com.chinamobile.mcloud.sdk.album.main.base.AlbumBackupBaseTabPresenter;

public class VideoBackupTabPresenter extends AlbumBackupBaseTabPresenter {
    private static final String TAG = "VideoBackupTabPresenter";
    public VideoBackupTabPresenter(Context context) {
        super(context);
    }

    @Override
    public void initTabLayout() {
        // 视频类型
        fileType = 3;
    }
}
