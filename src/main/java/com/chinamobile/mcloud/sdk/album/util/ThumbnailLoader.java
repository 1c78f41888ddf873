/*
 * Shows a file's image in an ImageView, preferring a copy on disk over the big thumbnail URL. It
 * builds a local path from the file's stored path and name, then hands the view to a Glide-based
 * loader. Loading success and failure both notify the pager listener.
 */
package com.chinamobile.mcloud.sdk.album.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.imageloader.GlideImageLoader;
import com.chinamobile.mcloud.common.util.imageloader.listener.GlideProcessListener;
import com.chinamobile.mcloud.sdk.album.viewer.view.ViewerPagerAdapter;

import java.io.File;

public class ThumbnailLoader {
    /**
     * fileInfo must not be null, since its getters are called right away; listener may be null.
     */
    public static void loadThumbnail(ImageView imageView, final FileBase fileInfo, final int screenWidth, final ViewerPagerAdapter.PagerListener listener) {
        String url = fileInfo.getBigThumbnailUrl();
        String littleImgName = fileInfo.getContentID() + ".png";
        String localPath = "";//本地路径
        if (!TextUtils.isEmpty(fileInfo.getLocalPath())) {
            // A path containing a dot is taken as a full file path. Otherwise the name is appended
            // directly, so the stored directory needs its trailing separator: "/sdcard/a/" plus
            // "b.jpg" gives "/sdcard/a/b.jpg".
            if (fileInfo.getLocalPath().contains(".")) {
                localPath = fileInfo.getLocalPath();
            } else {
                localPath = fileInfo.getLocalPath() + fileInfo.getName();
            }
        }
        File file = null;
        if (!TextUtils.isEmpty(localPath)) {
            file = new File(localPath);
        }
        GlideImageLoader glideImageLoader = GlideImageLoader.create(imageView);
        glideImageLoader.setGlideProcessListener(new GlideProcessListener() {
            @Override
            public void onSuccess() {
                if (listener != null)
                    listener.onDataChanged();
            }

            @Override
            public void onFailure() {
                if (listener != null)
                    listener.onDataChanged();
            }
        });
        // With no local path, or a missing file, the thumbnail URL is used; screenWidth is passed
        // to both loaders.
        if (file != null && file.exists()) {// 本地文件存在时优先加载本地图片
            glideImageLoader.loadLocalImage(localPath, screenWidth);
        } else {
            glideImageLoader.loadImage(url, 0, screenWidth);
        }
    }
}
