/*
 * Assembles the album backup screen. It inflates one of two root layouts depending on LayoutStyle,
 * adds an optional user-info or auto-backup header, builds the photo/video tab bar and registers
 * one presenter per tab under a string key. Tab-bar clicks switch the shown presenter through
 * TabPresenterManager. When the auto-backup header is present, an AppBarLayout listener recolours
 * the tab bar as the header expands or collapses. setSelectMode, initSelectCount and requestData
 * are passed to both presenters, and both report refreshes back through onRefresh. onDestroy
 * finishes the tabs and then releases the auto-backup presenter.
 */
package com.chinamobile.mcloud.sdk.album.main.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.base.tabpresenter.TabPresenterContainer;
import com.chinamobile.mcloud.common.base.tabpresenter.TabPresenterManager;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.widget.albumAutoBackup.AppBarStateChangeListener;
import com.chinamobile.mcloud.common.widget.userinfo.UserInfoPresenter;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.main.base.AlbumBackupBaseTabPresenter;
import com.chinamobile.mcloud.sdk.album.main.event.ProgressDispatcher;
import com.chinamobile.mcloud.sdk.album.main.photo.PhotoBackupTabPresenter;
import com.chinamobile.mcloud.sdk.album.main.video.VideoBackupTabPresenter;
import com.chinamobile.mcloud.sdk.album.widget.autobackup.AutoBackupPresenter;
import com.huawei.tep.utils.Logger;

/**
 * 控制所有页面上相册类型的View
 */

public class AlbumBackupViewController implements AlbumBackupBaseTabPresenter.RefreshListener {


    private final String TAG = "AlbumBackupViewController";
    /**
     * Keys under which the two tab presenters are registered and later shown; addPresenter and
     * showPresenter must use the same strings.
     */
    private final String TAB_PHOTO_BACKUP = "tab_photo_backup";
    private final String TAB_VIDEO_BACKUP = "tab_video_backup";

    private View contentView;
    //TabBar 相关的展示和操作
    private TabBarController tabBarController;
    private Context context;
    private TabPresenterContainer tabPresenterContainer;
    private TabPresenterManager tabPresenterManager;
    private PhotoBackupTabPresenter photoBackupPresenter;
    private VideoBackupTabPresenter videoBackupPresenter;
    private TextView tvDownload;
    private TextView tvDelete;
    private LinearLayout llBottomOption;
    public static final int SPAN_COUNT = 4;

    /**
     * Stays null with the three-argument constructor, which turns onAutoBackupViewResume into a
     * no-op.
     */
    private LayoutStyle layoutStyle;

    private FrameLayout mTopViewContainer;
    private UserInfoPresenter mUserInfoPresenter;
    private AppBarLayout appBar;

    private AutoBackupPresenter mAutoBackupPresenter;

    /**
     * Uses the default layout with no top view; appBar stays null, so no collapse listener is
     * added in initTabBar.
     */
    public AlbumBackupViewController(Context context, TabBarStyle tabBarStyle, LinearLayout llBottomOption) {
        this.context = context;
        this.llBottomOption = llBottomOption;
        contentView = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_album_album_display_widget, null);
        initTabBar(tabBarStyle);
        initTab();
        initBottomOption();
    }

    public AlbumBackupViewController(Context context, TabBarStyle tabBarStyle, LinearLayout llBottomOption, LayoutStyle layoutStyle) {
        this.context = context;
        this.llBottomOption = llBottomOption;
        this.layoutStyle = layoutStyle;
        // layoutStyle must not be null, because switching on a null enum throws
        // NullPointerException. Each branch sets contentView before the init calls below look up
        // views in it. initProgressView must also run before initTabBar, because only it makes
        // appBar non-null for the collapse listener.
        switch (layoutStyle) {
            case DEFAULT:
                contentView = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_album_album_display_widget, null);
                break;
            case WITH_USER_INFO:
                contentView = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_album_album_display_widget_with_top_view, null);
                initUserInfo();
                break;
            case WITH_AUTO_BACKUP_PROGRESS:
                contentView = LayoutInflater.from(context).inflate(R.layout.mcloud_sdk_album_album_display_widget_with_top_view, null);
                initProgressView();

                break;
        }
        initTabBar(tabBarStyle);
        initTab();
        initBottomOption();
    }

    /**
     * Only the auto-backup layout does anything on resume; the user-info and default styles fall
     * through with no effect.
     */
    public void onAutoBackupViewResume() {
        if (layoutStyle == null) {
            return;
        }
        switch (layoutStyle) {
            case WITH_USER_INFO:

                break;
            case WITH_AUTO_BACKUP_PROGRESS:
                mAutoBackupPresenter.refreshState();
                break;
        }
    }


    /**
     * Does nothing unless the auto-backup header was created, so it can run for any layout style.
     */
    private void unregisterBackupListener() {

        if (mAutoBackupPresenter != null) {
            mAutoBackupPresenter.release();
        }
    }



    /**
     * appBar is looked up only for this style, so tab-bar recolouring exists only when the
     * auto-backup header is shown.
     */
    private void initProgressView() {
        mTopViewContainer = (FrameLayout) contentView.findViewById(R.id.fr_top_view_container);
        mAutoBackupPresenter = new AutoBackupPresenter(context);
        mTopViewContainer.addView(mAutoBackupPresenter.getView());

        appBar = (AppBarLayout) contentView.findViewById(R.id.top_appbar);
    }

    private void initUserInfo() {
        mTopViewContainer = (FrameLayout) contentView.findViewById(R.id.fr_top_view_container);
        mUserInfoPresenter = new UserInfoPresenter(context);
        mTopViewContainer.addView(mUserInfoPresenter.getView());
    }

    /**
     * 初始化包含图片和视频菜单类型的 TabBar
     */
    private void initTabBar(TabBarStyle tabBarStyle) {
        // The tab bar is inflated from a ViewStub inside contentView. Its callbacks read
        // tabPresenterManager only at click time, and initTab creates it right after this method
        // returns.
        tabBarController = new TabBarController(context, tabBarStyle, (ViewStub) contentView.findViewById(R.id.album_backup_tab_bar_view_stub), new TabBarController.Callback() {
            @Override
            public void onPhotoTabClick() {
                Logger.i(TAG, "onPhotoTabClick");
                tabPresenterManager.showPresenter(TAB_PHOTO_BACKUP);
            }

            @Override
            public void onVideoTabClick() {
                Logger.i(TAG, "onVideoTabClick");
                tabPresenterManager.showPresenter(TAB_VIDEO_BACKUP);
            }
        });
        if (appBar != null) {
            // The expanded and pulled-down states use the blue selection style and the collapsed
            // state uses white; in-between states only log and keep the current style.
            appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    if (state == State.EXPANDED) {
                        //展开状态
                        Logger.i(TAG, "progressBar onStateChanged: 展开状态");
                        tabBarController.setTabBarSelectLayoutType(TabBarController.SELECT_LAYOUT_BLUE);

                    }
                    else if(state == State.COLLAPSED)
                    {

                        //折叠状态
                        Logger.i(TAG, "progressBar onStateChanged: 折叠状态");
                        tabBarController.setTabBarSelectLayoutType(TabBarController.SELECT_LAYOUT_WHITE);

                    }
                    else if(state == State.PULL)
                    {
                        //下拉状态
                        Logger.i(TAG, "progressBar onStateChanged: 下拉状态");
                        tabBarController.setTabBarSelectLayoutType(TabBarController.SELECT_LAYOUT_BLUE);

                    }
                    else
                    {

                        Logger.i(TAG, "progressBar onStateChanged: 中间的其他状态");
                    }
                }
            });
        }
    }

    /**
     * 初始化 TabLaout
     */
    private void initTab() {
        tabPresenterContainer = (TabPresenterContainer) ViewHelper.findView(contentView, R.id.album_backup_tab_presenter_container);
        tabPresenterManager = new TabPresenterManager(context, tabPresenterContainer);

        photoBackupPresenter = new PhotoBackupTabPresenter(context);
        tabPresenterManager.addPresenter(TAB_PHOTO_BACKUP, photoBackupPresenter);

        videoBackupPresenter = new VideoBackupTabPresenter(context);
        tabPresenterManager.addPresenter(TAB_VIDEO_BACKUP, videoBackupPresenter);

        // Refresh callbacks from either tab arrive in onRefresh below.
        photoBackupPresenter.setRefreshListener(this);
        videoBackupPresenter.setRefreshListener(this);

        // Both presenters are registered before any is shown, and photo is shown first, so the
        // picture tab is the initial one.
        tabPresenterManager.showPresenter(TAB_PHOTO_BACKUP);
    }

    /**
     * Zero hides the bottom bar and any other count, even a negative one, shows it.
     */
    public void notifySelectCount(int selectedCount) {
        if (selectedCount == 0) {
            setBottomOptionVisible(false);
        } else {
            setBottomOptionVisible(true);
        }
    }

    private void initBottomOption() {
        // The bottom bar is optional; when it is null no buttons are wired and
        // setBottomOptionVisible ignores changes, while setLlBottomOptionVisible needs a non-null
        // bar.
        if (llBottomOption != null) {
            // Starts hidden until a non-zero selection count arrives.
            llBottomOption.setVisibility(View.GONE);
            tvDownload = (TextView) ViewHelper.findView(llBottomOption, R.id.mcloud_sdk_album_btn_bottombar_download);
            tvDelete = (TextView) ViewHelper.findView(llBottomOption, R.id.mcloud_sdk_album_btn_bottombar_delete);
            // A download tap sends notifyStart to the shared ProgressDispatcher, and a delete tap
            // sends notifyResume; this class does nothing else on these taps.
            tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击下载的处理
                    ProgressDispatcher.getInstance().notifyStart();
                }
            });
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProgressDispatcher.getInstance().notifyResume();
                }
            });
        }
    }

    public void setLlBottomOptionVisible(boolean visible) {
        llBottomOption.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setBottomOptionVisible(boolean visible) {
        if (llBottomOption != null) {
            llBottomOption.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelectMode(int selectMode) {
        photoBackupPresenter.setSelectMode(selectMode);
        videoBackupPresenter.setSelectMode(selectMode);
    }

    public void initSelectCount() {
        photoBackupPresenter.resetSelectCount();
        videoBackupPresenter.resetSelectCount();
    }

    /**
     * Reloads both tabs, video first, not just the one currently shown.
     */
    public void requestData() {
        videoBackupPresenter.reloadCurrent();
        photoBackupPresenter.reloadCurrent();
    }

    public View getView() {
        Logger.i(TAG, "getView");
        return contentView;
    }

    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
        // The tabs are finished before the auto-backup presenter is released.
        tabPresenterManager.finish();
        unregisterBackupListener();

    }

    public TabPresenterManager getTabPresenterManager() {
        return tabPresenterManager;
    }


    /**
     * Reached from either tab presenter through RefreshListener; only the auto-backup style has a
     * presenter to recheck, so other styles ignore it.
     */
    @Override
    public void onRefresh() {
        if (mAutoBackupPresenter != null) {
            mAutoBackupPresenter.checkUnbackedItems();
        }
    }
}
