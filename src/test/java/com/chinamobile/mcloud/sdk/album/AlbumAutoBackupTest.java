/*
 * Drives auto backup end to end under a paused main looper. It grants storage access, reports
 * Wi-Fi as the connected network, writes two 2048-byte files into the external camera folder and
 * signs in, then checks that both are counted as not backed up. It opens the album and settings
 * screens from the intents that SignedInSdk captures, switches the toggle on and confirms, then
 * polls the CloudApi account for both files under the expected parent id. The wait loops mix
 * looper idling with real sleeps, because the SDK's background work advances in real time while
 * anything it posts to the main looper runs only when the test idles it.
 */
package com.chinamobile.mcloud.sdk.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.sdk.album.autosetting.AutoBackupSettingActivity;
import com.chinamobile.mcloud.sdk.album.main.AlbumBackupActivity;
import com.huawei.mcs.base.constant.McsError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TreeSet;

import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

/**
 * Album auto backup as a person switches it on (CloudUtils → enterAlbum → settings → confirm), on WLAN:
 * the SDK counts the camera folder's photos as not backed up, uploads them into the album catalog, and
 * then counts none left.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AlbumAutoBackupTest {
    private static final String PHONE = "13800000001";

    @After
    public void tearDown() {
        // Removes the nethelper.server system property after the test so it cannot leak into later
        // tests running in the same JVM.
        System.clearProperty("nethelper.server");
    }

    @Test
    public void switchingAutoBackupOnUploadsTheCameraPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Replaces Robolectric's default mobile connection with a connected Wi-Fi network, so the
        // backup runs as it would on WLAN.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // Each file holds 2048 zero bytes; the cloud check below matches on that exact length, and
        // the count of two is what notBackedUp must report first.
        for (String name : new String[]{"IMG_20261201_080000.jpg", "IMG_20261202_090000.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(camera, name))) {
                out.write(new byte[2048]);
            }
        }

        Activity host = SignedInSdk.signedInAtStandIn(PHONE);
        // 100 rounds of 30 ms of looper time plus a 10 ms real sleep give about 3 s of looper time
        // and at least 1 s of real time before the first count.
        for (int i = 0; i < 100; i++) { // the person takes a few seconds before opening the album
            ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(2, notBackedUp());
        MCloudSDK.getInstance().enterAlbum(host);
        // nextStarted hands back the intent that enterAlbum started from host, and building the
        // activity from it stands in for the system launching the screen.
        AlbumBackupActivity album = Robolectric.buildActivity(AlbumBackupActivity.class, SignedInSdk.nextStarted(host)).setup().get();
        ShadowLooper.idleMainLooper();
        album.findViewById(R.id.tv_setting_button_right).performClick();
        AutoBackupSettingActivity setting = Robolectric.buildActivity(AutoBackupSettingActivity.class,
                SignedInSdk.nextStarted(album)).setup().get();
        // Flipping the toggle brings up a dialog; idling lets it show before its confirm button is
        // clicked.
        setting.findViewById(R.id.tb_layout_row_toggle).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();

        // The TreeSet keeps the names sorted, so the string comparison below does not depend on
        // the order in which the uploads finished.
        TreeSet<String> inAlbum = new TreeSet<>();
        long end = System.currentTimeMillis() + 30000;
        // Polls for up to 30 s. Each round rebuilds the set from scratch and keeps only files
        // under that parent id whose data is exactly 2048 bytes, so partly written or unrelated
        // files are not counted.
        while (inAlbum.size() < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            inAlbum.clear();
            for (CloudState.CloudFile f : CloudApi.state().accounts.get(PHONE).files.values()) {
                if ("00019700101000000071".equals(f.parentId) && f.data != null && f.data.length == 2048) {
                    inAlbum.add(f.name);
                }
            }
        }
        assertEquals("[IMG_20261201_080000.jpg, IMG_20261202_090000.jpg]", inAlbum.toString());
        int left = notBackedUp();
        end = System.currentTimeMillis() + 5000;
        // Retries for up to 5 s without sleeping, because each notBackedUp call already blocks
        // until its callback answers.
        while (left > 0 && System.currentTimeMillis() < end) {
            left = notBackedUp(); // the last upload's bookkeeping may still be on its way
        }
        assertEquals(0, left);
        // the album screen, left open under the settings, followed the backup: its bar now says it is done
        TextView state = album.findViewById(R.id.pssb_auto_back_up_setting).findViewById(R.id.tv_setting_right);
        end = System.currentTimeMillis() + 5000;
        // Polls the row's right-hand text for up to 5 s, idling the looper so the screen's queued
        // updates are applied.
        while (!"已备份完成".equals(state.getText().toString()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals("已备份完成", state.getText().toString());
    }

    /** The SDK's count of the phone's photos not yet backed up (MCloudSDK.getAlbumNotCount). */
    private static int notBackedUp() throws InterruptedException {
        // The one-element array lets the anonymous callback store the result. It starts at -1, so
        // an onError answer returns -1 and fails any count assertion.
        final int[] count = {-1};
        // The latch is released on success and on error alike, so the wait ends as soon as the SDK
        // answers either way.
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        MCloudSDK.getInstance().getAlbumNotCount(new SimpleCallback<Integer>() {
            @Override
            public void onSuccess(Integer n) {
                count[0] = n;
                done.countDown();
            }

            @Override
            public void onError(McsError error) {
                done.countDown();
            }
        });
        // Fails the test if SignedInSdk.await reports that the callback never came within its
        // limit of 10.
        assertTrue(SignedInSdk.await(done, 10));
        return count[0];
    }
}
