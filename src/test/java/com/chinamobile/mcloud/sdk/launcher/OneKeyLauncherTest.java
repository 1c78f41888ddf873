/*
 * launchAll starts MCloudSDKLauncherActivity with a module index extra of 3, and the launcher's
 * list sends taps to the backup screens. The test builds the launcher from the captured intent and
 * clicks list positions 1 and 2, expecting ContactActivity and then SmsActivity to be started.
 */
package com.chinamobile.mcloud.sdk.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.R;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.contact.activity.ContactActivity;
import com.chinamobile.mcloud.sms.SmsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The one-key backup launcher lists album, contacts and SMS backup; tapping an entry opens it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OneKeyLauncherTest {

    @Test
    public void launchAllListsTheBackupsAndOpensTheTappedOne() {
        Activity host = SignedInSdk.host("13800000001");
        MCloudSDK.getInstance().launchAll(host);
        Intent intent = SignedInSdk.nextStarted(host);
        assertEquals(MCloudSDKLauncherActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail this check rather than pass it.
        assertEquals(3, intent.getIntExtra(MCloudSDKLauncherActivity.MODULE_INDEX_EXTRA, -1));

        MCloudSDKLauncherActivity launcher = Robolectric.buildActivity(MCloudSDKLauncherActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = launcher.findViewById(R.id.lib_mlauncher_lv_home);
        // At least three entries, so positions 1 and 2 used below exist.
        assertTrue(list.getAdapter().getCount() >= 3);

        // The click uses a row view freshly made by the adapter, with position and id both 1;
        // nextStarted then returns the intent this click started.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(ContactActivity.class.getName(), SignedInSdk.nextStarted(launcher).getComponent().getClassName());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(SmsActivity.class.getName(), SignedInSdk.nextStarted(launcher).getComponent().getClassName());
    }
}
