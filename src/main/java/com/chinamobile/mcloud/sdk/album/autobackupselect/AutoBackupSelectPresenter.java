/*
 * Mediates between the backup-folder screen and data and preference storage. It builds the view
 * and registers itself for the view's cancel and confirm events. loadFolders fetches folder
 * entries on a background task and posts them back through a Handler to the view. On confirm, the
 * chosen folder paths are joined, saved as custom backup directories, returned as the activity
 * result and the activity is finished.
 */
package com.chinamobile.mcloud.sdk.album.autobackupselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.sdk.album.upload.model.UploadTaskInfo;
import com.chinamobile.mcloud.sdk.album.util.AlbumDataManager;

import java.util.List;

public class AutoBackupSelectPresenter implements AutoBackupSelectView.SelectCallback {

    private Context context;
    private Activity activity;
    private View container;
    private AutoBackupSelectView view;
    /**
     * Created with the constructing thread's looper, which is the activity's main thread here, so
     * posted updates touch views safely.
     */
    private Handler handler = new Handler();
    /**
     * Written on the background task and read in the posted runnable; the post orders the write
     * before the read.
     */
    private List<UploadTaskInfo> selectedItems;
    private int folderType;

    public AutoBackupSelectPresenter(Context context, View container) {
        this.context = context;
        activity = (Activity)context;
        this.container = container;
        initView();
        initExtras();
    }



    private void initView() {
        view = new AutoBackupSelectView(context, container);
        view.setCallback(this);
    }

    private void initExtras() {

    }

    /**
     * Type 1 queries getFolders and every other value queries getOtherFolders, each with the
     * argument 1. The result then goes to the view on the handler's thread.
     */
    public void loadFolders(final int folderType) {
        this.folderType = folderType;
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                if(folderType == 1) {
                    selectedItems = AlbumDataManager.getInstance(context.getApplicationContext()).getFolders(1);
                }
                else {
                    selectedItems = AlbumDataManager.getInstance(context.getApplicationContext()).getOtherFolders(1);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setItems(selectedItems);
                    }
                });

            }
        });
    }
    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onConfirm(List<UploadTaskInfo> selectedItems) {
        // Skips null entries and entries with an empty name, but appends each kept entry's path,
        // separated by ";". For example, paths /a and /b give "/a;/b", and no valid entries give
        // "".
        StringBuilder selectedPaths = new StringBuilder();
        int len = selectedItems.size();
        for(int i = 0; i < len; i++) {
            UploadTaskInfo item = selectedItems.get(i);
            if(item != null && !TextUtils.isEmpty(item.getName())) {
                if(selectedPaths.length() > 0) {
                    selectedPaths.append(";");
                }
                selectedPaths.append(item.getPath());
            }
        }
        String paths = selectedPaths.toString();
        // The same string is stored in preferences and returned under the "paths" extra with
        // RESULT_OK.
        Preferences.getInstance(context).optAlbum().putCustomDirs(paths);
        Intent intent = new Intent();
        intent.putExtra("paths", paths);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
