/*
 * Runs a runtime permission check for a PermissionHost: checkPermissions either asks the host to
 * request permissions or reports them granted. The caller forwards the system result to
 * onRequestPermissionsResult, which hands it to the host's callback.
 */
package cn.galtatix.common.lib.permission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

  private PermissionHost host;

  public PermissionChecker(PermissionHost host) {
    this.host = host;
  }

  public void checkPermissions() {
    // With a null host both public methods do nothing, and neither callback fires.
    if(host == null){
      return;
    }
    // Below API 23, permissions are granted at install. Every listed permission is checked, and
    // the request is made if any of them is not granted.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !allGranted()){
      host.requestPermissions();
    } else {
      host.onPermissionGranted();
    }
  }

  /**
   * Stops at the first permission that is not granted; an empty permission list counts as all
   * granted.
   */
  private boolean allGranted() {
    for (String permission : host.getPermissions()) {
      if (ContextCompat.checkSelfPermission(host.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (host == null) {
      return;
    }
    PermissionCallback2 callback = host.getCallback();
    // A null callback drops the result without notice.
    if(callback != null){
      callback.onRequestPermissionsResult2(requestCode, permissions, grantResults);
    }
  }
}
