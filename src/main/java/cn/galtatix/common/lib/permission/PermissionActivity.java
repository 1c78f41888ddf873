/*
 * Adapts an Activity into a PermissionHost that is its own PermissionCallback2, so
 * PermissionChecker can request permissions through ActivityCompat; subclasses supply the
 * permissions, request code, grant handling and result callback.
 */
package cn.galtatix.common.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import cn.galtatix.common.lib.util.ObjectUtils;

public abstract class PermissionActivity<T extends Activity> implements PermissionHost, PermissionCallback2 {

  public PermissionActivity(T activity){
    // unwrap wraps the activity in a WeakReference and reads it straight back, so the field holds
    // the same strong reference.
    this.activity = ObjectUtils.unwrap(activity);
  }

  protected T activity;

  @Override
  public void requestPermissions(){
    ActivityCompat.requestPermissions(activity, getPermissions(), getRequestCode());
  }

  @Override
  public Context getContext(){
    return activity;
  }

  @Override
  public PermissionCallback2 getCallback(){
    return this;
  }
}
