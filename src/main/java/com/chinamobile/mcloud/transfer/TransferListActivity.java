/*
 * Hosts the two-tab transfer list, upload at index 0 and download at index 1, in a pager whose
 * touch swiping is turned off. onCreate builds both pages, picks the starting tab from live and
 * finished task counts, registers a local broadcast receiver for network changes, and may warn
 * about mobile data. The title's right button toggles the current fragment's edit mode together
 * with a bottom delete bar. Fragments report counts and empty state back through
 * TransferStateListener, which drives the tab badges, the select button and the start entry.
 */
package com.chinamobile.mcloud.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.view.TitleLayout;
import com.chinamobile.mcloud.common.view.dialog.NormalDialog;
import com.chinamobile.mcloud.transfer.db.finished.DBTransFinishedUtil;
import com.chinamobile.mcloud.transfer.tab.TabIndicator;
import com.chinamobile.mcloud.transfer.tab.TabInfo;
import com.chinamobile.mcloud.transfer.widget.TransferDeleteDialog;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 上传下载列表
 */
public class TransferListActivity extends AppCompatActivity implements View.OnClickListener, TransferBaseFragment.TransferStateListener {
    private static final int TAB_UPLOAD = 0;
    private static final int TAB_DOWNLOAD = 1;
    private static final int CLICK_INTERVAL_MS = 500;//按钮点击的最小间隔时间

    /**
     * Static, so the debounce time is shared by every instance of this activity and survives
     * recreation. 0 means no click has been accepted yet.
     */
    private static long lastClickTime = 0;

    private CustomViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Index into both fragments and tabInfos. readTaskState may change it before the pager exists,
     * and onPageSelected keeps it in step afterwards.
     */
    private int currentTab = TAB_UPLOAD;
    private TabIndicator tabIndicator;
    private ArrayList<TabInfo> tabInfos;

    private TextView selectText, deleteText;
    private View deleteLayout;
    private LinearLayout startLayout;    //一键开始

    private NetworkChangeBrocastRecerver networkReceiver;

    /**
     * Cached flags for whether live upload (type 2) and download (type 1) tasks exist. They are
     * refreshed by onCountChanged and onTypeChanged and read by updateStartLayout.
     */
    private  boolean hasUpTask = false;
    private boolean hasDownTask = false;

    private NormalDialog noWifiDialog;      //移动网络继续下载Dialog
    /**
     * Set in onDestroy, so showNoWifiDialog stops creating dialogs on a torn-down activity.
     */
    private boolean destroyed;

    /**
     * Filled lazily from the tab indicator on the first badge update.
     */
    private HashMap<Integer, TextView> titleMap = null;//标题文字的控件


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_sdk_transfer_activity_transfer_list);
        // Must run before checkMobileNetwork, which reads fragments.get(currentTab), a list that
        // initViews fills.
        initViews();
        registerNetworkReceiver();
        checkMobileNetwork();
        destroyed = false;
    }

    private void initViews() {
        // Runs before the pager is built, so currentTab already holds the chosen tab when
        // setCurrentItem and the indicator use it below.
        readTaskState();
        TitleLayout titleLayout = (TitleLayout) ViewHelper.findView(this, R.id.tl_title);
        titleLayout.setOnClickListener(R.id.iv_title_left, this);
        titleLayout.setOnClickListener(R.id.tv_title_right, this);

        deleteText = (TextView) ViewHelper.findView(this, R.id.tv_delete);
        deleteLayout = ViewHelper.findView(this, R.id.delete_layout);
        deleteText.setOnClickListener(this);
        selectText = (TextView) ViewHelper.findView(titleLayout, R.id.tv_title_right);

        //viewpager
        viewPager = (CustomViewPager) ViewHelper.findView(this, R.id.transfer_view_page);
        // With only two pages, a limit of 1 keeps both fragments alive, so switching tabs does not
        // tear either list down.
        viewPager.setOffscreenPageLimit(1);
        // Touch swipes no longer change pages; only code that calls the pager does.
        viewPager.setScrollable(false);
        fragments = new ArrayList<Fragment>(2);
        fragments.add(UploadFragment.newInstance());
        fragments.add(DownloadFragment.loadFirstPage());

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation, FragmentPagerAdapter returns the fragment the FragmentManager
                // already holds instead of calling getItem. Storing that instance keeps every
                // later fragments.get(currentTab) call aimed at the attached page rather than at
                // an unused new one.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Turns the page index and pixel offset into an absolute scroll distance. For
                // example, width 1080, margin 0, position 0 and offset 540 give 540, halfway
                // toward the download tab.
                tabIndicator.updateScrollOffset((viewPager.getWidth() + viewPager.getPageMargin()) * arg0 + arg2);
            }

            @Override
            public void onPageSelected(int arg0) {
                currentTab = arg0;
                // tabIndicator is assigned only after the adapter and current item are set, so
                // this guard covers events fired in that window.
                if (null != tabIndicator)
                    tabIndicator.setCurrentTab(currentTab);//纪录当前page
                // Switching pages resets the newly selected page out of edit mode.
                refreshMenu();//初始化menu显示
            }

        });
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setCurrentItem(currentTab);

        //tabIndicator;
        tabInfos = new ArrayList<TabInfo>();
        TabInfo upInfo = new TabInfo(TAB_UPLOAD, "上传列表", null);
        upInfo.setSelected(true);
        tabInfos.add(upInfo);

        TabInfo downInfo = new TabInfo(TAB_DOWNLOAD, "下载列表", null);
        downInfo.setSelected(false);
        tabInfos.add(downInfo);

        tabIndicator = (TabIndicator) ViewHelper.findView(this, R.id.tab_indicator);
        // The indicator starts on currentTab, which may be the download tab even though the upload
        // info was marked selected above.
        tabIndicator.init(currentTab, tabInfos, viewPager);
        initMoreMenu();
    }

    /**
     * 刷新TopBar
     * 切换标签时刷新menu显示
     */
    private void refreshMenu() {
        TransferBaseFragment fragment = (TransferBaseFragment) fragments.get(currentTab);
        selectText.setText(R.string.mcloud_sdk_transfer_transfer_menu_select);
        fragment.setItemsSelectable(false);
        fragment.setEditMode(false);
        fragment.resetSelection();

        // The delete bar shows only while the fragment still reports edit mode and has tasks;
        // otherwise it is hidden.
        int visibility = View.VISIBLE;
        //设置删除栏是否显示
        if (fragment.isEditMode()) {
            visibility = fragment.hasTasks() ? View.VISIBLE : View.GONE;
        } else {
            visibility = View.GONE;
        }
        deleteLayout.setVisibility(visibility);
        selectText.setVisibility(!fragment.hasTasks() ? View.GONE : View.VISIBLE); //上传下载列表没有任务，则不显示右上角编辑按钮
    }

    /**
     * 初始化上传下载状态，如果正在上传下载 ，显示该列表，
     * 未进行上传下载，判断上传成功列表，下载成功列表，如果有显示上传成功列表，否则，显示下载列表
     */
    private void readTaskState() {

        // The tab is chosen in this order: live uploads, then live downloads, then finished
        // uploads, then finished downloads. If none exist, currentTab keeps its initial
        // TAB_UPLOAD. For example, no live tasks, 0 finished uploads and 3 finished downloads
        // select TAB_DOWNLOAD. Both database counts run even when a live task has already decided
        // the tab.
        TransferTaskManager transferTaskManager = TransferTaskManager.getInstance(this);
        hasUpTask = transferTaskManager.hasTasksOfType(2);
        hasDownTask = transferTaskManager.hasTasksOfType(1);
        int upFinishCount = DBTransFinishedUtil.countFinished(this, MCloudSDK.getPhoneNumber(), "2");
        int downFinishCount = DBTransFinishedUtil.countFinishedDownloads(this, MCloudSDK.getPhoneNumber());
        if (hasUpTask) {
            currentTab = TAB_UPLOAD;
        } else if (hasDownTask) {
            currentTab = TAB_DOWNLOAD;
        } else if (!hasUpTask && !hasDownTask) {
            //没有正在上传下载的任务
            if (upFinishCount > 0) {
                currentTab = TAB_UPLOAD;
            } else if (downFinishCount > 0) {
                currentTab = TAB_DOWNLOAD;
            }
        }
    }

    /**
     * 初始化更多menu
     */
    private void initMoreMenu() {
        // Inflates the popup layout with no parent and wires only its edit and start entries.
        // startLayout is kept so updateStartLayout and onTypeChanged can show or hide it.
        View moreMenuView = View.inflate(this, R.layout.mcloud_sdk_transfer_popup_more_menu_transfer, null);
        moreMenuView.findViewById(R.id.transfer_menu_more_edit).setOnClickListener(this);

        startLayout = (LinearLayout) ViewHelper.findView(moreMenuView, R.id.transfer_menu_more_start);
        startLayout.setOnClickListener(this);

    }

    private void checkMobileNetwork() {
        // At launch, the warning shows only when on a mobile network, the current page is not
        // paused, the manager has type 3 tasks and getTransWifi() is true. The receiver below
        // skips the paused and getTransWifi checks.
        TransferBaseFragment fragment = (TransferBaseFragment) fragments.get(currentTab);
        //如果是移动网络，提示用户是否继续
        if (NetworkUtil.isMobileNet(this) && !fragment.isPaused) {
            TransferTaskManager transferTaskManager = TransferTaskManager.getInstance(this);
            if (transferTaskManager.hasTasksOfType(3)) {
                if (NetworkUtil.getTransWifi()) {
                    showNoWifiDialog();
                }
            }
        }
    }

    /**
     * 注册网络变换广播
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeBrocastRecerver();
        IntentFilter filter = new IntentFilter();
        // Registered on the in-process LocalBroadcastManager, so only broadcasts sent through that
        // same manager arrive. onDestroy unregisters it from the same application-context manager.
        filter.addAction("action_network_change");
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(networkReceiver, filter);
    }

    /**
     * 自定义的网络变化广播接收者
     */
    public class NetworkChangeBrocastRecerver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra reads as false and leads into the mobile-network check. A true value
            // closes any open warning instead.
            boolean netstatus = intent.getBooleanExtra("action_network_available", false);
            if (!netstatus) {
                //网络变成移动网络
                if (NetworkUtil.isMobileNet(TransferListActivity.this)) {


                    TransferTaskManager transferTaskManager = TransferTaskManager.getInstance(TransferListActivity.this);
                    if (transferTaskManager.hasTasksOfType(3)) {
                        showNoWifiDialog();
                    }

                }

            } else {
                dismissNoWifiDialog();
            }
        }
    }

    /**
     * 关闭移动网络提示dialog
     */
    private void dismissNoWifiDialog() {

        // Safe to call when no dialog was ever created or it is already closed.
        if (noWifiDialog != null && noWifiDialog.isShowing()) {
            noWifiDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_left) {
            finish();
        } else if (id == R.id.tv_title_right) {
            // Accepts the click only if at least 500 ms have passed since the last accepted one.
            // For example, clicks at 1000 and 1300 ms run only the first; a third at 1600 ms runs,
            // since 600 ms have passed since 1000.
            long currentTime = System.currentTimeMillis();
            long tms = currentTime - lastClickTime;
            if (tms >= CLICK_INTERVAL_MS || lastClickTime == 0) {
                lastClickTime = currentTime;
                onSelectClick();
            }
        } else if (id == R.id.tv_delete) {
            onDeleteClick();
        }
    }

    private void onDeleteClick() {
        // Both tabs take identical steps. With a selection it opens the confirm dialog; otherwise
        // it shows a toast, leaves edit mode and lets the fragment toggle tasks again if canResume
        // allows. In every case the list padding and delete bar are cleared at once, before the
        // dialog is answered.
        TransferBaseFragment fragment = (TransferBaseFragment) fragments.get(currentTab);
        if (currentTab == TAB_UPLOAD) {
            if (fragment.hasSelection()) {
                showDeleteDialog();
            } else {
                Util.toast(this, getResources().getString(
                        R.string.mcloud_sdk_transfer_transfer_select_none));
                selectText.setText(R.string.mcloud_sdk_transfer_transfer_menu_select);
                fragment.setEditMode(false);
                if (fragment.canResume()) {
                    fragment.toggleAllTasks(fragment.getTransferType());
                }
            }
        } else {
            if (fragment.hasSelection()) {
                showDeleteDialog();
            } else {
                Util.toast(this, getResources().getString(
                        R.string.mcloud_sdk_transfer_transfer_select_none));
                selectText.setText(R.string.mcloud_sdk_transfer_transfer_menu_select);
                fragment.setEditMode(false);
                if (fragment.canResume()) {
                    fragment.toggleAllTasks(fragment.getTransferType());
                }
            }
        }
        fragment.setListPadding(false);
        deleteLayout.setVisibility(View.GONE);
    }

    /**
     * 全选、退出编辑按钮点击
     */
    private void onSelectClick() {
        // Ignored, with a toast, while the fragment reports an operation in progress. The
        // direction is read from the button's current text: the select string means enter edit
        // mode, and any other text means leave it.
        TransferBaseFragment fragment = (TransferBaseFragment) fragments.get(currentTab);
        if (fragment.isOperating()) {
            Util.toast(this, R.string.mcloud_sdk_transfer_please_wait);
        } else {
            fragment.clearSelectionState();
            boolean containsText = getResources().getString(R.string.mcloud_sdk_transfer_transfer_menu_select).equals(selectText.getText().toString());
            if (containsText) {//开启全选状态
                selectText.setText(R.string.mcloud_sdk_transfer_transfer_menu_unselect);
                // The adapter's edit state and the delete bar follow only if the fragment accepted
                // edit mode.
                boolean setStatus = fragment.setEditMode(true);
                if (setStatus) {
                    if (fragment.adapter != null) {
                        fragment.adapter.setEditMode(true);
                    }
                    deleteLayout.setVisibility(View.VISIBLE);
                }
                // On entering edit mode, tasks are toggled only when the page is not paused and
                // canResume() allows. Leaving edit mode skips the paused check.
                if (!fragment.isPaused && fragment.canResume())
                    fragment.toggleAllTasks(fragment.getTransferType());
            } else {
                selectText.setText(R.string.mcloud_sdk_transfer_transfer_menu_select);
                deleteLayout.setVisibility(View.GONE);
                fragment.setEditMode(false);
                fragment.resetSelection();
                if (fragment.canResume())
                    fragment.toggleAllTasks(fragment.getTransferType());
            }
        }
    }

    private void showDeleteDialog() {
        // Confirm deletes the selection, leaves edit mode and restores the title and bar. Cancel
        // and the back key only do the restore; they do not reset the selection.
        TransferDeleteDialog dialog = new TransferDeleteDialog(this, R.style.mcloud_sdk_transfer_dialog);
        dialog.setHeaderTitle(getString(R.string.mcloud_sdk_transfer_confirm_delete_task));
        dialog.setLeftButtonText(getString(R.string.mcloud_sdk_transfer_delete_dialog_title));
        dialog.hideMiddle();
        dialog.setDeleteListener(new TransferDeleteDialog.DeleteDialogListener() {
            @Override
            public void onConfirm() {
                TransferBaseFragment fragment = (TransferBaseFragment) fragments.get(currentTab);
                fragment.deleteSelected();
                fragment.setEditMode(false);
                if (fragment.canResume()) {
                    fragment.toggleAllTasks(fragment.getTransferType());
                }
                selectText.setText(R.string.mcloud_sdk_transfer_transfer_menu_select);
                deleteLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                TransferBaseFragment fragment = (TransferBaseFragment) fragments.get(currentTab);
                fragment.setEditMode(false);
                selectText.setText(R.string.mcloud_sdk_transfer_transfer_menu_select);
                deleteLayout.setVisibility(View.GONE);
            }
        });
        dialog.setBackListener(new TransferDeleteDialog.OnBackKeyListener() {
            @Override
            public void onBackKey() {
                TransferBaseFragment fragment = (TransferBaseFragment) fragments.get(currentTab);
                fragment.setEditMode(false);
                selectText.setText(R.string.mcloud_sdk_transfer_transfer_menu_select);
                deleteLayout.setVisibility(View.GONE);
            }
        });
        // The dialog was just created, so isShowing() is false here and the dismiss branch does
        // not run.
        if (!isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the receiver is unregistered, so showNoWifiDialog returns early from then on.
        this.destroyed = true;
        dismissNoWifiDialog();
        if (networkReceiver != null) {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(networkReceiver);
        }
    }

    private void updateTabCount(int count, boolean upload) {
        // Counts are applied only once the indicator's title map holds at least two entries. Until
        // then each call tries to fetch the map again.
        if (titleMap == null) {
            titleMap = tabIndicator.getmTitleMap();
        }
        if (null != titleMap && titleMap.size() >= 2) {
            if (upload) {
                if (count > 0) {
                    // Both branches store the count; the count only decides whether the upload
                    // badge is visible.
                    tabInfos.get(0).setCount(count);
                    tabIndicator.setCountVisible(TAB_UPLOAD, true);
                } else {
                    tabInfos.get(0).setCount(count);
                    tabIndicator.setCountVisible(TAB_UPLOAD, false);
                }
            } else {
                tabInfos.get(1).setCount(count);
                if (count > 0) {
                    tabIndicator.setCountVisible(TAB_DOWNLOAD, true);
                } else {
                    tabIndicator.setCountVisible(TAB_DOWNLOAD, false);
                }
            }
        }
    }
    /**
     * 更新一键开始布局的显示
     */
    private void updateStartLayout(int index) {
        // The start entry shows only if the given tab has live tasks according to the cached
        // flags.
        if (index == TAB_UPLOAD) {
            if (!hasUpTask) {
                startLayout.setVisibility(View.GONE);
            } else {
                startLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (!hasDownTask) {
                startLayout.setVisibility(View.GONE);
            } else {
                startLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCountChanged(int count, int type) {
        // Type 2 is the upload list, and any other type is the download list. The start entry is
        // refreshed only when a count drops to zero or below, and it is refreshed for the current
        // tab, which may not be the tab whose count changed.
        updateTabCount(count, type == 2);
        if (type == 2) {
            hasUpTask = count > 0;
        } else {
            hasDownTask = count > 0;
        }
        if (count <= 0) {
            updateStartLayout(this.currentTab);
        }
    }

    @Override
    public void onTypeChanged(int action) {
        // Re-queries both flags from the manager instead of trusting the counts, then hides the
        // start entry whatever the result.
        hasUpTask = TransferTaskManager.getInstance(this).hasTasksOfType(2);
        hasDownTask = TransferTaskManager.getInstance(this).hasTasksOfType(1);
        Logger.d("TransferTabActivity", "hasUpTask: " + hasUpTask + "hasDownTask" + hasDownTask);
        startLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEmptyStateChanged(boolean upload, boolean hasTasks) {
        // Applies only when the reporting list is the visible tab; the other tab's button state is
        // left for refreshMenu on switch.
        if ((upload && currentTab == TAB_UPLOAD) || (!upload && currentTab == TAB_DOWNLOAD)) {
            selectText.setVisibility(!hasTasks ? View.GONE : View.VISIBLE);
        }
    }
    /**
     * 移动网络弹出dialog
     */
    public void showNoWifiDialog() {
        // Returns early while finishing or after onDestroy, and does not stack a second dialog
        // over one that is already showing.
        if(this == null||isFinishing() ||destroyed){
            return;
        }
        if (noWifiDialog != null && noWifiDialog.isShowing()) {
            return;
        }
        TransferBaseFragment fragment = (TransferBaseFragment) fragments.get(currentTab);
        // Only the page that is current at this moment is flagged as waiting for the network
        // choice.
        fragment.needsWifiConfirm = true;
        noWifiDialog = new NormalDialog(this);
        noWifiDialog.setTitle(R.string.mcloud_sdk_transfer_tips);
        noWifiDialog.setContent(R.string.mcloud_sdk_transfer_no_wifi_tips);
        noWifiDialog.setLeftBtnText(R.string.mcloud_sdk_transfer_wifi_only);
        noWifiDialog.setRightBtnText(R.string.mcloud_sdk_transfer_continus);
        noWifiDialog.setCallBack(new NormalDialog.Callback() {

            @Override
            public void leftBtnOnClick() {
                //不在提示，进行Wifi下载
                NetworkUtil.setTransWifi(true);
                // Left button saves the Wi-Fi-only choice and asks the manager to retry tasks
                // through retryByNetwork.
                TransferTaskManager transManager = TransferTaskManager.getInstance(TransferListActivity.this);
                transManager.retryByNetwork();
            }

            @Override
            public void rightBtnOnClick() {
                //继续使用移动网络传输
                NetworkUtil.setTransWifi(false);
                // Right button allows mobile data and restarts every task with startAll2(0).
                TransferTaskManager transManager = TransferTaskManager.getInstance(TransferListActivity.this);
                transManager.startAll2(0);
            }
        });
        noWifiDialog.show();
    }
}
