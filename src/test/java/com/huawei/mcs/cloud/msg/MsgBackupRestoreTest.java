package com.huawei.mcs.cloud.msg;


import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.msg.data.UnifiedMsg;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgReq;
import com.huawei.mcs.cloud.msg.request.AddMultiMsgRequest;
import com.huawei.mcs.cloud.msg.request.AddMsgRequest;
import com.huawei.mcs.cloud.msg.request.GetUniMsgByIdRequest;
import com.huawei.mcs.cloud.msg.a.addmsg.AddMsgReq;
import com.huawei.mcs.cloud.msg.data.MsgContent;
import com.huawei.mcs.cloud.msg.uniMsgById.GetUniMsgByIDInput;
import com.huawei.mcs.cloud.msg.request.GetUniMsgRequest;
import com.huawei.mcs.cloud.msg.uniMsgFetch.GetUniMsgInput;
import com.huawei.mcs.support.McsTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Job "SMS/MMS cloud backup, restore": the backup request, then the restore query, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MsgBackupRestoreTest {
    private static final String PHONE = "13800000011";

    @Before
    public void setUp() throws Exception {
        McsTestEnv.init();
        assertEquals(McsEvent.success, McsTestEnv.login(PHONE, "sso-token-msg", McsTestEnv.SSO_KEY));
    }

    private static UnifiedMsg sms(String from, String text, String time) {
        UnifiedMsg m = new UnifiedMsg();
        m.user = PHONE;
        m.sender = from;
        m.receiver = PHONE;
        m.text = text;
        m.time = time;
        m.msgType = 1;
        m.catalog = "1";
        return m;
    }

    private static McsEvent run(McsRequest request) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<McsEvent> got = new AtomicReference<McsEvent>();
        request.callback = new McsCallback() {
            @Override
            public int mcsCallback(Object invoker, McsRequest req, McsEvent event, McsParam param) {
                if (event == McsEvent.success || event == McsEvent.error) {
                    got.set(event);
                    done.countDown();
                }
                return 0;
            }
        };
        request.send();
        McsTestEnv.await(done);
        return got.get();
    }

    @Test
    public void messagesBackedUpComeBackOnRestoreAndDuplicatesAreRecognised() throws Exception {
        AddMultiMsgRequest backup = new AddMultiMsgRequest("backup", null);
        backup.request = new AddMultiMsgReq();
        backup.request.msgList = new UnifiedMsg[]{sms("10086", "balance 12.5 yuan", "20261201080000"),
                sms("13912345678", "see you at 8 & bring the <map>", "20261202090000")};
        assertEquals(McsEvent.success, run(backup));
        assertEquals(2, backup.response.addMultiMsgRt.succMsgRtList.length);

        // backing up the same messages again: both reported as duplicates, nothing stored twice
        AddMultiMsgRequest again = new AddMultiMsgRequest("backup2", null);
        again.request = new AddMultiMsgReq();
        again.request.msgList = new UnifiedMsg[]{sms("10086", "balance 12.5 yuan", "20261201080000")};
        assertEquals(McsEvent.success, run(again));
        assertEquals(1, again.response.addMultiMsgRt.dupMsgRtList.length);

        GetUniMsgRequest restore = new GetUniMsgRequest("restore", null);
        restore.request = new GetUniMsgInput();
        restore.request.account = PHONE;
        restore.request.beginNum = 1;
        restore.request.endNum = 50;
        assertEquals(McsEvent.success, run(restore));
        assertEquals(2, restore.response.uniMsgSet.count);
        UnifiedMsg[] back = restore.response.uniMsgSet.msgList;
        assertEquals(2, back.length);
        // newest first, text and parties as sent
        assertEquals("see you at 8 & bring the <map>", back[0].text);
        assertEquals("13912345678", back[0].sender);
        assertEquals("balance 12.5 yuan", back[1].text);
        assertEquals("20261201080000", back[1].time);
    }
}
