/*
 * Concrete album backup launcher. It inflates its layout as the root view and builds a tab
 * presenter that uses the layout's bottom bar and shows user info. It places the presenter's view
 * in the launcher container, then sets up a title bar without a select button, the select bar and
 * the add panel.
 */
package com.chinamobile.mcloud.sdk.album.launcher;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.sdk.album.R;
import com.chinamobile.mcloud.sdk.album.base.AlbumBackupBaseActivity;
import com.chinamobile.mcloud.sdk.album.main.AlbumBackupPresenter;
import com.chinamobile.mcloud.sdk.album.main.view.LayoutStyle;
import com.chinamobile.mcloud.sdk.album.main.view.TabBarStyle;

public class AlbumBackupLauncherActivity extends AlbumBackupBaseActivity {

    private LinearLayout launcherContainer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the content view, and before initSelectBar, which
        // needs tabPresenter.
        initTabContainer();
        initTitleBar(R.id.title_bar, getString(R.string.mcloud_sdk_albumBackup_title), false);
        initSelectBar(R.id.select_bar);
        initAddPanel(R.id.iv_center_add);
    }

    @Override
    protected View createContentView() {
        // Inflated without a parent, so setContentView in the base class supplies the root's
        // layout params. Assigning rootLayout here lets later setup find views in it and add the
        // panel to it.
        rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mcloud_sdk_album_launcher_activity, null);
        return rootLayout;
    }

    private void initTabContainer() {
        launcherContainer = (LinearLayout) findViewById(R.id.launcher_container);
        tabPresenter = new AlbumBackupPresenter(this, TabBarStyle.FILL, (LinearLayout) ViewHelper.findView(rootLayout, R.id.mcloud_sdk_album_details_bottombar), LayoutStyle.WITH_USER_INFO);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = tabPresenter.getView();
        view.setLayoutParams(params);
        launcherContainer.addView(view);
    }

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
