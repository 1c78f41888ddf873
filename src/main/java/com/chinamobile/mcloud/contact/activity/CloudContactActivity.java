/*
 * Hosts CloudContactFragment in fl_cloud_contact under a title bar whose only wired control is the
 * back arrow. updateTitleCount rebuilds the title from the string resource each time, so a count
 * of 12 shows the title text followed by "(12)" and a later call replaces it rather than
 * appending.
 */
package com.chinamobile.mcloud.contact.activity;

import android.view.View;

import com.chinamobile.mcloud.common.base.mvp.base.BaseFragmentActivity;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.view.TitleLayout;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.fragment.CloudContactFragment;

/**
 * The contacts in the cloud: a title with their count above the cloud contact list.
 */
public class CloudContactActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TitleLayout titleLayout;

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_contact_activity_cloud_contact;
    }

    @Override
    protected void bindView() {
        titleLayout = ViewHelper.findView(this, R.id.tl_title);
        ViewHelper.setOnClick(this, R.id.iv_title_left, this);
    }

    @Override
    protected void init() {
        titleLayout.setText(R.id.tv_title_title, getString(R.string.mcloud_sdk_contact_cloud_contact_title));
        // Adds the fragment only when none is there; after recreation the fragment manager
        // restores the old one, and adding again would stack a second list.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_cloud_contact) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_cloud_contact, new CloudContactFragment())
                    .commit();
        }
    }

    public void updateTitleCount(int count) {
        titleLayout.setText(R.id.tv_title_title, getString(R.string.mcloud_sdk_contact_cloud_contact_title) + "(" + count + ")");
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so other ids are ignored.
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
