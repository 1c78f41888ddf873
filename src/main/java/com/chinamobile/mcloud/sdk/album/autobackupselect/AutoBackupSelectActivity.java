/*
 * Shows the screen where the user picks local folders for automatic backup. onCreate inflates the
 * layout and hands its container to a presenter. The presenter loads folders only once write
 * access to external storage is held. The folder type travels as the "folder_type" int extra set
 * by start. If access is missing, it is requested with code 100 and loading resumes in
 * onRequestPermissionsResult.
 */
package com.chinamobile.mcloud.sdk.album.autobackupselect;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.upload.BaseMediaActivity;

public class AutoBackupSelectActivity extends BaseMediaActivity {

    private AutoBackupSelectPresenter presenter;

    /**
     * Callers should open the screen through this method so that the presenter finds the
     * "folder_type" extra it reads on load.
     */
    public static void start(Context context, int folderType) {
        Intent intent = new Intent(context, AutoBackupSelectActivity.class);
        intent.putExtra("folder_type", folderType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mloud_sdk_ablum_activity_auto_backup_select);
        initData();
    }

    private void initData() {
        presenter = new AutoBackupSelectPresenter(this, ViewHelper.findView(this, R.id.ll_container));
        if(checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})){
            // A missing extra falls back to 0, which the presenter treats like any type other than
            // 1.
            presenter.loadFolders(getIntent().getIntExtra("folder_type", 0));
        } else {
            requestPermissions(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both the request code and the current permission state are checked, so a denial leaves
        // the list empty and nothing is loaded.
        if (requestCode == 100 && checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            presenter.loadFolders(getIntent().getIntExtra("folder_type", 0));
        }
    }
}
