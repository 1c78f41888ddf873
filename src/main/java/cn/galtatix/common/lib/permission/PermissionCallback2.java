/*
 * Receives the raw permission results that PermissionChecker forwards.
 */
package cn.galtatix.common.lib.permission;

import android.support.annotation.NonNull;

public interface PermissionCallback2 {
  void onRequestPermissionsResult2(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
