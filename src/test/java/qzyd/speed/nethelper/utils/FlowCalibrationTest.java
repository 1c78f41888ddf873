package qzyd.speed.nethelper.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.flow.DayBytesDao;
import qzyd.speed.nethelper.flow.bean.DayBytes;
import qzyd.speed.nethelper.https.response.Get_FlowUsed_Response;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;

import static org.junit.Assert.assertEquals;

/**
 * Traffic calibration: the plan usage the server reports corrects the phone's own count; the
 * difference (KB) is kept and used by the notification and the floating window.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowCalibrationTest {

    @Test
    public void serverUsageMinusLocalMonthCountIsKept() {
        Context app = RuntimeEnvironment.getApplication();
        // the day's row is stored under the monitor's current date
        NetTrafficService.curDate = DateUtils.formatCurrentTimeMillis("yyyyMMdd");
        DayBytes today = new DayBytes();
        today.setMrx(3 * 1024 * 1024);
        today.setMtx(1024 * 1024);
        DayBytesDao.insertOrUpdateDayBytes(today);

        User_Flows_Response response = new User_Flows_Response();
        response.gprs_item = new Get_FlowUsed_Response();
        response.gprs_item.used_flow = 10000; // KB used this month, per the server

        MainUtils.initGprsProducts(response, true, app);
        assertEquals(10000 - 4096, NetTrafficService.d_value);
        assertEquals(10000 - 4096, ShareManager.getLong(app, Constant.APP_D_VALUE));

        // a response without plan data changes nothing
        MainUtils.initGprsProducts(new User_Flows_Response(), true, app);
        assertEquals(10000 - 4096, NetTrafficService.d_value);
    }
}
