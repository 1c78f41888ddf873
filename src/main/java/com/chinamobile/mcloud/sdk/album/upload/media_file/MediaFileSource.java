/*
 * Data access used by the media screen: media queries by type and filter, plus maps from path to
 * index for uploading and uploaded files.
 */
package com.chinamobile.mcloud.sdk.album.upload.media_file;

import android.content.Context;

import com.chinamobile.mcloud.sdk.album.upload.model.UploadFileInfo;

import java.util.List;
import java.util.Map;

public interface MediaFileSource {

    List<UploadFileInfo> queryMediaFiles(Context context, String sqlWhere, int type);

    Map<String, Integer> getUploadingTaskMap(Context context);

    Map<String, Integer> getUploadMarkMap();
}
