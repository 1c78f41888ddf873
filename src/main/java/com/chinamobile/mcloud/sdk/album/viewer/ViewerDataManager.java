/*
 * Deletes cloud files by content ID, removes local upload records, and checks whether a file's
 * content ID is in the downloaded-files list for the current account. The account is read once
 * from McsConfig at construction and reused by every call. Delete results arrive through a
 * FileDeleteRequest callback. They are re-posted to the main looper, so DataManagerListener
 * methods run on the main thread, and they are skipped when the listener is null.
 */
package com.chinamobile.mcloud.sdk.album.viewer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.common.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.net.BaseFileOperation;
import com.chinamobile.mcloud.sdk.album.viewer.request.FileDeleteRequest;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.file.data.mgtvirdirinfo.MgtVirDirInput;
import com.huawei.mcs.cloud.file.request.MgtVirDirInfo;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ViewerDataManager {

    private final String TAG = ViewerDataManager.class.getSimpleName();

    private Context context;

    private String userAccount;

    private DataManagerListener listener;

    /**
     * Bound to the context's main looper, so runnables posted from network callbacks reach the
     * listener on the UI thread.
     */
    private Handler handler;

    ViewerDataManager(Context context, DataManagerListener listener){

        this.context = context;
        this.listener = listener;
        // Read only here, so every later call uses the account that was set when this instance was
        // built.
        userAccount = McsConfig.get("user_account");
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Sends one delete request for all given content IDs, and an empty list still sends a request.
     * The list must be non-null because it is converted to an array directly. Results are reported
     * later through the listener, not returned.
     */
    public void deleteFiles(List<String> files){
        FileDeleteRequest request = new FileDeleteRequest(context, userAccount, files.toArray(new String[files.size()]), new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object o) {
                Logger.i(TAG,"onSuccess" + o);
                // Only MgtVirDirInfo results are handled, and any other result is only logged. The
                // broadcast goes out only when output is present.
                if(o != null && o instanceof MgtVirDirInfo){
                    // The input is captured before the runnable is posted because onDeleteSuccess
                    // reports the IDs that were sent in the request, not IDs taken from the
                    // response output.
                    final MgtVirDirInput input = ((MgtVirDirInfo) o).input;
                    // A missing output counts as a failure even though onSuccess was called.
                    if(((MgtVirDirInfo) o).output == null){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener != null){
                                    listener.onDeleteFailed();
                                }
                            }
                        });
                    }else{
                        // The broadcast is sent on the callback's thread before the posted
                        // runnable runs, so receivers may see it before onDeleteSuccess.
                        Intent intent=new Intent("action_delete_success_send");
                        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener != null){
                                    listener.onDeleteSuccess(input.contentIDList);
                                }
                            }
                        });
                    }


                }

            }

            @Override
            public void onWeakNetError(Object o) {
                Logger.i(TAG,"onWeakNetError" + o);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(listener != null){
                            listener.onWeakNetwork();
                        }
                    }
                });
            }

            @Override
            public void onError(Object o) {
                Logger.i(TAG,"onError" + o);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(listener != null){
                            listener.onDeleteFailed();
                        }
                    }
                });
            }
        });
        request.doRequest();

    }

    /**
     * 删除数据库中上传的文件
     * @param localId 文件本地id
     */
    public void deleteUploadMark(String localId){
        Logger.i(TAG,"" + "deleteDBData");
        // Removes the upload-mark record keyed by localId from the DAO for the current account.
        UploadMarkDao dao = (UploadMarkDao) UploadMarkDao.getInstance(context, userAccount);
        dao.deleteById(localId);
    }

    /**
     * 是否已经存在于下载文件夹中
     * @param fileBase 文件
     * @return 是否已下载
     */
    public boolean isDownloaded(FileBase fileBase) {
        // Stays null if fetching throws, and the exception is only printed, so any lookup failure
        // makes the method return false.
        ArrayList<String> downloadedAllFiles = null;
        try {
            downloadedAllFiles = ModuleDispatcher.requestTransferContact()
                    .fetchAllDownloadFiles(context, userAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(downloadedAllFiles != null){
            Iterator<String> iterator = downloadedAllFiles.iterator();
            while (iterator.hasNext()) {
                String file = iterator.next();
                // Linear scan over the whole list, and a file with a null content ID is never
                // reported as downloaded. For example, content ID "a1" with the list ["b2","a1"]
                // returns true on the second element.
                if(fileBase.getContentID() != null && fileBase.getContentID().equals(file)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Receives deleteFiles results on the main thread, at most one method per request callback. A
     * success result that is not a MgtVirDirInfo triggers none of them.
     */
    interface DataManagerListener{

        void onDeleteSuccess(String[] ids);
        void onDeleteFailed();
        void onWeakNetwork();

    }

}
