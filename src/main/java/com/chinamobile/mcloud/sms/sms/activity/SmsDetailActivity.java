/*
 * Screen that hosts either the local or the backed-up SMS list fragment, chosen by the intent's
 * "type" extra, under a title bar with a back button and a select-all toggle. init uses the title
 * and toggle views found in bindView, so bindView must run first. The fragment reports selection
 * changes through onSelectionChanged, which updates the title count and the toggle label. The
 * toggle in turn calls fragment.setAllChecked. The toggle starts hidden, and setRightVisible is
 * the public hook for showing it. Leaving the screen clears the SmsProviderHelper caches.
 */
package com.chinamobile.mcloud.sms.sms.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.common.base.mvp.base.BaseFragmentActivity;
import com.chinamobile.mcloud.common.util.ViewHelper;
import com.chinamobile.mcloud.common.view.TitleLayout;
import com.chinamobile.mcloud.sms.R;
import com.chinamobile.mcloud.sms.module.query.SmsProviderHelper;
import com.chinamobile.mcloud.sms.sms.adapter.SmsAdapter;
import com.chinamobile.mcloud.sms.sms.fragment.CloudSmsFragment;
import com.chinamobile.mcloud.sms.sms.fragment.LocSmsFragment;
import com.chinamobile.mcloud.sms.sms.fragment.SmsFrament;
import com.huawei.tep.utils.Logger;

public class SmsDetailActivity extends BaseFragmentActivity implements View.OnClickListener, SmsAdapter.OnChangeListener {

    /**
     * Matched against the "type" extra; any value other than TYPE_LOCAL selects the cloud list.
     */
    public static final int TYPE_LOCAL = 0;

    public static final int TYPE_CLOUD = 1;

    private int sourceType;

    private SmsFrament fragment;

    private String title;

    private TitleLayout titleLayout;

    private TextView rightButton;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_left) {
            finish();
        } else if (id == R.id.tv_title_right) {
            // The label text itself holds the toggle state: "全选" means nothing is fully selected
            // yet, so a tap checks everything and flips the label to "取消"; any other label
            // unchecks everything.
            if (TextUtils.equals(rightButton.getText(), "全选")) {
                rightButton.setText("取消");
                fragment.setAllChecked(true);
            } else {
                rightButton.setText("全选");
                fragment.setAllChecked(false);
            }
        }
    }

    public void setRightVisible(boolean show) {
        // The guard covers calls made before bindView has found the button.
        if (rightButton != null) {
            rightButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSelectionChanged(int selectedCount, boolean selectAll) {
        Logger.d("smsdev: onSelected: " + selectedCount);
        // Example: 3 selected gives title + "(3)"; 0 selected leaves the plain title.
        String amount = selectedCount > 0 ? "(" + selectedCount + ")" : "";
        titleLayout.setText(R.id.tv_title_title, title + amount);
        // Keeps the toggle label in step with the list when the user selects items one by one
        // rather than through the toggle.
        rightButton.setText(selectAll ? "取消" : "全选");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mcloud_sdk_common_activity_abs_content;
    }

    @Override
    protected void bindView() {
        super.bindView();
        titleLayout = ViewHelper.findView(this, R.id.tl_title);
        rightButton = ViewHelper.findView(this, R.id.tv_title_right);
        ViewHelper.setOnClick(this, R.id.iv_title_left, this);
        ViewHelper.setOnClick(this, R.id.tv_title_right, this);
    }

    @Override
    protected void init() {
        if (getIntent() != null) {
            // A missing extra defaults to 0, which opens the local list.
            sourceType = getIntent().getIntExtra("type", 0);
        }
        if (sourceType == TYPE_LOCAL) {
            title = "本地短彩信";
            fragment = new LocSmsFragment();
        } else {
            title = "已备份的短彩信";
            fragment = new CloudSmsFragment();
        }
        titleLayout.setText(R.id.tv_title_title, title);
        // Hidden until setRightVisible(true) is called.
        rightButton.setVisibility(View.GONE);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of losing the transaction if the activity is later restored from that state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cloud fragment gets the result, through its restore default-app handler.
        if (fragment != null && (fragment instanceof CloudSmsFragment)) {
            ((CloudSmsFragment) fragment).onRestoreDefaultAppResult(requestCode, resultCode);
        }
    }

    @Override
    public void finish() {
        // Runs on every exit path, including the back button in the title bar, before the activity
        // closes.
        SmsProviderHelper.clearCaches();
        super.finish();
    }
}
