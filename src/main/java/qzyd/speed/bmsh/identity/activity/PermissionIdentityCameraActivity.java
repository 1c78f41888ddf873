/*
 * Gets camera permission before returning result code 2000 to the caller. If the permission is
 * already held, the activity sets 2000 and finishes right away. Otherwise it shows an explanatory
 * dialog that only closes through its buttons. Cancel finishes without setting a result, and
 * confirm starts the runtime request. A grant sets 2000, while a denial opens the app's permission
 * settings, shows a toast and finishes without a result.
 */
package qzyd.speed.bmsh.identity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.utils.ToastUtils;

public class PermissionIdentityCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set, so the activity only hosts the dialog. Every path below ends in
        // finish.
        if (!XXPermissions.isHasPermission(this, "android.permission.CAMERA")) {
            final DialogNormal dialogNormal = new DialogNormal(this);
            // Touching outside cannot dismiss the dialog, so the user has to pick one of the two
            // buttons, and both of them lead to finish.
            dialogNormal.setCancelableOnTouchOutside(false);
            dialogNormal.setTitle(16,getString(R.string.permissionCarmeaTitle));
            dialogNormal.setContent(getString(R.string.permissionCarmeaContent));
            dialogNormal.setLeftBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogNormal.dismiss();
                    PermissionIdentityCameraActivity.this.finish();
                }
            });
            dialogNormal.setRightBtn("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogNormal.dismiss();
                    XXPermissions.with(PermissionIdentityCameraActivity.this)
                            .permission("android.permission.CAMERA")
                            .request(new OnPermission() {

                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    // This uses the same code as the already-granted branch, so
                                    // the caller checks a single success value whichever way the
                                    // permission was obtained.
                                    setResult(2000);
                                    finish();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean never) {
                                    // 跳转到应用权限系统设置页面
                                    XXPermissions.gotoPermissionSettings(PermissionIdentityCameraActivity.this);
                                    ToastUtils.showToastShort("拒绝授权将无法使用拍照功能");
                                    // This finishes straight after starting the settings screen.
                                    // No result is set here, so the caller does not receive 2000
                                    // on this path.
                                    finish();
                                }
                            });
                }
            });
            dialogNormal.show();
        } else {
            setResult(2000);
            finish();
        }
    }



    private void gotoCameraActivity()
    {
        finish();
    }


    public interface gotoCameraListener {
        void gotoCamera();
    }
}
