package com.huawei.mcs.netdetect;

import android.content.Context;
import android.net.ConnectivityManager;

import com.chinamobile.mcloud.SignedInSdk;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Network detection, from the app's own start of the cloud SDK (MCloudSDK init, SSO login at the
 * stand-in): the detector NetRefresher starts at init reports the phone's network into the SDK's status
 * settings; when the phone has lost its network, a backup that can't reach its server hangs up and the
 * refresh that comes with it reports the network gone.
 */
@RunWith(RobolectricTestRunner.class)
public class NetDetectionTest {
    private static final String PHONE = "13800000001";

    @After
    public void tearDown() {
        System.clearProperty("nethelper.server");
    }

    private static void awaitState(String state) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!state.equals(McsConfig.get(McsConfig.STATUS_NETWORK_STATE)) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    @Test
    public void theNetworkIsReportedAndAHungUpBackupReportsItGone() throws Exception {
        SignedInSdk.signedInAtStandIn(PHONE);
        awaitState("Stable");
        assertEquals("Mobile", McsConfig.get(McsConfig.STATUS_NETWORK_TYPE));
        assertEquals("Stable", McsConfig.get(McsConfig.STATUS_NETWORK_STATE));

        // no network any more: the message server can't be reached, and after its retries the backup hangs up
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        int closed;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        McsConfig.setString("addr_rif", "http://127.0.0.1:" + closed + "/");
        McsConfig.setString("Mcs_Network_RetryDelay", "100");
        MsgNode sms = new MsgNode();
        sms.id = "1";
        sms.msgType = MsgNode.MsgType.sms;
        sms.boxType = MsgNode.BoxType.inbox;
        sms.sender = "10086";
        sms.receiver = PHONE;
        sms.content = "Your balance is 12.5 yuan";
        sms.time = "20261201080000";
        final CountDownLatch pending = new CountDownLatch(1);
        MsgAPI.backupMsg(this, new MsgNode[]{sms}, null, new MsgCallback() {
            @Override
            public int msgCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param,
                                   MsgNode[] nodes) {
                if (event == McsEvent.pendding) {
                    pending.countDown();
                }
                return 0;
            }
        }).exec();
        assertTrue("the backup did not hang up", SignedInSdk.await(pending, 20));
        awaitState("Disconnected");
        assertEquals("None", McsConfig.get(McsConfig.STATUS_NETWORK_TYPE));
        assertEquals("Disconnected", McsConfig.get(McsConfig.STATUS_NETWORK_STATE));
    }
}
