package com.chinamobile.mcloud.sdk.album.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.chinamobile.mcloud.common.common.GlobalConstants;
import com.chinamobile.mcloud.sdk.album.upload.model.UploadFileInfo;
import com.chinamobile.mcloud.sdk.album.upload.model.UploadTaskInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's photos and videos as the album screens list them, read from MediaStore: folders
 * (buckets) with their count and newest items, and the files of one folder split by whether the
 * auto backup table marks them as backed up. mediaType 1 = images, 2 = videos.
 */
public class AlbumDataManager {

    private static AlbumDataManager instance;
    private final Context context;

    private AlbumDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AlbumDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumDataManager(context);
        }
        return instance;
    }

    private static Uri uriOf(int mediaType) {
        return mediaType == 2 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    public List<UploadTaskInfo> loadImageFolders(int mediaType) {
        return loadFolders(1);
    }

    public List<UploadTaskInfo> loadVideoFolders(int mediaType) {
        return loadFolders(2);
    }

    /**
     * Folders under the camera folders (DCIM/Camera, DCIM/相机, DCIM).
     */
    public List<UploadTaskInfo> getFolders(int mediaType) {
        List<UploadTaskInfo> result = new ArrayList<>();
        for (UploadTaskInfo info : loadFolders(mediaType)) {
            if (isCameraFolder(info.getFolderPath())) result.add(info);
        }
        return result;
    }

    /**
     * All other folders.
     */
    public List<UploadTaskInfo> getOtherFolders(int mediaType) {
        List<UploadTaskInfo> result = new ArrayList<>();
        for (UploadTaskInfo info : loadFolders(mediaType)) {
            if (!isCameraFolder(info.getFolderPath())) result.add(info);
        }
        return result;
    }

    private static boolean isCameraFolder(String path) {
        return path != null && (path.equals(GlobalConstants.CatalogConstant.LOCAL_PATH_CAMERA)
                || path.equals(GlobalConstants.CatalogConstant.LOCAL_PATH_XIANGJI)
                || path.equals(GlobalConstants.CatalogConstant.LOCAL_PATH_DCIM));
    }

    private List<UploadTaskInfo> loadFolders(int mediaType) {
        Map<String, UploadTaskInfo> folders = new LinkedHashMap<>();
        String[] projection = {MediaStore.MediaColumns.DATA, "bucket_id", "bucket_display_name"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uriOf(mediaType), projection, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String bucketId = cursor.getString(1);
                if (path == null || bucketId == null) continue;
                UploadTaskInfo info = folders.get(bucketId);
                if (info == null) {
                    info = new UploadTaskInfo();
                    info.setFolderId(bucketId);
                    info.setFolderName(cursor.getString(2));
                    info.setFolderPath(new File(path).getParent());
                    info.setCoverUrl(path);
                    info.setImagePaths(new ArrayList<String>());
                    folders.put(bucketId, info);
                }
                info.setCount(info.getCount() + 1);
                if (info.getImagePaths().size() < 4) info.getImagePaths().add(path);
            }
        } catch (Exception e) {
            // no media permission or no provider: no folders
        } finally {
            if (cursor != null) cursor.close();
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * MediaFileRepository picks these by the picker's content type (1 = pictures, the value of
     * MediaFileContract.TYPE_UPLOADED; else videos), and the picker itself splits the list into
     * uploaded and not uploaded by the upload marks: so each returns all the folder's files of one type.
     */
    public List<UploadFileInfo> queryUploadedFiles(String folderId) {
        return queryFiles(folderId, 1);
    }

    public List<UploadFileInfo> queryNotUploadedFiles(String folderId) {
        return queryFiles(folderId, 2);
    }

    private List<UploadFileInfo> queryFiles(String folderId, int type) {
        List<UploadFileInfo> files = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uriOf(type), projection, "bucket_id=?",
                    new String[]{folderId}, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null) continue;
                UploadFileInfo info = new UploadFileInfo();
                info.setPath(path);
                info.setName(cursor.getString(2));
                info.setSize(cursor.getLong(3));
                info.setCreateTime(cursor.getLong(4) * 1000L);
                files.add(info);
            }
        } catch (Exception e) {
            // no media permission or no provider: nothing to list
        } finally {
            if (cursor != null) cursor.close();
        }
        return files;
    }
}
