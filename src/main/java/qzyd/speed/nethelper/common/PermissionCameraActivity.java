/*
 * Opens the scanning screen only once the camera permission is held, then removes itself from the
 * back stack. If the permission is missing, it first shows a dialog. Confirming starts the system
 * permission request, and the scanner opens only after a grant; cancelling or denying finishes the
 * activity. It sets no content view, so the dialog is its only visible UI.
 */
package qzyd.speed.nethelper.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import qzyd.speed.nethelper.MipcaActivityCaptureActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.utils.ToastUtils;

public class PermissionCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The permission is checked only in onCreate, so a permission granted elsewhere while this
        // activity is open is not picked up until the activity is created again.
        final boolean isHasCameraPermission = XXPermissions.isHasPermission(this, Manifest.permission.CAMERA);
        //判断是否有权限
        if (!isHasCameraPermission) {
            //如果没有权限就先弹窗询问，同意后再申请权限
            final DialogNormal dialogNormal = new DialogNormal(this);
            // Tapping outside does not close the dialog, so the user has to answer it with one of
            // the two buttons.
            dialogNormal.setCancelableOnTouchOutside(false);
            dialogNormal.setTitle(16, getString(R.string.permissionCarmeaTitle));
            dialogNormal.setContent(getString(R.string.permissionCarmeaContent));
            dialogNormal.setLeftBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogNormal.dismiss();
                    finish();
                }
            });
            dialogNormal.setRightBtn("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogNormal.dismiss();
                    XXPermissions.with(PermissionCameraActivity.this)
                        .permission(Manifest.permission.CAMERA)
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                gotoCameraActivity();
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                //拒绝后去到设置
                                XXPermissions.gotoPermissionSettings(PermissionCameraActivity.this);
                                // After sending the user to the settings screen, this activity
                                // finishes, so returning from settings does not bring the request
                                // back.
                                ToastUtils.showToastShort("拒绝授权将无法使用拍照功能");
                                finish();
                            }
                        });
                }
            });
            dialogNormal.show();
        }
        else {
            //有权限
            gotoCameraActivity();
        }
    }


    private void gotoCameraActivity() {
        Intent intentScan = new Intent(this, MipcaActivityCaptureActivity.class);
        // If the scanner is already in the task, activities above it are closed instead of another
        // copy being stacked. The scanner's result goes to this activity's caller.
        intentScan.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // The caller's extras are copied across so the scanner receives whatever options this
        // activity was launched with. With no extras, the intent is sent without any.
        if (getIntent() != null && getIntent().getExtras() != null) {
            intentScan.putExtras(getIntent().getExtras());
        }
        startActivity(intentScan);
        finish();
    }
}
