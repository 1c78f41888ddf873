/*
 * Checks the permission gate of the SMS screen opened through enterSms, and where its two list
 * buttons lead. The intent enterSms records is built twice: first with no permissions, where the
 * tips panel shows, then after granting READ_SMS and storage access, where it is gone. On the
 * second screen the backup and cloud buttons each start SmsDetailActivity, with type 0 and type 1.
 */
package com.chinamobile.mcloud.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.sms.sms.activity.SmsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * SMS backup as CloudUtils opens it: without SMS permission the screen asks for it; with it, the
 * backup and the cloud buttons open the message list for backup (type 0) and restore (type 1).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmsBackupTest {

    @Test
    public void asksForPermissionThenOpensBackupAndCloudLists() {
        Activity host = SignedInSdk.host("13800000001");
        MCloudSDK.getInstance().enterSms(host);
        // enterSms does not start the activity here; the intent is taken and built by hand.
        Intent intent = SignedInSdk.nextStarted(host);
        assertEquals(SmsActivity.class.getName(), intent.getComponent().getClassName());

        SmsActivity noPermission = Robolectric.buildActivity(SmsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, noPermission.findViewById(R.id.ll_permission_tips).getVisibility());

        // Only these three are granted, enough for the tips panel to hide.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A second activity from the same intent, so the permission check runs again at creation.
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, sms.findViewById(R.id.ll_permission_tips).getVisibility());

        sms.findViewById(R.id.tv_button_backup).performClick();
        Intent backup = SignedInSdk.nextStarted(sms);
        assertEquals(SmsDetailActivity.class.getName(), backup.getComponent().getClassName());
        assertEquals(0, backup.getIntExtra("type", -1));
        sms.findViewById(R.id.rl_restore).performClick();
        Intent cloud = SignedInSdk.nextStarted(sms);
        assertEquals(1, cloud.getIntExtra("type", -1));
        // Building the cloud list shows it starts from that intent without throwing.
        Robolectric.buildActivity(SmsDetailActivity.class, cloud).setup();
    }
}
