/*
 * Connects the album tab view to ProgressDispatcher events and to deleting files on the server.
 * Each constructor creates an AlbumBackupViewController, registers selectionListener with the
 * ProgressDispatcher singleton and runs a one-time database setup; destroy must be called later to
 * unregister that listener. Through the listener, selection counts update the bottom bar, onStart
 * queues downloads of the selected files, and onResume deletes them. The delete outcome comes back
 * through notifyComplete on the main thread, so onComplete can refresh the view and show a toast.
 * The selected files are taken from the static picture or video list shared by the tab presenters,
 * depending on the current tab.
 */
package com.chinamobile.mcloud.sdk.album.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.chinamobile.mcloud.common.dispatch.ModuleDispatcher;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.net.BaseFileOperation;
import com.chinamobile.mcloud.common.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.sdk.album.main.base.AlbumBackupBaseTabPresenter;
import com.chinamobile.mcloud.sdk.album.main.data.db.AlbumBackupDbHelper;
import com.chinamobile.mcloud.sdk.album.main.event.ProgressDispatcher;
import com.chinamobile.mcloud.sdk.album.main.view.AlbumBackupViewController;
import com.chinamobile.mcloud.sdk.album.main.view.LayoutStyle;
import com.chinamobile.mcloud.sdk.album.main.view.TabBarStyle;
import com.chinamobile.mcloud.sdk.album.viewer.request.FileDeleteRequest;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.cloud.file.data.mgtvirdirinfo.MgtVirDirInput;
import com.huawei.mcs.cloud.file.data.mgtvirdirinfo.MgtVirDirOutput;
import com.huawei.mcs.cloud.file.request.MgtVirDirInfo;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AlbumBackupPresenter {
    private Context context;
    /**
     * Bound to the main looper; each delete callback posts its completion through it, so
     * onComplete touches views on the main thread.
     */
    private Handler mainHandler;
    private final String tag = "AlbumBackupPresenter";
    private AlbumBackupViewController viewController;
    /**
     * Stays null when the three-argument constructor is used, and resumeAutoBackupView then does
     * nothing.
     */
    private LayoutStyle layoutStyle;

    public AlbumBackupPresenter(Context context, TabBarStyle tabBarStyle, LinearLayout bottomContainer) {
        this.context = context;
        mainHandler = new Handler(context.getMainLooper());
        viewController = new AlbumBackupViewController(context, tabBarStyle, bottomContainer);
        // Registers with a singleton that outlives this object; destroy removes the listener
        // again.
        ProgressDispatcher.getInstance().addListener(selectionListener);

        initBackupDb();
    }

    public AlbumBackupPresenter(Context context, TabBarStyle tabBarStyle, LinearLayout bottomContainer, LayoutStyle layoutStyle) {
        this.context = context;
        mainHandler = new Handler(context.getMainLooper());
        this.layoutStyle = layoutStyle;
        viewController = new AlbumBackupViewController(context, tabBarStyle, bottomContainer, layoutStyle);
        ProgressDispatcher.getInstance().addListener(selectionListener);

        initBackupDb();
    }

    /**
     * 得到选中的文件
     */
    public List<FileBase> getSelectedFiles() {
        List<FileBase> selectedList = new ArrayList<>();
        // Tab 1 reads the picture list and tab 2 the video list; any other tab returns an empty
        // list. A select mode of 2 marks a file as chosen, so on tab 1, pictures with modes 2, 0
        // and 2 yield the first and third.
        if (viewController.getTabPresenterManager().getTab() == 1) {//照片模式下
            for (FileBase file : AlbumBackupBaseTabPresenter.pictureList) {
                if (2 == file.getSelectMode()) {
                    selectedList.add(file);
                }
            }
        } else if (viewController.getTabPresenterManager().getTab() == 2) {//视频模式下
            for (FileBase file : AlbumBackupBaseTabPresenter.videoList) {
                if (2 == file.getSelectMode()) {
                    selectedList.add(file);
                }
            }
        }
        return selectedList;
    }

    /**
     * Dispatcher events drive this presenter: counts update the bottom bar, start downloads, pause
     * leaves selection, resume deletes, and complete reports the result.
     */
    private ProgressDispatcher.ProgressListener selectionListener
            = new ProgressDispatcher.ProgressListener() {
        @Override
        public void onProgress(int selectionCount) {
            viewController.notifySelectCount(selectionCount);
        }

        @Override
        public void onStart() {
            // Queues downloads for the files selected on the current tab through the transfer
            // module.
            ModuleDispatcher.requestTransferContact().addDownloadTasks(context, getSelectedFiles());

            // Sends a pause notification right after queuing the downloads.
            ProgressDispatcher.getInstance().notifyPause();
        }

        @Override
        public void onPause() {
            // Hides the bottom options bar and resets the selection count shown in it.
            viewController.setLlBottomOptionVisible(false);
            viewController.initSelectCount();
        }

        @Override
        public void onResume() {
            // With nothing selected no request is made, so no completion is reported and the view
            // stays as it is.
            final List<FileBase> selectedList = getSelectedFiles();
            if (selectedList != null && selectedList.size() > 0) {
                final List<String> idList = new ArrayList<>();
                for (FileBase file : selectedList) {
                    idList.add(file.getContentID());
                }

                // The account comes from McsConfig under user_account, and each selected file's
                // content ID becomes one entry of the ID array.
                new FileDeleteRequest(context, McsConfig.get("user_account")
                , idList.toArray(new String[idList.size()]), new BaseFileOperation.BaseFileCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        LogUtil.d(tag, "onSuccess");
                        if (object != null) {

                            if (object instanceof MgtVirDirInfo) {
                                // Only a MgtVirDirInfo result leads to a completion; any other or
                                // null result reports nothing. The broadcast goes out only when
                                // the output is present.
                                if (((MgtVirDirInfo) object).output != null) {
                                    Intent data = new Intent("action_delete_success_send");
                                    LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(data);
                                }
                                MgtVirDirInput input = ((MgtVirDirInfo) object).input;
                                final MgtVirDirOutput output = ((MgtVirDirInfo) object).output;
                                // The output is captured as final, so the posted task reports
                                // success exactly when the result carried an output.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null == output) {
                                            ProgressDispatcher.getInstance().notifyComplete(false);
                                        } else {
                                            ProgressDispatcher.getInstance().notifyComplete(true);
                                        }
                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void onWeakNetError(Object o) {
                        LogUtil.d(tag, "onWeakNetError");
                        // A weak-network failure is reported the same way as any other error: a
                        // failed completion on the main thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDispatcher.getInstance().notifyComplete(false);
                            }
                        });
                    }

                    @Override
                    public void onError(Object o) {
                        LogUtil.d(tag, "onError");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDispatcher.getInstance().notifyComplete(false);
                            }
                        });
                    }
                }).doRequest();
            }
        }

        @Override
        public void onComplete(boolean succeful) {
            // On success the bar is hidden, the count reset and the tab data reloaded before the
            // toast; on failure only the failure toast is shown and the selection is kept.
            if (succeful) {
                viewController.setLlBottomOptionVisible(false);
                viewController.initSelectCount();
                viewController.requestData();
                ToastUtil.showDefaultToast(context, "删除成功");
            } else {
                ToastUtil.showDefaultToast(context, "删除失败");
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError() {
            // Only the selection count is reset; the bottom options bar is not hidden.
            viewController.initSelectCount();
        }
    };

    public void resumeAutoBackupView() {
        // Presenters made with the three-argument constructor have no layout style, so they return
        // here.
        if (layoutStyle == null) {
            return;
        }
        switch (layoutStyle) {
            case WITH_AUTO_BACKUP_PROGRESS:
                // Only this style forwards the resume to the controller; any other style does
                // nothing.
                viewController.onAutoBackupViewResume();
            default:
                break;


        }
    }


    public View getView() {
        // Records a visit statistic on every call, so calling this method more than once counts
        // more than one visit.
        RecordPackageUtils.getInstance().get("ZT.SDK.Andriod.album.visit.user").finishSimple(context, true);
        return viewController.getView();
    }

    private void initBackupDb() {
        // The stored flag makes this setup run once per installation's preferences, not once per
        // presenter.
        if (Preferences.getInstance(context).getBooleanValue("key_album_backup_db_statue", false)) {
            //已经初始化过,不用做处理
        } else {
            //初始化数据表
            AlbumBackupDbHelper.getInstance(context, Preferences.getInstance(context).getPhoneNumber()).close();
            // Set only after the helper was obtained and closed, so if that step throws the flag
            // stays false and the next construction tries again.
            Preferences.getInstance(context).putBooleanValue("key_album_backup_db_statue", true);
        }
    }

    /**
     * Package-private and called by the activity's onDestroy; it unregisters from the dispatcher
     * and then releases the view controller.
     */
    void destroy() {
        Logger.i(tag, "onDestroy");
        ProgressDispatcher.getInstance().removeListener(selectionListener);
        viewController.onDestroy();
    }

    public void setSelectMode(int selectMode) {
        // Forwards the mode unchanged to the view controller.
        viewController.setSelectMode(selectMode);
    }
}
