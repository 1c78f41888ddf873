/*
 * Checks runtime permissions and, when one is missing, asks for the whole set through a retained
 * fragment added to the Activity. with builds a Request; requestEachCombined sets the names,
 * subscribeOn and observeOn pick threads, and requestPermissions starts the flow, which always
 * moves to the main thread before touching the fragment manager. Whether the permissions were
 * already held or the user answered the dialog, the callback gets a single Permission for the set.
 */
package com.chinamobile.mcloud.common.module.permissioncompat;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinamobile.mcloud.common.module.permissioncompat.callback.PermissionCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.schedule.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runtime permission requests for an Activity. The request goes through a headless fragment; the
 * combined result is handed to the callback on the observeOn thread.
 */
public final class PermissionCompat {

    private static final String FRAGMENT_TAG = "PermissionCompat";
    private static final int REQUEST_CODE = 0x4d43;

    private PermissionCompat() {
    }

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // Before Android 6.0 permissions are granted at install, so every check passes; an empty
        // list also passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static class Request {
        private final Activity activity;
        private String[] permissions = new String[0];
        /**
         * Both executors default to the main thread executor, which runs inline when already on
         * the main thread.
         */
        private Executor subscribeOn = Schedulers.mainThread();
        private Executor observeOn = Schedulers.mainThread();

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestEachCombined(String... permissions) {
            // Replaces any earlier set rather than adding to it.
            this.permissions = permissions;
            return this;
        }

        public Request subscribeOn(Executor executor) {
            this.subscribeOn = executor;
            return this;
        }

        public Request observeOn(Executor executor) {
            this.observeOn = executor;
            return this;
        }

        public void requestPermissions(final PermissionCallback callback) {
            subscribeOn.execute(new Runnable() {
                @Override
                public void run() {
                    // Fragment transactions and the permission dialog need the main thread, so
                    // only the first hop, to subscribeOn, is configurable.
                    Schedulers.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            request(callback);
                        }
                    });
                }
            });
        }

        private void request(final PermissionCallback callback) {
            // Already granted: no fragment is added and the result reports granted with no
            // rationale.
            if (hasSelfPermissions(activity, permissions)) {
                deliver(callback, new Permission(TextUtils.join(", ", permissions), true, false));
                return;
            }
            FragmentManager fm = activity.getFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            fragment.callback = callback;
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // Attaches the fragment now, because requestPermissions on a fragment not yet attached
            // to its Activity throws.
            fm.executePendingTransactions();
            // Reached only on Android 6.0 and later, because hasSelfPermissions returns true below
            // that.
            fragment.requestPermissions(permissions, REQUEST_CODE);
        }

        void deliver(final PermissionCallback callback, final Permission permission) {
            observeOn.execute(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onNext(permission);
                    }
                }
            });
        }
    }

    public static class RequestFragment extends Fragment {
        Request request;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps this instance, with its request and callback, across a configuration change
            // while the dialog is showing.
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // A fragment whose request field is unset, such as one the framework recreated,
            // ignores the result.
            if (requestCode != REQUEST_CODE || request == null) {
                return;
            }
            // An empty permissions array leaves granted false.
            boolean granted = permissions.length > 0;
            boolean rationale = false;
            List<String> names = new ArrayList<>();
            // Example: permissions {a, b} with results {GRANTED, DENIED} give name "a, b", granted
            // false and rationale taken from b alone; a results array shorter than permissions
            // counts the missing entries as denied.
            for (int i = 0; i < permissions.length; i++) {
                names.add(permissions[i]);
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    rationale |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            request.deliver(callback, new Permission(TextUtils.join(", ", names), granted, rationale));
            // Removes itself after delivering, so the next request adds a fresh fragment under the
            // same tag.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
