/*
 * Drives the full-screen file viewer. It binds the title bar, pager, progress layout and bottom
 * bar found in a given root view, and forwards their clicks and page changes to a ViewerCallback.
 * The caller passes the file list through setFiles, which builds a ViewerPagerAdapter whose
 * PagerListener callbacks come back to this controller. onPageShown loads a thumbnail only for the
 * page that is the pager's current item, and shows the progress layout until the load reports
 * back. Taps on content or photo toggle the bars, and showPopupMenu lazily builds a drop-down menu
 * whose first entry updateDownloadText rewrites in place.
 */
package com.chinamobile.mcloud.sdk.album.viewer.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.util.imageloader.GlideImageLoader;
import com.chinamobile.mcloud.common.util.imageloader.listener.GlideProcessListener;
import com.chinamobile.mcloud.common.view.TitleLayout;
import com.chinamobile.mcloud.common.view.dialog.NormalDialog;
import com.chinamobile.mcloud.common.view.photoview.PhotoView;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.util.ThumbnailLoader;
import com.chinamobile.mcloud.sdk.album.widget.MenuPopupWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 文件详情界面View控制类
 */

public class ViewerViewController implements ViewerPagerAdapter.PagerListener {
    private final String TAG = "ViewerViewController";
    /**
     * Holds positions reported through onPageShown. Entries are only ever added, so once a page
     * has been shown, isPageLoaded stays true for its position.
     */
    private Set<Integer> loadedPages = new HashSet<>(); //存储已加载的页码

    private View rootView;
    private TitleLayout titleLayout;
    private LinearLayout bottomBar;

    private TextView downloadButton;
    private TextView deleteButton;

    private LinearLayout progressLayout;
    private ViewPager viewPager;

    private List<String> menuItems;
    private MenuPopupWindow popupMenu;

    /**
     * Used for resources, toasts and dialogs. showPopupMenu casts it to Activity, so the popup
     * needs an Activity context.
     */
    private Context context;
    /**
     * May be null; every forwarding site checks it before calling.
     */
    private ViewerCallback callback;
    /**
     * Read by setBarsVisible to decide whether the bottom bar and onBarsShown take part in the
     * show or hide toggle.
     */
    private boolean hideBarsOnSwipe;
    /**
     * Records what showTitleBar or hideTitleBar last did; onContentClick toggles on this flag
     * instead of querying view visibility.
     */
    private boolean titleBarShown;

    private ViewerPagerAdapter adapter;
    /**
     * The same list reference the adapter receives. onPageShown and reloadPicture index it by the
     * pager's current item, so it must match the adapter's contents.
     */
    private List<FileBase> files = new ArrayList<>();

    public ViewerViewController(Context context, View rootView, ViewerCallback callback) {
        this.context = context;
        this.rootView = rootView;
        this.callback = callback;
        initViews();
    }

    /**
     * Order matters: setListeners dereferences the buttons and the pager, so the three bind steps
     * must run first.
     */
    private void initViews() {
        bindTitleBar();
        bindPagerAndProgress();
        bindBottomBar();
        initMenuItems();
        setListeners();
    }

    private void bindTitleBar() {
        titleLayout = (TitleLayout) ViewHelper.findView(rootView, R.id.mcloud_sdk_album_title_bar);
        titleLayout.setVisibility(R.id.tv_title_title, View.VISIBLE);
        titleLayout.setOnClickListener(R.id.iv_title_left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onBackClick();
                }
            }
        });
        titleLayout.setOnClickListener(R.id.iv_title_right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onMoreClick();
                }
            }
        });
    }

    private void bindPagerAndProgress() {
        progressLayout = (LinearLayout) ViewHelper.findView(rootView, R.id.mcloud_sdk_album_ll_pb);
        viewPager = (ViewPager) ViewHelper.findView(rootView, R.id.mcloud_sdk_album_gallery);
    }

    private void bindBottomBar() {
        bottomBar = (LinearLayout) ViewHelper.findView(rootView, R.id.mcloud_sdk_album_details_bottombar);
        downloadButton = (TextView) ViewHelper.findView(rootView, R.id.mcloud_sdk_album_btn_bottombar_download);
        deleteButton = (TextView) ViewHelper.findView(rootView, R.id.mcloud_sdk_album_btn_bottombar_delete);
    }

    /**
     * Position 0 is the download entry and position 1 the delete entry. updateDownloadText
     * overwrites index 0 and the popup click handler tests index 0, so this order must be kept.
     */
    private void initMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add("下载");
        menuItems.add("删除");
    }

    private void setListeners() {
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onDownloadClick();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onDeleteClick();
                }
            }
        });

        // Only page selection is forwarded. The position it passes is the same index used into
        // files.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (callback != null) {
                    callback.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setControlsEnabled(boolean enabled) {
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button gives up its space in the title
     * layout.
     */
    public void setRightButtonVisible(boolean visible) {
        titleLayout.setVisibility(R.id.iv_title_right, visible ? View.VISIBLE : View.GONE);
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
        //第0页不会触发onPageSelected，手动回调
        if (0 == position) {
            if (callback != null) {
                callback.onPageSelected(position);
            }
        }
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    /**
     * Builds a fresh adapter on every call and attaches it before giving it the files, so the
     * previous adapter and its pages are dropped. It must run before refreshPages, which
     * dereferences the adapter.
     */
    public void setFiles(List<FileBase> files) {
        this.files = files;
        adapter = new ViewerPagerAdapter(context, this);
        viewPager.setAdapter(adapter);
        adapter.setFiles(files);
    }

    public void refreshPages() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Rewrites only the first menu entry. With a null or empty name nothing changes, even when
     * downloaded is true. For a name "a.jpg" with downloaded false, the entry becomes the format
     * string filled with "a.jpg".
     */
    public void updateDownloadText(String name, boolean downloaded) {
        if (!TextUtils.isEmpty(name) && menuItems != null && menuItems.size() > 0) {
            String downloadText;
            if (downloaded) {
                downloadText = context.getString(R.string.mcloud_sdk_album_bottombar_already_download_tv);
            } else {
                downloadText = String.format(context.getString(R.string.mcloud_sdk_album_bottombar_download_tv_format), name);
            }
            menuItems.set(0, downloadText);
        }
    }

    /**
     * Sets focusable as well as enabled, so a disabled button also drops out of focus navigation.
     */
    public void setDownloadEnabled(boolean enabled) {
        downloadButton.setFocusable(enabled);
        downloadButton.setEnabled(enabled);
    }

    public void setTitle(String title) {
        titleLayout.setText(R.id.tv_title_title, title);
    }

    /**
     * Only sets the title, content and button texts; the caller must attach button handling and
     * show the dialog.
     */
    public NormalDialog createNetworkDialog() {
        NormalDialog dialog = new NormalDialog(context);
        dialog.setTitle(context.getString(R.string.mcloud_sdk_album_download_dialog_title));
        dialog.setContent(context.getString(R.string.mcloud_sdk_album_download_dialog_content));
        dialog.setLeftBtnText(context.getString(R.string.mcloud_sdk_album_cancel_transfer_by_4g));
        dialog.setRightBtnText(context.getString(R.string.mcloud_sdk_album_confirm_transfer_by_4g));
        return dialog;
    }

    public void setPagerEnabled(boolean enabled) {
    }

    /**
     * Besides the adapter's long press, onPageShown and reloadPicture call this to show the
     * progress layout before a load starts.
     */
    @Override
    public void onPhotoLongPress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both Glide listener branches in onPageShown call this, so the progress layout is hidden
     * whether the big thumbnail load succeeds or fails.
     */
    @Override
    public void onDataChanged() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onContentClick() {
        if (!titleBarShown) {
            showTitleBar();
        } else {
            hideTitleBar();
        }
    }

    /**
     * 检查当前view是否已经初始化
     */
    public boolean isPageLoaded(int position) {
        // Linear scan over the set. Each Integer is unboxed for the comparison, so values compare
        // by number, not by identity.
        for (Integer num : loadedPages) {
            if (num == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * 屏幕显示时，只加载当前页面的内容
     */
    @Override
    public void onPageShown(int position) {
        //记录已加载的页码
        loadedPages.add(position);
        Log.i(TAG, loadedPages + "");
        // Pages the adapter builds ahead of time report here as well; only the page matching the
        // current item is loaded, and the rest are only recorded.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == position) {
            onPhotoLongPress();
            final FileBase fileBase = files.get(currentItem);
            // The page root is found by its tag, which must equal the Integer position. If no view
            // carries that tag, the result is null and nothing loads, so the progress layout shown
            // above stays visible.
            FrameLayout view = (FrameLayout) viewPager.findViewWithTag(position);
            if (view != null) {
                PhotoView photoView = (PhotoView) view.getChildAt(0);
                Log.e(TAG, "" + photoView);
                // The type string is parsed on each call, and a non-numeric type throws
                // NumberFormatException. Type 3 pages load the big thumbnail into the PhotoView
                // and reveal the second child, an overlay image, once the load ends either way.
                if (Integer.parseInt(fileBase.getFileType()) == 3) {
                    final ImageView overlay = (ImageView) view.getChildAt(1);
                    if (overlay != null) {
                        GlideImageLoader imageLoader = GlideImageLoader.create(photoView);
                        imageLoader.setGlideProcessListener(new GlideProcessListener() {
                            @Override
                            public void onSuccess() {
                                onDataChanged();
                                overlay.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFailure() {
                                onDataChanged();
                                overlay.setVisibility(View.VISIBLE);
                            }
                        });
                        imageLoader.loadImage(fileBase.getBigThumbnailUrl(), 0, R.drawable.mcloud_sdk_album_icon_default);
                    }
                } else {
                    if (photoView != null) {
                        loadPageImage(photoView, fileBase);
                    }
                }
            }
        }

    }

    /**
     * The network check only shows a toast; the thumbnail load starts whatever its result, with
     * the default album icon and this controller passed to ThumbnailLoader.
     */
    private void loadPageImage(final ImageView photoView, FileBase fileBase) {
        if (!NetworkUtil.checkNetwork(context)){
            ToastUtil.showDefaultToast(context,"网络异常，请检查网络后刷新试试~");
        }
        ThumbnailLoader.loadThumbnail(photoView, fileBase, R.drawable.mcloud_sdk_album_icon_default, this);
    }

    /**
     * 当前页为图片时，显示加载进度并重新加载图片
     *
     * @param position
     */
    public void reloadPicture(int position) {
        // Does nothing unless position is the current item and its file type parses to 1. Unlike
        // onPageShown, it neither records the position nor handles type 3.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == position) {
            final FileBase fileBase = files.get(currentItem);
            FrameLayout view = (FrameLayout) viewPager.findViewWithTag(position);
            if (view != null) {
                PhotoView photoView = (PhotoView) view.getChildAt(0);
                if (Integer.parseInt(fileBase.getFileType()) == 1) {
                    if (photoView != null) {
                        onPhotoLongPress();
                        loadPageImage(photoView, fileBase);
                    }
                }
            }
        }
    }

    @Override
    public void onPhotoClick() {
        // A tap shows the bars only when both are hidden; if either bar is visible, the tap hides
        // them.
        if (!titleLayout.isShown() && !bottomBar.isShown()) {
            setBarsVisible(true);
        } else {
            setBarsVisible(false);
        }
    }

    /**
     * Showing fades the pager background from black to the album background colour; hiding fades
     * it back to black.
     */
    private void setBarsVisible(boolean visible) {
        if (visible) {
            showTitleBar();
            if (hideBarsOnSwipe) {
                onBarsShown();
            }
            animateBackground(viewPager, context.getResources().getColor(android.R.color.black), context.getResources().getColor(R.color.mcloud_sdk_album_view_cloud_file_bg));
        } else {
            hideTitleBar();
            if (hideBarsOnSwipe) {
                hideBottomBar();
            }
            animateBackground(viewPager, context.getResources().getColor(R.color.mcloud_sdk_album_view_cloud_file_bg), context.getResources().getColor(android.R.color.black));
        }
    }

    private void animateBackground(ViewPager viewPager, @ColorInt int from, @ColorInt int to) {
        // ObjectAnimator calls setBackgroundColor on the pager for each frame over 200 ms.
        // ArgbEvaluator blends each colour channel separately, whereas plain int interpolation
        // would pass through unrelated colours between the two values.
        ValueAnimator bgAnim = ObjectAnimator.ofInt(viewPager, "backgroundColor", from, to);
        bgAnim.setDuration(200);
        bgAnim.setEvaluator(new ArgbEvaluator());
        bgAnim.start();
    }

    private void showTitleBar() {
        titleLayout.setVisibility(View.VISIBLE);
        // Visibility is set before the animation starts, so the bar is already laid out while the
        // show animation runs.
        titleLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mcloud_sdk_album_titlebar_show));
        titleBarShown = true;
    }

    public void onBarsShown() {

    }

    private void hideTitleBar() {
        titleLayout.setVisibility(View.GONE);
        titleLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mcloud_sdk_album_titlebar_hide));
        titleBarShown = false;
    }

    public void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
        bottomBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mcloud_sdk_album_bottombar_hide));
    }

    public void showPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new MenuPopupWindow(context, menuItems);
            // The popup is a third of the screen width; for example, 1080 px wide gives 360 px.
            // Its triangle aligns to the right edge with a 12.5 dp right offset.
            int width = Util.getScreenSize((Activity) context)[0];
            popupMenu.setWidth(width / 3);
            int offset = Util.dip2px(context, 12.5f);
            popupMenu.setTriangleRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0, 0, offset, 0);
            popupMenu.setOnItemClickListener(new MenuPopupWindow.OnMenuItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A tap on item 0 is swallowed only when its text is exactly this literal; any
                    // other text is forwarded to the callback.
                    if (position == 0 && menuItems != null && menuItems.size() > 0 && menuItems.get(0).equals("已下载")) {
                        return; //如果当前视图显示已下载，则点击对于下载无反应
                    }
                    if (callback != null) {
                        callback.onMenuItemSelected(position);
                    }
                }
            });
        }
        // The same call toggles the popup: calling it again while it shows dismisses it. The popup
        // is anchored under the title bar's right button with a -5 dp horizontal offset.
        if (!popupMenu.isShowing()) {
            ImageView rightButton = (ImageView) ViewHelper.findView(titleLayout, R.id.iv_title_right);
            popupMenu.showDropDown(rightButton, Util.dip2px(context, -5f), 0, Gravity.BOTTOM | Gravity.RIGHT);
        } else {
            popupMenu.dismiss();
        }
    }

    /**
     * Every method is invoked from a click or page-change listener of the views bound above, so
     * all of them run on the UI thread.
     */
    public interface ViewerCallback {
        void onBackClick();

        void onDownloadClick();

        void onDeleteClick();

        void onMoreClick();

        void onMenuItemSelected(int position);

        void onPageSelected(int position);
    }
}
