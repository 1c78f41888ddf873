/*
 * Data source for the media screen. It queries uploaded or not-yet-uploaded files through the
 * album data manager, and it builds path lookups for files being uploaded and for files marked as
 * uploaded. Each map sends a path to its position in the source list, so a caller can test a path
 * with containsKey.
 */
package com.chinamobile.mcloud.sdk.album.upload.media_file;

import android.content.Context;

import com.chinamobile.mcloud.common.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.common.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.sdk.album.upload.model.UploadFileInfo;
import com.chinamobile.mcloud.sdk.album.util.AlbumDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaFileRepository implements MediaFileSource {

    private IUploadMarkDao uploadMarkDao;

    public MediaFileRepository(Context context, String uid) {
        // The upload-mark DAO is picked per user by uid and kept for later getUploadMarkMap calls.
        uploadMarkDao = UploadMarkDao.getInstance(context, uid);
    }

    @Override
    public List<UploadFileInfo> queryMediaFiles(Context context, String sqlWhere, int type) {
        // Only type 1 selects uploaded files; every other value, including 0, selects files not
        // yet uploaded. sqlWhere is passed on unchanged.
        if (type == MediaFileContract.TYPE_UPLOADED)
            return AlbumDataManager.getInstance(context.getApplicationContext()).queryUploadedFiles(sqlWhere);
        else
            return AlbumDataManager.getInstance(context.getApplicationContext()).queryNotUploadedFiles(sqlWhere);
    }

    /**
     * 获取正在上传的列表
     */
    @Override
    public Map<String, Integer> getUploadingTaskMap(Context context) {
        Map<String, Integer> uploadingTaskMap = new HashMap<>();
        int index = 0;
        // A null or empty list gives an empty map, never null.
        List<String> uploadingTaskList = ModuleDispatcher.requestTransferContact().fetchAllUploadingTasks(context);
        if (uploadingTaskList != null && uploadingTaskList.size() > 0) {
            for (String path : uploadingTaskList) {
                // A path listed twice keeps its later index, so ["a","b","a"] gives a→2 and b→1.
                uploadingTaskMap.put(path, index);
                index++;
            }
        }
        return uploadingTaskMap;
    }

    /**
     * 从自定义的上传库中获取上传成功的文件列表{路径，索引}
     */
    @Override
    public Map<String, Integer> getUploadMarkMap(){
        // A null or empty list gives an empty map.
        List<String> uploadSuccessPathList = uploadMarkDao.getAllUploadFile();
        Map<String, Integer> uploadMarkMap = new HashMap<>();
        if (uploadSuccessPathList != null && uploadSuccessPathList.size() > 0) {
            int index = 0;
            for (String path : uploadSuccessPathList) {
                // As in getUploadingTaskMap, a duplicate path keeps its last index.
                uploadMarkMap.put(path, index);
                index++;
            }
        }
        return uploadMarkMap;
    }

}
