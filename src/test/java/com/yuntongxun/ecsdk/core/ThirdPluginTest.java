package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.LoggedInSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** At login the server hands the red-packet plugin its token; the SDK builds the plugin's data from it. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPluginTest {

    @Test
    public void loginEnablesRedPacketPlugin() throws Exception {
        LoggedInSdk.start("13800000001", "app-key-1");

        assertTrue(ThirdPluginDataCache.getBValue(ThirdPluginDataCache.HASREADPACKET));
        // a token from this login is still valid (24 h)
        assertFalse(ThirdPluginDataCache.isInvalid());
        JSONObject data = new JSONObject(ECSDKController.getInstance().getDataMap());
        assertEquals("13800000001", data.getString("userName"));
        assertEquals("app-key-1", data.getString("appId"));
        assertEquals(ThirdPluginDataCache.getValue(ThirdPluginDataCache.REDPACKET_TOKEN), data.getString("imToken"));
        assertFalse(data.getString("imToken").isEmpty());

        // a token older than a day has expired
        ThirdPluginDataCache.putValue(ThirdPluginDataCache.REDPACKET_TIMESTAMP,
                String.valueOf(System.currentTimeMillis() - 25L * 60 * 60 * 1000));
        assertTrue(ThirdPluginDataCache.isInvalid());
    }
}
