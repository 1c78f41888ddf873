/*
 * Runs the SMS main screen. On the very first launch, on devices that need manual permission
 * setup, it first shows a guide layout; otherwise it goes straight to the main layout. From the
 * main layout it requests the SMS permissions. Grant and denial callbacks both lead to
 * checkPermissions, which either shows a numbered list of missing permissions or initializes the
 * SDK, checks the overlay permission and starts InitTask. InitTask loads the contact, conversation
 * and recipient caches off the main thread, then builds the single conversation page. The view
 * fields are only filled by initData, so they are null while the guide layout is showing.
 */
package com.cmic.aisms.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.aisms.sdk.AISMSOption;
import com.chinamobile.aisms.sdk.AISMSSDK;
import com.chinamobile.aisms.sdk.SmsTemplateOption;
import com.chinamobile.aisms.sdk.TyrzTokenData;
import com.cmic.aisms.R;
import com.cmic.aisms.adapter.ASMainTabAdapter;
import com.cmic.aisms.base.ASPermissionActivity;
import com.cmic.aisms.data.ASConversation;
import com.cmic.aisms.data.ASRecipientIdCache;
import com.cmic.aisms.data.Contact;
import com.cmic.aisms.fragment.ASConversationListFragment;
import com.cmic.aisms.fragment.ASConversationListFragmentForLeP;
import com.cmic.aisms.ui.sms.DefaultSmsHelper;
import com.cmic.aisms.utils.ActivityRegistry;
import com.cmic.aisms.utils.PermissionSettingsHelper;
import com.cmic.aisms.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信主界面，请求所需权限后初始化SDK并显示会话列表
 */
public class ASSMSActivity extends ASPermissionActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private RelativeLayout tipsLayout;
    private TextView tipsText;
    private TextView guideSetupText;
    private TextView guideHideText;
    private TextView guideConfirmText;

    private Button tipsConfirmButton;
    private ImageView backButton;
    private ASConversationListFragment conversationFragment;
    private ASConversationListFragmentForLeP conversationFragmentForLeP;
    /**
     * Read from the launching intent in onCreate and passed unchanged to TyrzTokenData in initSdk;
     * null if the extra is missing.
     */
    private String authId = "";
    private String authKey = "";
    private boolean initialized;
    private boolean testEnvironment;
    /**
     * Passed to Color.parseColor for the toolbar and to both fragments, so it must be a colour
     * string parseColor accepts, or showMainView throws.
     */
    private String themeColor = "";
    private String toolbarText = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authId = getIntent().getStringExtra("AUTH_ID_STR");
        authKey = getIntent().getStringExtra("AUTH_KEY_STR");
        themeColor = getIntent().getStringExtra("THEME_COLOR_STR");
        toolbarText = getIntent().getStringExtra("TOOLBAR_TEXT_STR");
        ActivityRegistry.getInstance().addActivity(this);

        // canReadSms is true only on the first call ever, because it clears its stored flag. For
        // example, a first launch on a device needing manual setup shows the guide; a second
        // launch goes directly to showMainView.
        if (canReadSms()) {
            if (PermissionSettingsHelper.needsManualSetup()) {
                setContentView(R.layout.as_tips_layout);
                // Only wires the three guide links; initData is not run here, so the main views
                // stay unset until showMainView replaces this layout.
                getContactCount();
            } else {
                showMainView();
            }
        } else {
            showMainView();
        }
    }

    @Override
    protected void initViews() {
        // Request code 0 is the only code the permission callbacks below act on.
        checkAndRequestPermissions(0, SMS_PERMISSIONS, PERMISSION_CODES);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_toolbar_text)).setText(toolbarText);
        viewPager = (ViewPager) findViewById(R.id.vp_main);
        tipsLayout = (RelativeLayout) findViewById(R.id.rl_tips);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        tipsConfirmButton = (Button) findViewById(R.id.btn_tips_confirm);
        backButton = (ImageView) findViewById(R.id.iv_back);
        // The tips button gets its listener later, in showPermissionTips, because its action
        // depends on the denied permissions.
        backButton.setOnClickListener(this);
    }

    /**
     * 是否首次启动，首次调用后标记为已启动
     */
    public boolean canReadSms() {
        // A missing "FIRST" key defaults to true, so a fresh install counts as a first start;
        // commit writes synchronously, so the flag is stored before the method returns.
        SharedPreferences sharedPref = getSharedPreferences("FIRST_START", Context.MODE_PRIVATE);
        Boolean isFirst = sharedPref.getBoolean("FIRST", true);

        if (isFirst) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("FIRST", false);
            editor.commit();
            return true;
        } else {
            return false;
        }

    }

    private void getContactCount() {
        guideSetupText = (TextView) findViewById(R.id.tv_guide_to_setup);
        guideHideText = (TextView) findViewById(R.id.tv_guide_to_hide);
        guideConfirmText = (TextView) findViewById(R.id.tv_guide_to_confirm);
        guideSetupText.setOnClickListener(this);
        guideHideText.setOnClickListener(this);
        guideConfirmText.setOnClickListener(this);
    }

    private void hasPhoneIdentity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("已经开启通知类短信权限？");
        // A null listener just dismisses the dialog, leaving the guide layout in place.
        builder.setNegativeButton("还没有", null);
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showMainView();
            }
        });
        builder.show();
    }

    private void showIgnoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.warning);
        builder.setTitle("确定忽略吗?");
        builder.setMessage("忽略可能导致短信功能不能正常使用！");
        builder.setNegativeButton("再看看", null);
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showMainView();
            }
        });
        builder.show();
    }

    /**
     * 主页面显示
     */
    private void  showMainView() {
        // Swaps in the main layout, replacing the guide if it was shown; every findViewById in
        // initData depends on this happening first.
        setContentView(R.layout.as_activity_main);
        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        initData();
        initViews();
    }

    private void initTabs() {
        List<Fragment> fragments = new ArrayList<>();

        conversationFragment = ASConversationListFragment.newInstance(false,themeColor);
        conversationFragmentForLeP = ASConversationListFragmentForLeP.newInstance(false,themeColor);
        // Both fragments are created, but only one is added: the LeP variant when the device model
        // contains "Letv", the standard one otherwise.
        final boolean isLetv = getDeviceModel().contains("Letv");
        fragments.add(isLetv ? conversationFragmentForLeP : conversationFragment);

        ASMainTabAdapter adapter = new ASMainTabAdapter(this.getSupportFragmentManager(), fragments, null);

        viewPager.setAdapter(adapter);

        // On the first initialization only, the visible list is refreshed once after 3000 ms. The
        // flag is saved right away, so later starts skip the delayed refresh. isFinishing guards
        // against touching a fragment after the activity starts closing.
        if (!PreferenceUtils.getBoolean2(getContext(),"HAS_FIRST_INIT")) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        if (isLetv) {
                            conversationFragmentForLeP.refreshList();
                        } else {
                            conversationFragment.refreshList();
                        }
                    }
                }
            }, 3000);
            PreferenceUtils.putBoolean2(getContext(),"HAS_FIRST_INIT", true);
        }

        initialized = true;
    }

    private void checkPermissions() {
        // An empty denied list means every requested permission was granted, so setup continues.
        if (getDeniedPermissions().size() == 0) {
            showAllPermissionsGranted();
        } else {
            showPermissionTips();
        }
    }

    private void showAllPermissionsGranted() {
        // Runs SDK setup and the overlay check synchronously on the main thread; InitTask then
        // builds the tabs once its background work finishes.
        tipsLayout.setVisibility(View.GONE);
        initSdk();
        checkOverlayPermission();
        new InitTask().execute();
    }

    private void showPermissionTips() {
        StringBuffer buffer = new StringBuffer(getString(R.string.as_tips_permission));
        // The tips text is the header string followed by one formatted item per denied permission,
        // numbered from 1. Two denied permissions produce items 1 and 2.
        List<String> deniedPermissionNames = new ArrayList<>(getDeniedPermissionNames());
        int i = 1;
        for (String permissionName : deniedPermissionNames) {
            buffer.append(String.format(getString(R.string.as_tips_no_permission_item), i, permissionName));
            i++;
        }
        tipsLayout.setVisibility(View.VISIBLE);
        tipsText.setText(buffer.toString());

        // Replaces any earlier listener each time the tips are shown. The button opens the vendor
        // settings page when manual setup is needed, and the app settings otherwise.
        tipsConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToastRes(R.string.as_tips_permission_try_count);
                if (PermissionSettingsHelper.needsManualSetup()) {
                    PermissionSettingsHelper.openSettings(ASSMSActivity.this);
                } else {
                    openAppSettings();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 1000, the tips panel hides only if the app is now the default SMS app. For
        // 3020, the stored denials are cleared before rechecking, but only when every SMS
        // permission is now held. Any other code is ignored.
        if (requestCode == 1000) {
            if (DefaultSmsHelper.isDefaultSmsApp(getContext())) {
                tipsLayout.setVisibility(View.GONE);
                showToast("设置默认短信应用成功");
            }
        } else if (requestCode == 3020) {
            if (hasAllPermissions(SMS_PERMISSIONS)) {
                clearDeniedPermissions();
                checkPermissions();
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_guide_to_setup) {
            PermissionSettingsHelper.openSettings(this);
        } else if (v.getId() == R.id.tv_guide_to_hide) {
            showIgnoreDialog();
        } else if (v.getId() == R.id.tv_guide_to_confirm) {
            hasPhoneIdentity();
        }
    }

    @Override
    protected void onPermissionsGranted(int requestCode, int subCode, List<String> perms) {
        // Grant and denial both defer to checkPermissions, which decides from the current denied
        // list rather than from this callback's arguments.
        switch (requestCode) {
            case 0:
                checkPermissions();
                break;
        }
    }

    @Override
    protected void onPermissionDenied(int requestCode, int subCode, String perm) {
        switch (requestCode) {
            case 0:
                checkPermissions();
                break;
        }
    }

    private void initSdk() {
        // The token data gets the intent's id and key; its third argument is null.
        AISMSOption option = new AISMSOption().setTyrzTokenData(new TyrzTokenData(authId, authKey, null));
        // The test-environment flag is read and written back as read, then handed to the SDK
        // through setIsOne.
        testEnvironment = PreferenceUtils.getBoolean2(getContext(),"is_test_environment");
        PreferenceUtils.putBoolean2(getContext(),"is_test_environment", testEnvironment);
        AISMSSDK.getInstance().setIsOne(testEnvironment);
        option.setInitSmsTemlate(AISMSOption.INIT_TEMPLATE_ALL);
        option.setInitMP(true);
        // The template card colour is fixed here and does not follow themeColor.
        option.setSmsTemplateOption(new SmsTemplateOption().setShowViewTime(true).setCardColor("#48c0be"));
        AISMSSDK.getInstance().init(getApplicationContext(), option);
    }

    /**
     * 检查悬浮框权限状态
     */
    private void checkOverlayPermission() {
        // Overlay permission is checked only on API level M and above. When no activity can handle
        // the overlay settings intent, a toast explains where to enable it instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // 进入设置-应用-应用信息-(你的app)-高级-‘显示在其他应用的上层’中，打开此权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));

                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(ASSMSActivity.this, "若需开启弹窗功能，请在设置页面开启悬浮窗权限", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * This is a non-static inner task, so it keeps a reference to the activity until onPostExecute
     * runs.
     */
    class InitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The three caches are initialized one after another on the background thread, using
            // the application context.
            Contact.init(getApplicationContext());
            ASConversation.init(getApplicationContext());
            ASRecipientIdCache.init(getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the caches are ready; it relies on viewPager having
            // been set by initData.
            initTabs();
        }
    }

}
