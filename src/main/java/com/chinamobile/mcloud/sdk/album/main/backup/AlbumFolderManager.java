/*
 * Creates a remote catalog through CreateFolderTask and, once the server confirms it, creates two
 * child catalogs inside it and saves their IDs to Preferences. The callback-less createFolder
 * makes this manager the listener. Its onSuccess parses the CreatCatalog response XML and issues
 * two more createFolder calls under the new catalogID. Those child requests report to
 * ImageFolderCallback and VideoFolderCallback, which store the returned catalogID under the image
 * or video preference key. Failures are only logged or ignored, so nothing is retried and no
 * preference is written.
 */
package com.chinamobile.mcloud.sdk.album.main.backup;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloud.common.net.BaseFileOperation;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.huawei.mcs.cloud.file.request.CreatCatalog;
import com.huawei.mcs.cloud.parser.NewFolderCatalog;
import com.huawei.mcs.cloud.parser.NewFolderCatalogBean;

public class AlbumFolderManager  implements BaseFileOperation.BaseFileCallBack {
    private static String tag = "";
    private Context context;

    public AlbumFolderManager(Context context) {
        this.context = context;
    }

    /**
     * Passes this manager as the callback, so a success here goes on to create the two child
     * catalogs.
     */
    public void createFolder(String phoneNumber, String parentCatalogId, String catalogName, int catalogType, String path) {
        CreateFolderTask task = new CreateFolderTask(context, phoneNumber, parentCatalogId, catalogName, catalogType, path, this);
        task.doRequest();
    }

    /**
     * Same request with a caller-supplied callback; in this case this class does not create the
     * child catalogs.
     */
    public void createFolder(String phoneNumber,
                             String parentCatalogId,
                             String catalogName,
                             int catalogType,
                             String path,
                             BaseFileOperation.BaseFileCallBack callBack) {
        CreateFolderTask task = new CreateFolderTask(context, phoneNumber, parentCatalogId, catalogName, catalogType, path, callBack);
        task.doRequest();
    }

    @Override
    public void onSuccess(Object o) {
        Log.d("devuser", "success" + o.toString());
        if (o != null) {
            CreatCatalog request = (CreatCatalog) o;
            NewFolderCatalogBean newFolderCatalogBean = new NewFolderCatalog().parseXmlString(request.mcsResponse);
            // A response that parses to null stops here, and neither child catalog is created.
            if (newFolderCatalogBean == null) return;
            createFolder(MCloudSDK.getPhoneNumber(), newFolderCatalogBean.catalogID, "图片", 0, newFolderCatalogBean.path, new ImageFolderCallback());
            createFolder(MCloudSDK.getPhoneNumber(), newFolderCatalogBean.catalogID, "视频", 0, newFolderCatalogBean.path, new VideoFolderCallback());
        }
    }

    @Override
    public void onWeakNetError(Object o) {
        Log.d("devuser", o.toString());
    }

    @Override
    public void onError(Object o) {
        if (o != null) {
            Log.d("devuser", "error" + o.toString());
        }
    }

    /**
     * An inner class, so it can reach the outer context. It stores the child's catalogID, not its
     * path, as the remote image folder, and only when the parsed bean has a non-empty path.
     */
    public class ImageFolderCallback implements BaseFileOperation.BaseFileCallBack {
        @Override
        public void onSuccess(Object o) {
            if (o != null) {
                CreatCatalog request = (CreatCatalog) o;
                NewFolderCatalogBean newFolderCatalogBean = new NewFolderCatalog().parseXmlString(request.mcsResponse);
                if (newFolderCatalogBean == null || TextUtils.isEmpty(newFolderCatalogBean.path)) return;
                Preferences.getInstance(context.getApplicationContext()).putRemoteImageFolderPath(newFolderCatalogBean.catalogID);
            }
        }

        @Override
        public void onWeakNetError(Object o) {

        }

        @Override
        public void onError(Object o) {

        }
    }

    /**
     * Works like ImageFolderCallback, but stores the catalogID under the remote video folder key.
     */
    public class VideoFolderCallback implements BaseFileOperation.BaseFileCallBack {
        @Override
        public void onSuccess(Object o) {
            if (o != null) {
                CreatCatalog request = (CreatCatalog) o;
                NewFolderCatalogBean newFolderCatalogBean = new NewFolderCatalog().parseXmlString(request.mcsResponse);
                if (newFolderCatalogBean == null || TextUtils.isEmpty(newFolderCatalogBean.path)) return;
                Preferences.getInstance(context.getApplicationContext()).putRemoteVideoFolderPath(newFolderCatalogBean.catalogID);

            }
        }

        @Override
        public void onWeakNetError(Object o) {

        }

        @Override
        public void onError(Object o) {

        }
    }


}
