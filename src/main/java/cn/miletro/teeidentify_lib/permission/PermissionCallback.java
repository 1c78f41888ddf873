package cn.miletro.teeidentify_lib.permission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.galtatix.common.lib.permission.PermissionCallback2;
import cn.galtatix.common.lib.permission.PermissionHost;

/**
 * A permission request of one fragment of the TEE screens. The fragment asks for it itself, so the
 * result comes back to its onRequestPermissionsResult, which hands it to PermissionHelper.
 */
public abstract class PermissionCallback<T extends Fragment> implements PermissionHost, PermissionCallback2 {

    protected T owner;

    public PermissionCallback(T owner) {
        this.owner = owner;
    }

    public abstract void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    @Override
    public void requestPermissions() {
        owner.requestPermissions(getPermissions(), getRequestCode());
    }

    @Override
    public Context getContext() {
        return owner.getContext();
    }

    @Override
    public PermissionCallback2 getCallback() {
        return this;
    }

    @Override
    public void onRequestPermissionsResult2(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        onPermissionsResult(requestCode, permissions, grantResults);
    }
}
