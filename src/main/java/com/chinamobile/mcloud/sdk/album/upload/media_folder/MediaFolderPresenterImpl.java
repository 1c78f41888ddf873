/*
 * Loads image or video folders off the main thread and hands them to the view on the main thread.
 * loadFolders dismisses the view's panel, runs the query through TaskScheduler into the shared
 * folders field, then sends MSG_FOLDERS_LOADED to a Handler that reads that field and calls the
 * view. The Handler holds the presenter only weakly. It drops the message if the presenter or its
 * view is gone, or if the view is a finishing Activity.
 */
package com.chinamobile.mcloud.sdk.album.upload.media_folder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.sdk.album.upload.media_file.MediaFileActivity;
import com.chinamobile.mcloud.sdk.album.upload.model.UploadTaskInfo;
import com.chinamobile.mcloud.sdk.album.util.AlbumDataManager;
import com.huawei.tep.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MediaFolderPresenterImpl implements MediaFolderContract.MediaFolderPresenter{
    private static final String TAG="AlbumCatalogPresenter";

    /**
     * Bound to the looper of the thread that builds the presenter; the activity builds it in
     * onCreate, so messages are handled on the main thread.
     */
    private PresenterHandler handler=new PresenterHandler(this);
    private MediaFolderContract.MediaFolderView view;
    /**
     * Written by the background task and read by the handler; the message is sent only after the
     * assignment.
     */
    private List<UploadTaskInfo> folders;
    private int catalogType;
    private Context context;
    public MediaFolderPresenterImpl(MediaFolderContract.MediaFolderView view, int catalogType, Context context){
        this.view=view;
        this.folders=new ArrayList<>();
        this.context=context;
        this.catalogType=catalogType;
    }
    @Override
    public void loadFolders(){
        view.dismissPanel();
        Logger.d(TAG,"loadFolderInfo");
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // Any catalog type other than CATALOG_TYPE_IMAGE loads video folders.
                if (catalogType == MediaFolderContract.CATALOG_TYPE_IMAGE) {
                    folders = AlbumDataManager.getInstance(context).loadImageFolders(1);
                } else {
                    folders = AlbumDataManager.getInstance(context).loadVideoFolders(1);
                }
                handler.sendEmptyMessage(MediaFolderContract.MSG_FOLDERS_LOADED);
            }
        });
    }
    @Override
    public void openFolder(Context context,UploadTaskInfo folderInfo){

        // REQUEST_CODE_MEDIA_FILE has the same value, 1000, as the code MediaFolderActivity checks
        // in onActivityResult.
        MediaFileActivity.launch(context, catalogType, folderInfo.getFolderId(), MediaFolderContract.REQUEST_CODE_MEDIA_FILE);
    }

    /**
     * Static with a weak reference, so a pending message does not keep the presenter and its view
     * reachable.
     */
    static class PresenterHandler extends Handler{
        WeakReference<MediaFolderPresenterImpl> presenterRef;
        PresenterHandler(MediaFolderPresenterImpl presenter){
            presenterRef=new WeakReference<>(presenter);
        }
        @Override
        public void handleMessage(Message msg) {
            MediaFolderPresenterImpl presenter=presenterRef.get();
            if(isPresenterGone(presenter)){
                return;
            }
            switch (msg.what) {
                case MediaFolderContract.MSG_FOLDERS_LOADED:
                    presenter.view.onFoldersLoaded(presenter.folders);
                    // After delivering the folders, also calls the view's onPermissionGranted.
                    presenter.view.onPermissionGranted();
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
        /**
         * A view that is not an Activity counts as gone only when it is null.
         */
        private boolean isPresenterGone(MediaFolderPresenterImpl presenter){
            return presenter==null||presenter.view==null
                    ||(presenter.view instanceof Activity)
                    &&((Activity)presenter.view).isFinishing();
        }

    }

}
