/*
 * Base activity that shows messages as toasts and wraps Android runtime-permission calls for its
 * subclasses. checkPermissions and requestPermissions go through ActivityCompat. The answer
 * arrives in onRequestPermissionsResult, which calls the onPermissionGranted2 or
 * onPermissionDenied2 hooks for request code 100, and subclasses override those hooks.
 */
package com.chinamobile.mcloud.sdk.album.upload;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.chinamobile.mcloud.common.view.McloudToast;
import com.chinamobile.mcloud.sdk.album.base.PermissionAwareView;

public class BaseMediaActivity extends FragmentActivity implements PermissionAwareView {
    /**
     * Request code matched in onRequestPermissionsResult. A result with any other code passes
     * through without action.
     */
    public final int permissionRequestCode = 100;


    @Override
    public void setMode(int resId) {
        // Takes a string resource id and shows it as a toast. It does not switch any mode.
        McloudToast.showToast(getApplicationContext(), resId);
    }

    @Override
    public void showMessage(String message) {
        McloudToast.showToast(getApplicationContext(), message);

    }

    @Override
    public void dismissPanel() {

    }

    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onPermissionDenied() {
        // Denial through this callback closes the screen. onPermissionDenied2 only shows a
        // message.
        finish();
    }

    @Override
    public boolean checkPermissions(String... strings) {
        // Returns true only if every permission is granted. With no arguments the loop is skipped
        // and the result is true.
        for (String permission : strings) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void requestPermissions(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the first grant result decides the outcome, so a request for several
            // permissions counts as granted when just the first one is.
            case permissionRequestCode:
                // 请求被中断时 grantResults 可能为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted2();
                } else {
                    onPermissionDenied2();
                }
                break;

            default:
                break;
        }
    }

    public void onPermissionGranted2() {
    }

    public void onPermissionDenied2() {
        showMessage("权限未开启");
    }
}
