/*
 * Contract for a view that checks and requests permissions, reports the outcome, dismisses a
 * panel, shows messages and sets a mode.
 */
package com.chinamobile.mcloud.sdk.album.base;

public interface PermissionAwareView {
    boolean checkPermissions(String... permissions);

    void requestPermissions(int requestCode, String... permissions);

    void onPermissionGranted();

    void onPermissionDenied();

    void dismissPanel();

    void showMessage(String msgResId);

    void setMode(int mode);
}
