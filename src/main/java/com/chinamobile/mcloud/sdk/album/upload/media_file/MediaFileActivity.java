/*
 * Screen that lists local media in three tabs (not yet uploaded, uploaded, all), tracks what the
 * user selects and submits it for upload. onCreate builds the views first and then the presenter,
 * which reads the launch intent and supplies the tab fragments for the ViewPager adapter. The
 * presenter then drives the screen back through the MediaFileView callbacks for tab counts,
 * select-all text, the mobile-network dialog and the storage-permission check. Page changes go to
 * the presenter. A successful submit, either direct or through the dialog's confirm button, sets
 * RESULT_OK and closes the screen.
 */
package com.chinamobile.mcloud.sdk.album.upload.media_file;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.view.dialog.NormalDialog;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.upload.BaseMediaActivity;
import com.huawei.tep.utils.Logger;

public class MediaFileActivity extends BaseMediaActivity implements View.OnClickListener, MediaFileContract.MediaFileView {

    private static final String TAG = "MediaFileActivity";
    /**
     * Intent extra keys that launch fills with the content type and the target folder id.
     */
    public static final String EXTRA_CONTENT_TYPE = "content_type";
    public static final String EXTRA_FOLDER_ID = "folder_id";
    /**
     * Counts above this value are shown as a limit string instead of a number.
     */
    private final int MAX_DISPLAY_COUNT = 9999;
    /**
     * Tab indices in pager order. They match the title order in initData, the colour cases in
     * updateTabColors and the custom views in setupTabs.
     */
    private final int TAB_UNUPLOADED = 0;
    private final int TAB_UPLOADED = 1;
    private final int TAB_ALL = 2;

    private TabLayout tabLayout;
    private TextView titleTv;
    private TextView selectAllTv;
    private ViewPager viewPager;
    private MediaFileContract.MediaFilePresenter presenter;
    private MediaFileFragmentAdapter pagerAdapter;

    /**
     * Only read in initView. Page changes are passed to the presenter rather than stored here.
     */
    private int currentTab = 0;

    private String[] tabTitles;

    private View uploadedTabView;
    private View unuploadedTabView;
    private View allTabView;
    private TextView uploadedTabName;
    private TextView uploadedCount;
    private TextView unuploadedTabName;
    private TextView unuploadedCount;
    private TextView allTabName;
    private TextView allCount;
    /**
     * Set by markSelectAllEnabled and never cleared in this class.
     */
    private boolean selectAllEnabled = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_sdk_album_media_file_layout);
        // initView must run before initData, because bindTabs in initData uses the tab views and
        // the ViewPager created here.
        initView();
        initData();
    }


    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ((ImageView) findViewById(R.id.go_back_iv)).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.title_tv);
        // titleTv must already be found before this call, since updateSelectedCount writes into
        // it.
        updateSelectedCount(currentTab);
        selectAllTv = (TextView) findViewById(R.id.select_all_tv);
        selectAllTv.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.view_page);
        // A limit of 3 keeps up to three pages on each side alive, so with three tabs every
        // fragment stays in memory.
        viewPager.setOffscreenPageLimit(3);
        (findViewById(R.id.upload_layout)).setOnClickListener(this);
        // Tab views are inflated here but attached to the TabLayout only later in setupTabs, once
        // the pager has its adapter.
        initTabViews();
    }

    private void initData() {
        // The presenter gets this activity as its view, so its callbacks reach the UI methods
        // below.
        presenter = new MediaFilePresenterImpl(MediaFileActivity.this, getApplicationContext());
        // Runs before getFragments is called below.
        presenter.parseIntent(getIntent());
        tabTitles = new String[]{getString(R.string.mcloud_sdk_album_unupload),
                getString(R.string.mcloud_sdk_album_hase_upload),
                getString(R.string.mcloud_sdk_album_all)};

        // The adapter's page count equals the fragment list size, while setupTabs styles at most
        // three tabs.
        pagerAdapter = new MediaFileFragmentAdapter(getSupportFragmentManager(), presenter.getFragments(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each page selection the presenter learns the tab first, then the colours
                // change, then the tab's data is reloaded.
                presenter.setCurrentTab(position);
                updateTabColors(position);
                presenter.reloadTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bindTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands cleanup to the presenter when the screen is destroyed.
        presenter.release();
    }

    private void bindTabs() {
        pagerAdapter.setTitles(tabTitles);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles. Custom views can
        // therefore only be set after this call, which is why setupTabs follows.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
    }


    /**
     * Inflates one custom view per tab, each holding a name and a count text view, then colours
     * tab 0 as selected.
     */
    private void initTabViews() {
        unuploadedTabView = createTabView();
        uploadedTabView = createTabView();
        allTabView = createTabView();

        unuploadedTabName = (TextView) ViewHelper.findView(unuploadedTabView, R.id.tab_name_tv);
        unuploadedCount = (TextView) ViewHelper.findView(unuploadedTabView, R.id.item_count_tv);

        uploadedTabName = (TextView) ViewHelper.findView(uploadedTabView, R.id.tab_name_tv);
        uploadedCount = (TextView) ViewHelper.findView(uploadedTabView, R.id.item_count_tv);

        allTabName = (TextView) ViewHelper.findView(allTabView, R.id.tab_name_tv);
        allCount = (TextView) ViewHelper.findView(allTabView, R.id.item_count_tv);

        updateTabColors(0);
    }

    private View createTabView() {
        // Inflated with a null parent, so the view gets no layout params until the tab adopts it.
        return LayoutInflater.from(MediaFileActivity.this)
                .inflate(R.layout.mcloud_sdk_album_media_file_tab_layout_customer_tab, null);
    }

    /**
     * Gives the tab at index 0 to 2 the primary colour and the other two the secondary text
     * colour. Any other index changes nothing.
     */
    private void updateTabColors(int index) {
        Resources res = getResources();
        if (index == 0) {
            unuploadedTabName.setTextColor(res.getColor(R.color.mcloud_sdk_album_primary_color));
            unuploadedCount.setTextColor(res.getColor(R.color.mcloud_sdk_album_primary_color));
            uploadedTabName.setTextColor(res.getColor(R.color.mcloud_sdk_album_secondery_text_color));
            uploadedCount.setTextColor(res.getColor(R.color.mcloud_sdk_album_secondery_text_color));
            allTabName.setTextColor(res.getColor(R.color.mcloud_sdk_album_secondery_text_color));
            allCount.setTextColor(res.getColor(R.color.mcloud_sdk_album_secondery_text_color));
        } else if (index == 1) {
            unuploadedTabName.setTextColor(res.getColor(R.color.mcloud_sdk_album_secondery_text_color));
            unuploadedCount.setTextColor(res.getColor(R.color.mcloud_sdk_album_secondery_text_color));
            uploadedTabName.setTextColor(res.getColor(R.color.mcloud_sdk_album_primary_color));
            uploadedCount.setTextColor(res.getColor(R.color.mcloud_sdk_album_primary_color));
            allTabName.setTextColor(res.getColor(R.color.mcloud_sdk_album_secondery_text_color));
            allCount.setTextColor(res.getColor(R.color.mcloud_sdk_album_secondery_text_color));
        } else if (index == 2) {
            unuploadedTabName.setTextColor(res.getColor(R.color.mcloud_sdk_album_secondery_text_color));
            unuploadedCount.setTextColor(res.getColor(R.color.mcloud_sdk_album_secondery_text_color));
            uploadedTabName.setTextColor(res.getColor(R.color.mcloud_sdk_album_secondery_text_color));
            uploadedCount.setTextColor(res.getColor(R.color.mcloud_sdk_album_secondery_text_color));
            allTabName.setTextColor(res.getColor(R.color.mcloud_sdk_album_primary_color));
            allCount.setTextColor(res.getColor(R.color.mcloud_sdk_album_primary_color));
        }
    }

    private void setupTabs() {

        // The null check skips tabs the TabLayout does not have, for example when the adapter has
        // fewer than three pages.
        for (int i = 0; i < 3; i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                if (i == 0) {
                    unuploadedTabName.setText(tabTitles[0]);
                    tab.setCustomView(unuploadedTabView);
                } else if (i == 1) {
                    uploadedTabName.setText(tabTitles[1]);
                    tab.setCustomView(uploadedTabView);
                } else if (i == 2) {
                    allTabName.setText(tabTitles[2]);
                    tab.setCustomView(allTabView);
                }
            }

        }
    }

    /**
     * The context must be an Activity, because it is cast directly. The result returns to that
     * activity with requestCode.
     */
    public static void launch(Context context, int contentType, String folderId, int requestCode) {
        Logger.d(TAG, "launch MediaFileActivity :" + folderId);
        Intent intent = new Intent(context, MediaFileActivity.class);
        intent.putExtra(EXTRA_CONTENT_TYPE, contentType);
        intent.putExtra(EXTRA_FOLDER_ID, folderId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    @Override
    public void updateSelectedCount(int count) {
        // The resource string is a format pattern with one integer slot, filled with count.
        titleTv.setText(String.format(getString(R.string.mcloud_sdk_album_already_select_count), count));
    }

    @Override
    public void updateSelectAllText(boolean isAllSelected) {
        if (isAllSelected) {
            selectAllTv.setText(getString(R.string.mcloud_sdk_album_cancel_selected_all));
        } else {
            selectAllTv.setText(getString(R.string.mcloud_sdk_album_select_all));
        }
    }

    @Override
    public void updateTabCounts(int unUploadedCount, int uploadedCount, int allCount) {
        // For example 125 shows as "(125)", while 10000 is over the limit and shows the limit
        // string. The "this." prefixes are needed because the parameters uploadedCount and
        // allCount share names with the fields.
        if (unUploadedCount <= MAX_DISPLAY_COUNT) {
            this.unuploadedCount.setText("(" + unUploadedCount + ")");
        } else {
            this.unuploadedCount.setText(getString(R.string.mcloud_sdk_album_tab_title_limit));
        }

        if (uploadedCount <= MAX_DISPLAY_COUNT) {
            this.uploadedCount.setText("(" + uploadedCount + ")");
        } else {
            this.uploadedCount.setText(getString(R.string.mcloud_sdk_album_tab_title_limit));
        }

        if (allCount <= MAX_DISPLAY_COUNT) {
            this.allCount.setText("(" + allCount + ")");
        } else {
            this.allCount.setText(getString(R.string.mcloud_sdk_album_tab_title_limit));
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.go_back_iv) {
            finish();
            setResult(Activity.RESULT_CANCELED);
        } else if (id == R.id.select_all_tv) {
            // 仅在 markSelectAllEnabled() 之后响应全选
            if (selectAllEnabled)
                presenter.toggleSelectAll(viewPager.getCurrentItem());
        } else if (id == R.id.upload_layout) {
            uploadSelected();
        }
    }

    private void uploadSelected() {
        // The second argument is true when the connection is not Wi-Fi, and the third is true when
        // any network is available. Only a true return from submitUpload sets RESULT_OK, shows the
        // queued message and closes. A false return leaves the screen open.
        if (presenter.submitUpload(viewPager.getCurrentItem(),!NetworkUtil.isWifi(getApplicationContext()),NetworkUtil.checkNetwork(getApplicationContext()))) {
            setResult(Activity.RESULT_OK);
            setMode(R.string.mcloud_sdk_album_already_add_to_upload_queue);
            finish();
        }
    }


    @Override
    public void showNoWifiDialog() {
        // Asks whether to upload over the mobile network, with cancel on the left button and
        // confirm on the right.
        NormalDialog normalDialog = new NormalDialog(MediaFileActivity.this);
        normalDialog.setTitle(R.string.mcloud_sdk_album_tips);
        normalDialog.setContent(R.string.mcloud_sdk_album_no_wifi_tips);
        normalDialog.setLeftBtnText(R.string.mcloud_sdk_album_cancel_transfer_by_4g);
        normalDialog.setRightBtnText(R.string.mcloud_sdk_album_confirm_transfer_by_4g);
        normalDialog.setCallBack(new NormalDialog.Callback() {
            @Override
            public void leftBtnOnClick() {
                // Cancel turns the Wi-Fi-only transfer setting on and keeps the screen open.
                NetworkUtil.setTransWifi(true);
            }

            @Override
            public void rightBtnOnClick() {
                // Confirm turns the Wi-Fi-only setting off, queues the current tab's selection for
                // mobile upload and closes with RESULT_OK, the same result as a direct submit.
                NetworkUtil.setTransWifi(false);
                presenter.uploadOnMobile(viewPager.getCurrentItem());
                setResult(Activity.RESULT_OK);
                setMode(R.string.mcloud_sdk_album_already_add_to_upload_queue);

                finish();
            }
        });
        normalDialog.show();
    }

    @Override
    public void checkStoragePermissionAndStart() {
        // If WRITE_EXTERNAL_STORAGE is granted, pending uploads start at once. Otherwise a request
        // goes out with code 100, and onPermissionGranted2 starts them when the grant arrives.
        if (checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            presenter.startPendingUploads();
        } else {
            requestPermissions(permissionRequestCode,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void markSelectAllEnabled() {
        selectAllEnabled = true;
    }

    @Override
    public void onPermissionGranted2() {
        // presenter is null only before initData has run.
        if (presenter != null) {
            presenter.startPendingUploads();
        }
    }
}
