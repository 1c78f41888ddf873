/*
 * Hosts the SDK launcher screen. onCreate records a page visit, reads the module index from the
 * starting intent, builds a LauncherViewController with it, requests storage permission if it is
 * missing, and checks for IPv6 off the main thread. The activity registers itself as the
 * controller's callback, so taps on entries, the activity list, the transfer list and back come
 * here. They are forwarded to MCloudSDKJumpUtil or to finish(). On destroy it releases the
 * controller and logs the SDK out.
 */
package com.chinamobile.mcloud.sdk.launcher;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chinamobile.mcloud.common.base.AbsNetworkConnectChangeActivity;
import com.chinamobile.mcloud.common.module.permissioncompat.Permission;
import com.chinamobile.mcloud.common.module.permissioncompat.PermissionCompat;
import com.chinamobile.mcloud.common.module.permissioncompat.PermissionSchedulers;
import com.chinamobile.mcloud.common.module.permissioncompat.callback.PermissionCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.sdk.MCloudSDKJumpUtil;
import com.chinamobile.mcloud.common.util.OSUtil;
import com.chinamobile.mcloud.common.view.McloudToast;
import com.chinamobile.mcloud.sdk.launcher.view.LauncherViewController;
import com.chinamobile.mcloud.sdk.launcher.view.LauncherViewController.LauncherViewCallback;
import com.huawei.tep.utils.Logger;

public class MCloudSDKLauncherActivity extends AbsNetworkConnectChangeActivity implements LauncherViewCallback {

    /**
     * Intent extra key shared with ModuleLauncherInterfaceImpl, which writes the index that
     * readIntentExtras reads.
     */
    public static final String MODULE_INDEX_EXTRA = "MODULE_INDEX";

    private final String tag = "MCloudSDKLauncherActivity";

    private LauncherViewController launcherView;
    /**
     * Starts at 3 but is overwritten in readIntentExtras whenever an intent exists, with 0 when
     * the extra is absent; for example startLauncher(ctx, 2) leaves 2 here.
     */
    private int moduleIndex = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records the main-page visit before any view is built.
        RecordPackageUtils.getInstance().get("ZT.SDK.Andriod.main.page.visit").finishSimple(this, true);

        // Must run before initLauncherView, because the controller receives moduleIndex in its
        // constructor and would otherwise get the initial value.
        readIntentExtras();
        initLauncherView();
        ensureStoragePermission();
        showIPv6Toast();
    }

    private void showIPv6Toast() {
        // The IPv6 check runs on a scheduler thread, and the toast is posted back with
        // runOnUiThread because toasts must be shown from the main thread.
        TaskScheduler.executeSingle(new Runnable() {
            @Override
            public void run() {
                if (OSUtil.isDeviceUnderIPv6Env()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            McloudToast.showToast(MCloudSDKLauncherActivity.this, "正在使用IPv6访问和彩云");
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void dispatchWifiConnected() {

    }

    @Override
    public void dispatchWifiDisconnected() {

    }

    @Override
    public void dispatchCellularNetworkConnected() {

    }

    @Override
    public void dispatchCellularNetworkDisConnected() {

    }

    @Override
    public void dispatchNoAvailableConnection() {

    }

    /**
     * Returns true only when both read and write storage permissions are already held; otherwise
     * it starts an asynchronous request and returns false at once, before the user answers.
     */
    private boolean ensureStoragePermission() {
        boolean result = true;
        if (!PermissionCompat.hasSelfPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            result = false;
            // Requests are made on the io scheduler, and results are delivered to the callback on
            // the main thread.
            PermissionCompat.with(this)
                    .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribeOn(PermissionSchedulers.io())
                    .observeOn(PermissionSchedulers.mainThread())
                    .requestPermissions(new PermissionCallback() {
                        @Override
                        public void onNext(Object t) {
                            // Each result arrives as an Object and is cast to Permission before
                            // handling.
                            handlePermission((Permission) t);
                        }

                        public void handlePermission(Permission permission) {
                            if (permission.granted) {

                            } else {
                                if (permission.shouldShowRequestPermissionRationale) {

                                }
                            }
                        }
                    });
        }
        return result;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            moduleIndex = intent.getIntExtra(MODULE_INDEX_EXTRA, 0);
        }
    }

    private void initLauncherView() {
        setContentView(R.layout.activity_mcloud_sdk_launcher);
        // The activity passes itself as the LauncherViewCallback, so the controller's clicks come
        // back to the callback methods below.
        launcherView = new LauncherViewController(
                this,
                findViewById(R.id.launcher_container),
                moduleIndex,
                this
        );
    }

    @Override
    public void onItemClick3(LauncherTypes.EntryType entryType) {
        Logger.i(tag, "onEntryButtonClick, entryType:" + entryType);
        // A null entryType would throw NullPointerException at this switch; every current enum
        // value has its own case, so default only covers constants not listed here.
        switch (entryType) {
            case ALBUM:
                MCloudSDKJumpUtil.jumpAlbum(false, this);
                break;
            case SMS:
                MCloudSDKJumpUtil.jumpSms(this);
                break;
            case CONTACT:
                MCloudSDKJumpUtil.jumpContact(this);
                break;
            case FM:
                MCloudSDKJumpUtil.jumpToFileManager(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityListClick() {
        Logger.i(tag, "onActivityButtonClick");
        MCloudSDKJumpUtil.jumpActivities(this);
    }

    @Override
    public void onTransmitListClick() {
        MCloudSDKJumpUtil.jumpTransferList(this);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against destroying a controller that was never created.
        if (null != launcherView) {
            launcherView.onDestroy();
        }

        //关闭SDK，销毁资源
        MCloudSDK.getInstance().logout();
    }
}
