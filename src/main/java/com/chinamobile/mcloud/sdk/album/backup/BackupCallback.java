/*
 * Abstract base for backup callbacks. It gives subclasses a network-permission check and access to
 * the shared backup progress held by BackupTaskManager. Subclasses supply the start, result, stop
 * and retry hooks.
 */
package com.chinamobile.mcloud.sdk.album.backup;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.chinamobile.mcloud.sdk.album.sync.BackupTaskManager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class BackupCallback<T> implements SimpleCallback<T> {
    public static final int RESULT_ALLOWED = 0X01;
    public static final int RESULT_DENIED = 0X00;

    /**
     * Returns RESULT_ALLOWED only when there is at least a mobile connection and either the
     * album's Wi-Fi-only preference is off or Wi-Fi is up. For example, a mobile-only connection
     * with Wi-Fi-only on yields RESULT_DENIED.
     */
    public int checkNetwork(Context context) {
        // status 2: network available, status 3: Wi-Fi available
        boolean allowed = NetCompat.getStatus() >= NetCompat.STATUS_MOBILE
                && (!Preferences.getInstance(context).optAlbum().getIsWifiOnly()
                || NetCompat.getStatus() >= NetCompat.STATUS_WIFI);
        return allowed ? RESULT_ALLOWED : RESULT_DENIED;
    }

    public BackupProgress getController(Context context) {
        // Every caller gets the progress object owned by the BackupTaskManager singleton, so all
        // callbacks observe the same state.
        return BackupTaskManager.getInstance(context).getProgress();
    }

    public abstract void onStart();

    public abstract void onResult(@NonNull T results);

    public abstract void onStop();

    public abstract void onRetry();


    /**
     * The marker has source retention, so it is discarded at compile time and cannot be read
     * through reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.METHOD})
    public @interface CallbackTarget {
    }
}
