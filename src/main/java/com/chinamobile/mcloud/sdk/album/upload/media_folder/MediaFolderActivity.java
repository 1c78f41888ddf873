/*
 * Shows the device's image or video folders in a two-column grid so the user can pick one to open.
 * onCreate builds the views, then reads the catalog type from the intent and creates a
 * MediaFolderPresenterImpl. It asks the presenter to load folders if write-external-storage
 * permission is already held, and requests that permission with code 100 otherwise. The presenter
 * calls onFoldersLoaded, which hides the loading panel and shows either the grid or an empty hint
 * chosen by catalog type. Tapping a folder hands it to the presenter to open, and a RESULT_OK for
 * REQUEST_CODE closes this screen.
 */
package com.chinamobile.mcloud.sdk.album.upload.media_folder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.util.DensityUtil;
import com.chinamobile.mcloud.common.util.imageloader.GlideImageLoader;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.base.GridSpacingItemDecoration;
import com.chinamobile.mcloud.sdk.album.upload.BaseMediaActivity;
import com.chinamobile.mcloud.sdk.album.upload.model.UploadTaskInfo;
import com.huawei.tep.utils.Logger;

import java.util.List;

public class MediaFolderActivity extends BaseMediaActivity implements View.OnClickListener, MediaFolderListAdapter.ItemClickListener, MediaFolderContract.MediaFolderView {
    private static final String TAG = "MediaCatalogActivity";

    /**
     * Checked in onActivityResult; its value 1000 equals
     * MediaFolderContract.REQUEST_CODE_MEDIA_FILE, the code the presenter passes to
     * MediaFileActivity.launch.
     */
    public static final int REQUEST_CODE = 1000;

    /**
     * Intent extra holding a MediaFolderContract catalog type; when it is absent, initData falls
     * back to CATALOG_TYPE_IMAGE.
     */
    public static final String CATALOG_TYPE_KEY = "catalog_type";

    private RecyclerView recyclerView;
    private MediaFolderListAdapter adapter;
    /**
     * Read once in initData; it picks the presenter's query and the empty-hint text and image.
     */
    private int catalogType;

    private LinearLayout emptyHintLayout;
    private TextView emptyHintText;
    private ImageView emptyHintImage;

    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private MediaFolderContract.MediaFolderPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_sdk_album_media_folder_activity_layout);
        initViews();
        initData();
    }

    /**
     * Must run before initData, because the presenter's callback touches the adapter, the grid and
     * the loading and empty-hint views bound here.
     */
    private void initViews() {
        findViewById(R.id.go_back_iv).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_tv)).setText(getString(R.string.mcloud_sdk_album_select_album_folder));
        ((TextView) findViewById(R.id.select_all_tv)).setVisibility(View.INVISIBLE);

        recyclerView = (RecyclerView)findViewById(R.id.media_folder_lv);
        emptyHintLayout = (LinearLayout) findViewById(R.id.empty_hint_layout);
        emptyHintText = (TextView) findViewById(R.id.empty_hint_tv);
        emptyHintImage = (ImageView) findViewById(R.id.empty_hint_iv);

        loadingLayout=(LinearLayout) findViewById(R.id.loading_layout);
        loadingImage=(ImageView) findViewById(R.id.iv_loading);
        GlideImageLoader.create(loadingImage).loadLocalImage(R.drawable.mcloud_sdk_common_common_loading,0);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MediaFolderListAdapter(this);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        // The span count of 2 matches the GridLayoutManager above; 19 dp is converted to pixels
        // for the current screen density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(this,19), false));
    }

    private void initData() {
        catalogType = getIntent().getIntExtra(CATALOG_TYPE_KEY, MediaFolderContract.CATALOG_TYPE_IMAGE);
        // The presenter receives this activity as its view and the application context for its
        // folder queries.
        presenter=new MediaFolderPresenterImpl(this,catalogType,getApplicationContext());
        if (checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            presenter.loadFolders();
        } else {
            // Loading waits for onRequestPermissionsResult, which only reacts to this request code
            // 100.
            requestPermissions(100,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100 :
                // Only the first result is checked because a single permission was requested; an
                // empty result array counts as denied and closes the screen.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted2();
                } else{
                    onPermissionDenied2();
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so cancelled or unrelated results leave the folder list open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            finish();
        }
    }

    @Override
    public void onPermissionGranted2() {
        // The presenter is only set in initData; the check skips loading while it is still null.
        if(presenter!=null) {
            presenter.loadFolders();
        }
    }

    @Override
    public void onFoldersLoaded(List<UploadTaskInfo> folders) {
        // The list must not be null, since its size is read here and below.
        Logger.d(TAG, "loadFolderInfoSuccess : " + folders.size());
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
        // A non-empty list replaces the adapter's data and shows the grid; an empty one hides the
        // grid and shows the empty hint.
        if (folders.size() > 0) {
            adapter.setFolders(folders);

            recyclerView.setVisibility(View.VISIBLE);
            emptyHintLayout.setVisibility(View.GONE);
        } else {
            emptyHintLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // Any catalog type other than CATALOG_TYPE_IMAGE gets the video hint text and image.
            if (catalogType == MediaFolderContract.CATALOG_TYPE_IMAGE) {
                emptyHintText.setText(getString(R.string.mcloud_sdk_album_picture_empty_hint));
                emptyHintImage.setImageResource(R.drawable.mcloud_sdk_album_img_empty);
            } else {
                emptyHintText.setText(getString(R.string.mcloud_sdk_album_video_empty_hint));
                emptyHintImage.setImageResource(R.drawable.mcloud_sdk_album_video_empty);
            }
        }
    }

    @Override
    public void onClick(View v) {
           // Only the go-back icon registers this listener, so every click here is a back tap,
           // routed to onPermissionDenied.
           this.onPermissionDenied();
    }

    @Override
    public void onFolderClick(UploadTaskInfo folderInfo) {
        Logger.d(TAG,"onItemClick");
        // This activity is passed as the context from which the folder's file screen is launched.
        presenter.openFolder(this,folderInfo);
    }

    /**
     * Starts this screen with plain startActivity, so nothing is returned to the caller;
     * catalogType should be one of the MediaFolderContract catalog constants.
     */
    public static void start(Context activity, int catalogType) {
        Logger.d(TAG, "show : MediaCatalogActivity");
        Intent intent = new Intent(activity, MediaFolderActivity.class);
        intent.putExtra(CATALOG_TYPE_KEY, catalogType);
        activity.startActivity(intent);
    }
}
