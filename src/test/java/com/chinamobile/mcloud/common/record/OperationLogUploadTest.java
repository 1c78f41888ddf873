package com.chinamobile.mcloud.common.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

/**
 * Operation log: each entry the user opens is recorded (MCloudSDKJumpUtil → RecordPackage); once
 * RecordConstant.SEND_MAX records wait, RecordPackageQueue uploads them (RecordUpload →
 * recordOprLogEx) and the cloud holds them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OperationLogUploadTest {
    /**
     * The account is signed in under this number and looked up by it in the cloud state, and each
     * uploaded log must name it as owner.
     */
    private static final String PHONE = "13800000001";

    @After
    public void tearDown() {
        // Removes the property after each test so that a later test in the same JVM starts without
        // it.
        System.clearProperty("nethelper.server");
    }

    @Test
    public void openedEntriesAreRecordedAndUploadedInABatch() throws Exception {
        Activity host = SignedInSdk.signedInAtStandIn(PHONE);
        CloudState.Account account = CloudApi.state().accounts.get(PHONE);

        // Keeps the queue one record short of a batch: if SEND_MAX were 5, four SMS records would
        // wait here and none would be sent.
        for (int i = 0; i < RecordConstant.SEND_MAX - 1; i++) {
            MCloudSDK.getInstance().enterSms(host);
            SignedInSdk.nextStarted(host);
        }
        // A fixed pause gives any early upload time to reach the cloud before the list is checked
        // for being empty.
        Thread.sleep(500);
        assertTrue("nothing is sent before a batch is full", logs(account).isEmpty());

        MCloudSDK.getInstance().enterContact(host);
        SignedInSdk.nextStarted(host);
        // The looper is paused, so posted upload work runs only when the loop idles it; polling
        // stops when the batch arrives or after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (logs(account).size() < RecordConstant.SEND_MAX && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        List<String> sent = logs(account);
        assertEquals(RecordConstant.SEND_MAX, sent.size());
        // The first log must be from the SMS ("message") entry and the last from the contacts
        // entry, so the batch keeps the order the entries were opened in.
        assertTrue(sent.get(0), sent.get(0).contains("<key>ZT.SDK.Andriod.main.page.click.message</key>"));
        assertTrue(sent.get(0), sent.get(0).contains("<owner>" + PHONE + "</owner>"));
        assertTrue(sent.get(sent.size() - 1),
                sent.get(sent.size() - 1).contains("<key>ZT.SDK.Andriod.main.page.click.contacts</key>"));
    }

    private static List<String> logs(CloudState.Account account) {
        // Locks the same object the cloud state is guarded by and returns a copy, so the
        // assertions never iterate a list that is being appended to.
        synchronized (CloudApi.state()) {
            return new ArrayList<>(account.oprLogs);
        }
    }
}
