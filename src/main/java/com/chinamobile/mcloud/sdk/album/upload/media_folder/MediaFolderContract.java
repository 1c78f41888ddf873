/*
 * Holds the catalog and media-type constants, the request and message codes, and the view and
 * presenter interfaces through which MediaFolderActivity and MediaFolderPresenterImpl call each
 * other.
 */
package com.chinamobile.mcloud.sdk.album.upload.media_folder;

import android.content.Context;

import com.chinamobile.mcloud.sdk.album.base.AlbumBackupListener;
import com.chinamobile.mcloud.sdk.album.base.PermissionAwareView;
import com.chinamobile.mcloud.sdk.album.upload.model.UploadTaskInfo;

import java.util.List;

public interface MediaFolderContract {
    int CATALOG_TYPE_IMAGE = 1;
    int CATALOG_TYPE_VIDEO = 2;
    int TYPE_IMAGE = 1;
    int TYPE_VIDEO = 2;

    int REQUEST_CODE_MEDIA_FILE = 1000;

    /**
     * Handler message the background load sends so that folders reach the view on the main thread.
     */
    int MSG_FOLDERS_LOADED = 1001;

    interface MediaFolderView extends PermissionAwareView {
        void onFoldersLoaded(List<UploadTaskInfo> folders);
    }

    interface MediaFolderPresenter extends AlbumBackupListener {
        void loadFolders();
        void openFolder(Context context, UploadTaskInfo folderInfo);
    }
}
