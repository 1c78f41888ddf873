/*
 * Base screen for reading an ID card over NFC; a subclass supplies an IdCardHost, which provides
 * the reader, a result Handler and the verify-4x option. The reader is attached in onCreate and
 * then receives onResume, onPause, onNewIntent and close from the matching lifecycle calls. Its
 * own onCreate is called from the permission callback's onPermissionGranted. Results reach the
 * host's Handler as a single message through postResult. A top tip view is embedded under the
 * title bar and toggled by showTip, while a bottom toast is built after the first layout.
 */
package cn.galtatix.lib_open.ui.lib_idcard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galtatix.common.lib.permission.PermissionActivity;
import cn.galtatix.common.lib.permission.PermissionChecker;
import cn.galtatix.common.lib.util.DeviceUtils;
import cn.galtatix.common.lib.util.LayoutHolder;
import cn.galtatix.common.lib.util.LogUtils2;
import cn.galtatix.common.lib.util.StatusBarHelper;
import cn.galtatix.common.lib.util.ToastUtils2;
import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.ui.lib_idcard.nfc.NfcCallback;
import cn.galtatix.lib_open.ui.lib_idcard.nfc.NoOpNfcCallback;

public abstract class ReadIDCardAbstractActivity extends FragmentActivity {
    private Handler handler;
    private IdCardToast topToast;
    private IdCardToast bottomToast;

    private IdCardHost host;
    private NfcCallback cardReader;
    private PermissionChecker permissionHelper;

    /**
     * Sends at most one message, because the handler is cleared after sending and later calls do
     * nothing. For example, a back press posts 108, and if the default back handling finishes the
     * activity, the second post of 108 from finish is dropped.
     */
    public void postResult(int what) {
        if (handler != null) {
            handler.obtainMessage(what).sendToTarget();
            handler = null;
        }
    }

    /**
     * -1 means no extra layout; a subclass returns a layout id to have it added at full size
     * inside R.id.root.
     */
    protected int getExtraLayoutId() {
        return -1;
    }

    /**
     * Drops the handler without sending, so later postResult calls are ignored.
     */
    public void releaseHandler() {
        handler = null;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.WHITE);
            StatusBarHelper.getInstance().setLightMode(window, true);
        }

        // before create layout, use host NFC card reader and attach to current activity
        host = createHost();
        if (host != null) {
            cardReader = host.getReader();
            handler = host.getHandler();
        }
        // Falling back to NoOpNfcCallback keeps cardReader non-null for the lifecycle forwards
        // until onDestroy.
        if (cardReader == null) {
            cardReader = new NoOpNfcCallback();
        }
        cardReader.attach(this);

        LayoutHolder layoutHolder = new LayoutHolder(this, R.layout.ctid_open_lib_idcard_read);
        final FrameLayout titleBar = (FrameLayout) layoutHolder.findView(R.id.titlebar_container);
        final View rootView = layoutHolder.getView();

        setContentView(rootView);

        TextView titleText = (TextView) layoutHolder.findView(R.id.title);
        titleText.setText(null);

        // configure verify 4x feature
        if (host != null && host.isVerify4xEnabled()) {
            layoutHolder.findView(R.id.verify_4x_tip).setVisibility(View.VISIBLE);
            View verify_4x = layoutHolder.findView(R.id.verify_4x);
            verify_4x.setVisibility(View.VISIBLE);
            verify_4x.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    host.attachActivity(ReadIDCardAbstractActivity.this);
                }
            });
        }

        // attach close event
        ImageView leftIcon = (ImageView) layoutHolder.findView(R.id.left_icon);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        // The top toast's view is never shown as a Toast here; it is added to the root, which must
        // be a RelativeLayout, just below the title bar, and stays invisible until showTip.
        topToast = new IdCardToast.Builder().build(getApplicationContext());
        View topToastView = topToast.getView();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, R.id.titlebar_container);
        ((RelativeLayout) rootView).addView(topToastView, lp);
        topToastView.setVisibility(View.INVISIBLE);

        ViewTreeObserver observer = rootView.getViewTreeObserver();
        // 只需要在第一次布局时初始化
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LogUtils2.debug("ctcdev", "getBottom: ======= " + titleBar.getBottom());
                bottomToast = new IdCardToast.Builder().resetGravity()
                        .setDuration(Toast.LENGTH_SHORT)
                        .setYOffset(titleBar.getBottom())
                        .build(getApplicationContext());
            }
        });

        int layoutId = getExtraLayoutId();
        if (layoutId != -1) {
            RelativeLayout parent = (RelativeLayout) layoutHolder.findView(R.id.root);
            LayoutHolder example = new LayoutHolder(this, layoutId);
            ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(example.getView(), lp1);
        }
        // Checks the INTERNET permission on each creation; request results come back through
        // onRequestPermissionsResult.
        permissionHelper = new PermissionChecker(new NetworkPermissionCallback(this));
        permissionHelper.checkPermissions();
    }

    @Override protected void onResume() {
        super.onResume();
        cardReader.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        cardReader.onPause();
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        postResult(108);
    }

    @Override public void finish() {
        super.finish();
        postResult(108);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The reader is closed and the field cleared, so the reader is not used after destruction
        // through this field.
        cardReader.close();
        cardReader = null;
    }

    public abstract IdCardHost createHost();

    public IdCardToast getBottomToast() {
        return bottomToast;
    }

    public void showTip(String tip) {
        if (topToast != null) {
            // A null or empty tip hides the view rather than showing blank text; the view keeps
            // its place as INVISIBLE.
            if (TextUtils.isEmpty(tip)) {
                topToast.getView().setVisibility(View.INVISIBLE);
            } else {
                topToast.getView().setVisibility(View.VISIBLE);
                topToast.showText(tip);
            }
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        cardReader.onNewIntent(intent);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to the permission checker created in onCreate.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Permission handler for INTERNET with request code 112; it starts the reader's onCreate when
     * granted and closes the screen when the result shows no usable network.
     */
    private static class NetworkPermissionCallback extends PermissionActivity<ReadIDCardAbstractActivity> {

        NetworkPermissionCallback(ReadIDCardAbstractActivity activity) {
            super(activity);
        }

        @Override public void onPermissionGranted() {
            activity.cardReader.onCreate();
        }

        @Override public String[] getPermissions() {
            return new String[] {
                Manifest.permission.INTERNET
            };
        }

        @Override public int getRequestCode() {
            return 112;
        }

        @Override public void onRequestPermissionsResult2(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (getRequestCode() == requestCode) {
                for (String permission : permissions) {
                    LogUtils2.debug("ctcdev", "onRequestPermissionsResult: " + permission);
                }
                for (int grantResult : grantResults) {
                    LogUtils2.debug("ctcdev", "onRequestPermissionsResult: " + grantResult);
                }
            }

            // Only the first granted entry counts, and ret then reflects whether the network is
            // available. No granted entry, including an empty result array, leaves ret false, so a
            // toast is shown and the activity finished; results for other request codes are
            // ignored.
            boolean ret = false;
            if (requestCode == getRequestCode()) {
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        ret = DeviceUtils.isNetworkAvailable(activity);
                        break;
                    }
                }
                if (!ret) {
                    ToastUtils2.showToast(activity, "网络不可用");
                    activity.finish();
                }
            }
        }
    }
}
