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

/**
 * The phone and radio state a QoS report carries (DependencyManager with the phone-info and radio
 * providers): OS, model and load of the device, operator and network of the data SIM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DependencyModelTest {

    @Test
    public void collectsDeviceAndRadioState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("46000");
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);

        DependencyManager manager = new DependencyManager(new GameQosContext(app));
        DependencyModel device = manager.getDeviceModel();
        DependencyModel radio = manager.getRadioModel();

        System.out.println("DEVICE " + device.getDeviceJson());
        System.out.println("RADIO " + radio.getRadioJson());
        assertNotNull(device.getDeviceJson());
        JSONObject d = new JSONObject(device.getDeviceJson());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), d.getString("OS_VERSION"));
        assertNotNull(radio.getRadioJson());
    }
}
