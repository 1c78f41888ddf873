// Stand-in for Permissions4M (com.joker.api, a runtime-permission library not on Maven Central).
package com.joker.api.wrapper;

import android.content.Intent;

public interface ListenerWrapper {
    interface PermissionRequestListener {
        void permissionGranted(int requestCode);

        void permissionDenied(int requestCode);

        void permissionRationale(int requestCode);
    }

    interface PermissionPageListener {
        void pageIntent(int requestCode, Intent pageIntent);
    }
}
