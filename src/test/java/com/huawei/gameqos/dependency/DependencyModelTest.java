/*
 * Fakes a ready SIM on an LTE network through the telephony shadow and a system property.
 * DependencyManager then builds the device and radio models on a separate thread while the test
 * thread drains the main looper. Running the fetch on its own thread leaves the test thread free
 * to run the main-looper work the providers answer through. Each model's JSON is then checked
 * against the faked values and the Build fields.
 */
package com.huawei.gameqos.dependency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.huawei.gameqos.config.GameQosContext;
import com.huawei.gameqos.dependency.model.DependencyModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The phone and radio state a QoS report carries (DependencyManager with the phone-info and radio
 * providers): OS, model and load of the device, operator and network of the data SIM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "mcc460-mnc00")
public class DependencyModelTest {

    @Test
    public void collectsDeviceAndRadioState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Phone-state and coarse-location permissions are granted first so the providers may read
        // the telephony values set below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Operator 46000 splits into mcc 460 and mnc 00, which the radio JSON later reports as the
        // numbers 460 and 0.
        shadowOf(tm).setNetworkOperator("46000");
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSubscriberId("460001234567890");
        // The SIM state is also set through the gsm.sim.state property, so code that reads the
        // property and code that asks the telephony manager both see READY.
        ShadowSystemProperties.override("gsm.sim.state", "READY");

        // the QoS controller fetches on its pool threads; the providers answer through the main looper
        final DependencyManager manager = new DependencyManager(new GameQosContext(app));
        final AtomicReference<DependencyModel> device = new AtomicReference<>();
        final AtomicReference<DependencyModel> radio = new AtomicReference<>();
        Thread fetch = new Thread(() -> {
            device.set(manager.getDeviceModel());
            radio.set(manager.getRadioModel());
        });
        fetch.start();
        long end = System.currentTimeMillis() + 20000;
        // Drains the main looper every 10 ms until the fetch thread ends or 20 seconds pass; after
        // a timeout the models read below may still be null.
        while (fetch.isAlive() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertNotNull(device.get().getDeviceJson());
        JSONObject d = new JSONObject(device.get().getDeviceJson());
        // osVersion holds the SDK level as a string and ueModel the build model, both from
        // Robolectric's Build values.
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), d.getString("osVersion"));
        assertEquals(Build.MODEL, d.getString("ueModel"));
        JSONObject r = new JSONObject(radio.get().getRadioJson());
        assertEquals(460, r.getInt("mcc"));
        assertEquals(0, r.getInt("mnc"));
        assertEquals("China Mobile", r.getString("networkPlmnOperatorName"));
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, r.getInt("mobileDataNetworkType"));
        // The LTE network type appears twice: as its numeric constant and under the 4G category.
        assertEquals("4G", r.getString("mobileDataNetworkTypeCategory"));
    }
}
