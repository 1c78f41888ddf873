/*
 * Tests three rules without a server: how SyncManager2.parseSyncResult turns "key:value" lines
 * into ContentValues, how SimpleHttpCallback checks a response status, and how
 * BackupCallback.checkNetwork applies the album wifi-only preference. A network is faked by
 * setting the active NetworkInfo on the ConnectivityManager shadow. The last part checks that a
 * NetBus listener hears the switch to wifi once the connectivity broadcast is delivered.
 */
package com.chinamobile.mcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.chinamobile.mcloud.base.a.HttpResponse;
import com.chinamobile.mcloud.base.a.ab;
import com.chinamobile.mcloud.base.api.patch.SimpleHttpCallback;
import com.chinamobile.mcloud.base.api.patch.exception.HttpStatusException;
import com.chinamobile.mcloud.common.module.netstate.NetBus;
import com.chinamobile.mcloud.common.module.netstate.NetCompat;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.module.sync.SyncManager2;
import com.chinamobile.mcloud.sdk.album.backup.BackupCallback;
import com.chinamobile.mcloud.sdk.album.progress.BackupProgress;
import com.huawei.mcs.base.constant.McsError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Rules the backups rest on: the contacts sync result text, the HTTP status check of every
 * cloud request, and when album backup may use the network.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {

    @Test
    public void contactSyncResultTextMapsToLocalAndCloudCounts() {
        // add, replace and delete come back under loc-prefixed keys and serverAddIds keeps its
        // name. Both "unknown:9" and the line without a colon are dropped, which is why exactly
        // four values remain.
        ContentValues cv = SyncManager2.parseSyncResult("add:3\nreplace:1\ndelete:0\nserverAddIds:7\nunknown:9\nnocolon");
        assertEquals("3", cv.getAsString("locadd"));
        assertEquals("1", cv.getAsString("locreplace"));
        assertEquals("0", cv.getAsString("locdelete"));
        assertEquals("7", cv.getAsString("serverAddIds"));
        assertEquals(4, cv.size());
        // Null text gives null rather than an empty set of values.
        assertNull(SyncManager2.parseSyncResult(null));
    }

    /**
     * A response that carries only a status code; the null body is enough because only the status
     * is checked.
     */
    private static HttpResponse status(final int code) {
        return new HttpResponse() {
            @Override
            public int getStatusCode() {
                return code;
            }

            @Override
            public ab getBody() {
                return null;
            }
        };
    }

    @Test
    public void cloudRequestsAcceptOnly2xx() {
        SimpleHttpCallback callback = new SimpleHttpCallback();
        // Both 200 and 206 must pass without throwing.
        callback.onResponseCode(null, status(200));
        callback.onResponseCode(null, status(206));
        // A code just below 200, a redirect, a client error and a server error must each throw.
        for (int code : new int[]{199, 302, 404, 500}) {
            try {
                callback.onResponseCode(null, status(code));
                fail("accepted " + code);
            } catch (Throwable t) {
                assertTrue(t instanceof HttpStatusException);
            }
        }
    }

    private static void network(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected, available network of the given type with subtype 0 becomes the active one,
        // which checkNetwork and NetCompat then read.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void albumBackupNeedsWifiOnlyWhenWifiOnlyIsSet() {
        Context context = RuntimeEnvironment.getApplication();
        NetCompat.init(context);
        BackupCallback<BackupProgress> rule = new BackupCallback<BackupProgress>() {
            @Override public void onStart() { }
            @Override public void onResult(BackupProgress results) { }
            @Override public void onStop() { }
            @Override public void onRetry() { }
            @Override public void onSuccess(BackupProgress result) { }
            @Override public void onError(McsError error) { }
        };
        // With wifi-only on, mobile data is denied and wifi is allowed; with it off, mobile data
        // is allowed too.
        Preferences.getInstance(context).optAlbum().putIsWifiOnly(true);
        network(context, ConnectivityManager.TYPE_MOBILE);
        assertEquals(BackupCallback.RESULT_DENIED, rule.checkNetwork(context));
        network(context, ConnectivityManager.TYPE_WIFI);
        assertEquals(BackupCallback.RESULT_ALLOWED, rule.checkNetwork(context));

        Preferences.getInstance(context).optAlbum().putIsWifiOnly(false);
        network(context, ConnectivityManager.TYPE_MOBILE);
        assertEquals(BackupCallback.RESULT_ALLOWED, rule.checkNetwork(context));

        // a switch read before its broadcast arrives still reaches the album backup's listener
        final int[] heard = new int[1];
        NetBus.getInstance().addListener(new NetBus.OnNetListener() {
            @Override public void onNetChange(int netStatus) { heard[0] = netStatus; }
        });
        network(context, ConnectivityManager.TYPE_WIFI);
        // The status already reads wifi as soon as the active network changes, before any
        // broadcast has been sent.
        assertEquals(NetCompat.STATUS_WIFI, NetCompat.getStatus());
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric delivers the broadcast to receivers through the main looper, so the looper
        // must be idled before the listener can have heard anything.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetCompat.STATUS_WIFI, heard[0]);
    }
}
