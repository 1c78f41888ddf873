/*
 * Builds a dual-SIM phone in TelephonyManager's shadow, with per-slot IMEIs and device IDs and a
 * separate TelephonyManager per subscription carrying its operator code and IMSI, then checks
 * which IMSI and IMEI LocationUtil picks. Each test calls insert once per card and then dualSim,
 * which registers both subscriptions and chooses the default data one. The IMSI always follows the
 * data card; which slot's IMEI is chosen depends on the data card's operator code.
 */
package com.huawei.sa.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSubscriptionManager;

/**
 * The SIM identity the acceleration requests carry (LocationUtil through TelephonyInfoProvider):
 * the IMSI of the data SIM, and on a dual-SIM phone the IMEI of the default slot only when that
 * card alone is China Telecom's (46003), else slot 0's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DualSimTest {

    private Application app;
    private TelephonyManager tm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted so that the reads of device and subscriber identifiers LocationUtil makes are
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // IMEI and device ID are set to the same value per slot, so the result is the same
        // whichever of the two LocationUtil reads.
        shadowOf(tm).setImei(0, "860000000000010");
        shadowOf(tm).setImei(1, "860000000000011");
        shadowOf(tm).setDeviceId(0, "860000000000010");
        shadowOf(tm).setDeviceId(1, "860000000000011");
    }

    private void insert(int slot, int subId, String operator, String imsi) {
        // Each subscription gets its own TelephonyManager, returned for its subscription id,
        // holding that card's operator code and IMSI.
        TelephonyManager card = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(tm).setTelephonyManagerForSubscriptionId(subId, card);
        shadowOf(card).setSimOperator(operator);
        shadowOf(card).setSubscriberId(imsi);
        shadowOf(tm).setSimState(slot, TelephonyManager.SIM_STATE_READY);
    }

    private void dualSim(int dataSlot) {
        SubscriptionInfo s1 = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                .buildSubscriptionInfo();
        SubscriptionInfo s2 = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1)
                .buildSubscriptionInfo();
        SubscriptionManager sm = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        shadowOf(sm).setActiveSubscriptionInfos(s1, s2);
        // Subscription ids are slot + 1 as built above, so dualSim(1) makes subscription 2, in
        // slot 1, the default data subscription.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(dataSlot + 1);
    }

    @Test
    public void telecomDataCardUsesItsOwnSlot() {
        insert(0, 1, "46000", "460001111111111");
        insert(1, 2, "46003", "460032222222222");
        dualSim(1);

        assertEquals("460032222222222", LocationUtil.getImsi(app));
        // The data card in slot 1 has operator 46003, so slot 1's IMEI is expected.
        assertEquals("860000000000011", LocationUtil.getDualSimImei(app));
    }

    @Test
    public void otherwiseSlotZeroImei() {
        insert(0, 1, "46000", "460001111111111");
        insert(1, 2, "46001", "460013333333333");
        dualSim(1);

        assertEquals("460013333333333", LocationUtil.getImsi(app));
        // With operator 46001 on the data card, slot 0's IMEI is returned although data is on slot
        // 1.
        assertEquals("860000000000010", LocationUtil.getDualSimImei(app));
    }
}
