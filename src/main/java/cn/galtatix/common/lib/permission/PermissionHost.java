/*
 * Contract that lets PermissionChecker read a screen's permissions and request code and call back
 * into it.
 */
package cn.galtatix.common.lib.permission;

import android.content.Context;

public interface PermissionHost {
  int getRequestCode();
  String[] getPermissions();
  void requestPermissions();
  void onPermissionGranted();
  Context getContext();
  PermissionCallback2 getCallback();
}
