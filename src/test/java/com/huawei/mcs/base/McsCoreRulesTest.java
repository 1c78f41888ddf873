/*
 * Checks two rules under Robolectric: settings saved through McsConfig reach the config file
 * without the account number in plain form and are read back by a fresh init even after being
 * removed in memory, and a request already marked running answers another send with an error
 * event. setUp initialises McsContext and then McsConfig with the Robolectric application before
 * each test.
 */
package com.huawei.mcs.base;

import android.app.Application;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.request.GetDiskInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Rules the MCS requests rest on: saved settings and request states. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class McsCoreRulesTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        McsContext.initContext(app);
        McsConfig.init(app);
    }

    @Test
    public void savedSessionSettingsAreReadBackEncryptedOnTheNextStart() throws Exception {
        Map<String, String> saved = new HashMap<String, String>();
        saved.put("user_account", "13800000099");
        saved.put("addr_rif", "http://cloud.example/");
        McsConfig.save(saved);
        // The raw bytes are decoded as ISO-8859-1, which maps every byte to one char, so indexOf
        // would find the account digits only if they were stored as plain ASCII.
        byte[] onDisk = java.nio.file.Files.readAllBytes(
                RuntimeEnvironment.getApplication().getFileStreamPath(McsConfig.CONFIG_SUPER_XML_NAME).toPath());
        assertEquals(-1, new String(onDisk, "ISO-8859-1").indexOf("13800000099"));

        // The key is removed and init runs again; the assertions expect init to reload both values
        // from the saved file.
        McsConfig.remove("user_account");
        McsConfig.init(RuntimeEnvironment.getApplication());
        assertEquals("13800000099", McsConfig.get("user_account"));
        assertEquals("http://cloud.example/", McsConfig.get("addr_rif"));
    }

    @Test
    public void aRunningRequestRefusesASecondSendWithStateError() {
        final AtomicReference<McsEvent> event = new AtomicReference<McsEvent>();
        GetDiskInfo request = new GetDiskInfo("disk", new McsCallback() {
            @Override
            public int mcsCallback(Object invoker, McsRequest req, McsEvent e, McsParam param) {
                event.set(e);
                return 0;
            }
        });
        // The status is set by hand so that send meets a request that is already running.
        request.status = McsStatus.running;
        request.send();
        assertEquals(McsEvent.error, event.get());
        // The refusal is reported through the callback as an error event and in the request's
        // result as stateError.
        assertEquals(McsError.stateError, request.result.mcsError);
        // The refused send must leave the status at running rather than move it to another state.
        assertEquals(McsStatus.running, request.status);
    }
}
