package cn.galtatix.common.lib.permission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * Asks for permissions only when needed, and passes results back to the host's callback.
 */
public class PermissionChecker {

  private PermissionHost host;

  public PermissionChecker(PermissionHost host) {
    this.host = host;
  }

  public void checkPermissions() {
    if(host == null){
      return;
    }
    // Below API 23, permissions are granted at install. Only the first permission is checked, so
    // if it is granted, the rest are treated as granted too.
    if(Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(host.getContext(), host.getPermissions()[0]) != PackageManager.PERMISSION_GRANTED){
      host.requestPermissions();
    } else {
      host.onPermissionGranted();
    }
  }

  /**
   * The activity must forward its own permission result here; a null host or callback drops it.
   */
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (host == null) {
      return;
    }
    PermissionCallback2 callback = host.getCallback();
    if(callback != null){
      callback.onRequestPermissionsResult2(requestCode, permissions, grantResults);
    }
  }
}
