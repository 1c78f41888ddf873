/*
 * Contract between the media-file screen and its presenter. The view side shows counts, selection
 * state, the mobile-network dialog and the permission check. The presenter side handles intent
 * parsing, tab changes, selection and upload submission, and shared constants sit at the top.
 */
package com.chinamobile.mcloud.sdk.album.upload.media_file;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.chinamobile.mcloud.sdk.album.base.AlbumBackupListener;
import com.chinamobile.mcloud.sdk.album.base.PermissionAwareView;

import java.util.List;

public interface MediaFileContract {

    /**
     * Type value for which the repository queries uploaded files. Any other value queries files
     * not yet uploaded.
     */
    int TYPE_UPLOADED = 1;

    /**
     * Same value as permissionRequestCode in BaseMediaActivity.
     */
    int PERMISSION_REQUEST_CODE = 100;

    int PAGE_SIZE = 30;

    interface MediaFileView extends PermissionAwareView {
        void updateTabCounts(int unUploadedCount, int uploadedCount, int all);

        void updateSelectAllText(boolean isAllSelected);

        void updateSelectedCount(int count);

        void showNoWifiDialog();

        void checkStoragePermissionAndStart();

        void markSelectAllEnabled();
    }

    interface MediaFilePresenter extends AlbumBackupListener {

        void release();

        void parseIntent(Intent intent);

        void setCurrentTab(int currentTab);

        /**
         * net3g is true when the device is not on Wi-Fi. A true return makes the activity close
         * with RESULT_OK.
         */
        boolean submitUpload(int currentTab, boolean net3g, boolean hasNetwork);

        List<Fragment> getFragments();

        void toggleSelectAll(int currentTab);

        void startPendingUploads();

        void reloadTab(int currentTab);

        void uploadOnMobile(int currentTab);
    }
}
