/*
 * Sends album file list requests for a content type and range, and relays the outcome to a
 * NetRequestCallback on the main thread. requestBackupFiles builds an AlbumFileListRequest with
 * this object as its BaseFileCallBack. onSuccess unpacks a GetContentInfosByType response into the
 * node count, the requested content type and the content list. Weak-network and general errors are
 * both reported as onNetFailed.
 */
package com.chinamobile.mcloud.sdk.album.main.backup;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.common.net.BaseFileOperation;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.huawei.mcs.cloud.file.data.ContentInfo;
import com.huawei.mcs.cloud.file.data.getcontentinfobytype.GetContentInfoByTypeInput;
import com.huawei.mcs.cloud.file.data.getcontentinfobytype.GetContentInfoByTypeOutput;
import com.huawei.mcs.cloud.file.request.GetContentInfosByType;
import com.huawei.tep.utils.Logger;

import java.util.List;

/**
 * @desc: 帮助类 与网络进行数据交换
 */
public class AlbumBackupNetRequestHelper implements BaseFileOperation.BaseFileCallBack {
    private static final String TAG = "AlbumBackupNetRequestHelper";
    NetRequestCallback callback;
    Context context;
    private Handler handler;

    public interface NetRequestCallback {
        /**
         * 网络请求成功回调
         */
        void onFilesLoaded(int retCount, int contentType, List<ContentInfo> contentInfoList);

        /**
         * 网络请求失败回调
         */
        void onNetFailed();
    }

    public AlbumBackupNetRequestHelper(@NonNull Context context, @NonNull NetRequestCallback callback) {
        this.context = context;
        this.callback = callback;
        handler = new Handler(context.getMainLooper());
    }

    public void requestBackupFiles(String phoneNum, int contentType, int start, int end) {

        // A null phone number only shows a login-expired toast; the request is still sent.
        if (phoneNum == null) {
            ToastUtil.showDefaultToast(context, "登录信息失效，请重新登录");
        }

        new AlbumFileListRequest(context, phoneNum, contentType, start, end, this).doRequest();
    }


    @Override
    public void onSuccess(Object response) {
        // Responses of any other type are ignored, and no callback is posted for them.
        if (response != null && response instanceof GetContentInfosByType) {
            GetContentInfoByTypeOutput result = ((GetContentInfosByType) response).output;
            final GetContentInfoByTypeInput input = ((GetContentInfosByType) response).input;
            // A missing content list is delivered as a null list with count 0, which
            // AlbumBackupDataManager treats as everything fetched.
            if (result.getDiskResult.contentList == null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFilesLoaded(0, input.contentType, null);
                    }
                });
                return;
            }

            // The content type is taken from the request input, so the callback sees the type that
            // was asked for, along with the server's nodeCount.
            final int nodeCount = result.getDiskResult.nodeCount;
            final List<ContentInfo> contentInfos = result.getDiskResult.contentList.list;
            Logger.i(TAG, "result contentType:" + input.contentType + "   "  + "request result list size:" + contentInfos.size() + "   nodeCount 服务器总数:" + nodeCount);

            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFilesLoaded(nodeCount, input.contentType, contentInfos);
                    }
                });
            }
        }
    }

    /**
     * Both this and onError post onNetFailed, so the caller falls back to its local database in
     * either case.
     */
    @Override
    public void onWeakNetError(Object object) {
        Logger.i(TAG, "onWeakNetError");
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNetFailed();
                }
            });
        }
    }

    @Override
    public void onError(Object object) {
        Logger.i(TAG, "onError");
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNetFailed();
                }
            });
        }
    }

}
