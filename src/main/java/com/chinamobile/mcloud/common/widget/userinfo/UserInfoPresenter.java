/*
 * Entry point of the user-info widget. It builds the view controller, data manager and broadcast
 * receiver, shows the phone number, and on construction requests the portrait URL and the disk
 * size. Disk-size requests from construction, from the refresh action and from change broadcasts
 * all pass through one throttling runnable on a main-looper Handler. Data-manager results are
 * posted to that handler before they touch the view. The host shows getView and must call
 * onDestroy.
 */
package com.chinamobile.mcloud.common.widget.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.sdk.MCloudSDKJumpUtil;
import com.chinamobile.mcloud.common.util.Util;
import com.huawei.tep.utils.Logger;

public class UserInfoPresenter implements UserInfoBroadcastReceiver.DiskSizeChangeListener,
        UserInfoDataManager.UserInfoCallback, UserInfoViewController.UserInfoActionListener {
    private static final String URL_OLD_ACCOUNT = "#account#";
    private static final String URL_OLD_SOURCE = "#source#";
    private static final String URL_OLD_TOKEN = "#rcsToken#";
    private final String TAG = "UserInfoPresenter";
    private final long GET_DISK_SIZE_DURATION = 1000;
    private Context context;
    private UserInfoDataManager dataManager;
    private UserInfoViewController viewController;
    private UserInfoBroadcastReceiver broadcastHelper;
    private Runnable updateDiskSizeRunnable;
    private Handler mainHandler;
    private boolean hasGetDiskSizeRunnableInQueue = false;
    private long lastGetDiskSizeTime = 0;

    public UserInfoPresenter(Context context) {
        this.context = context;
        initLogic();
        initView();
        // mainHandler is set before either request is issued, since the throttling runnable and
        // both result callbacks post through it.
        mainHandler = new Handler(Looper.getMainLooper());
        //初始化信息
        dataManager.requestUserInfo();
        mainHandler.post(updateDiskSizeRunnable);
    }

    private void initLogic() {
        dataManager = new UserInfoDataManager(context, this);
        broadcastHelper = new UserInfoBroadcastReceiver(context, this);
        updateDiskSizeRunnable = new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // Example: a request at t=0 followed by a broadcast at t=400 ms queues one delayed
                // run for t=1400 ms that requests again; more triggers before then find the flag
                // set and do nothing.
                if (currentTime - lastGetDiskSizeTime > GET_DISK_SIZE_DURATION) {
                    Logger.i(TAG, "updateTaskCountRunnable updateTaskCount");
                    dataManager.requestDiskSize();
                    lastGetDiskSizeTime = System.currentTimeMillis();
                    hasGetDiskSizeRunnableInQueue = false;
                } else if (!hasGetDiskSizeRunnableInQueue) {
                    mainHandler.postDelayed(updateDiskSizeRunnable, GET_DISK_SIZE_DURATION);
                    hasGetDiskSizeRunnableInQueue = true;
                }
            }
        };
    }

    private void initView() {
        viewController = new UserInfoViewController(context, this);

        //设置手机号
        String userName = MCloudSDK.getPhoneNumber();
        viewController.setAccountInfo(userName);
    }

    public View getView() {
        return viewController.getRootView();
    }


    @Override
    public void onGetDiskSize(final boolean isSuccess, final int free, final int total) {
        Logger.i(TAG, "onGetDiskSize, isSuccess: " + isSuccess);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    int used = total - free;
                    float ratio = (float) used / total;
                    // Tiny and near-full ratios are pinned so the bar looks neither empty nor
                    // full. For total 1000 and free 995, used is 5, the ratio is 0.005 and the
                    // progress is 1/100. For free 5, the ratio is 0.995 and the progress is
                    // 99/100.
                    if (ratio > 0 && ratio < 0.01) {
                        viewController.setDiskSizeProgress(1, 100);
                    } else if (ratio > 0.99 && ratio < 1) {
                        viewController.setDiskSizeProgress(99, 100);
                    } else {
                        // Ratios of exactly 0 and exactly 1 land here with real values. For total
                        // 0 the ratio is NaN or infinite, every check fails, and the raw
                        // used/total pair is passed.
                        viewController.setDiskSizeProgress(used, total);
                    }
                    // The colour turns red from 99% upwards, including full, while the bar is
                    // capped at 99 only below 100%.
                    if (ratio >= 0.99) {
                        viewController.setDiskSizeColor(Color.parseColor("#ff0000"));
                    } else {
                        viewController.setDiskSizeColor(Color.parseColor("#666666"));
                    }
                    viewController.setDiskSizeInfo("使用空间: " + Util.convertDiskSize(used)
                            + "/" + Util.convertDiskSize(total));

                    viewController.showLoginSucceedView();
                } else {
                    // Any failed disk-size result switches the view to the failure state, even
                    // after an earlier success.
                    viewController.showLoginFailView();//空间未获取到
                }
            }
        });
    }

    @Override
    public void onGetUserInfo(boolean isSuccess, final String userInfo) {
        Logger.i(TAG, "onGetUserInfo isSuccess: " + isSuccess);
        // Failures and empty URLs leave the current icon untouched.
        if (isSuccess && !TextUtils.isEmpty(userInfo)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    viewController.updateUserIcon(userInfo);
                }
            });
        }
    }

    @Override
    public void gotoMemberShip() {
        Logger.i(TAG, "gotoMemberShip");
        MCloudSDKJumpUtil.jumpVipCenter(context);//会员中心页面
    }

    @Override
    public void refreshUserInfo() {
        Logger.i(TAG, "refreshUserInfo");
        // Refresh only re-requests the disk size, through the same throttle; the portrait is
        // fetched once, in the constructor.
        mainHandler.post(updateDiskSizeRunnable);
    }

    @Override
    public void onDiskSizeChange() {
        Logger.i(TAG, "onDiskSizeChange");
        mainHandler.post(updateDiskSizeRunnable);
    }

    public void onDestroy(){
        // Removes a delayed run queued by the throttle, so no request fires after destruction.
        mainHandler.removeCallbacks(updateDiskSizeRunnable);
        if(broadcastHelper != null){
            broadcastHelper.unregister();
        }
    }
}
