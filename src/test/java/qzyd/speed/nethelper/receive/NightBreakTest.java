package qzyd.speed.nethelper.receive;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.SPNightBreak;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Night-time network cut-off: with the night break on and the current minute inside the break
 * window, the minute tick asks the user (screen on, on mobile data) before the data is cut, with a
 * countdown; "取消" keeps the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class NightBreakTest {

    @Test
    public void inTheBreakWindowTheUserIsAskedBeforeDataIsCut() {
        Context app = RuntimeEnvironment.getApplication();
        PhoneInfoUtils.setLoginPhoneNum("13800000001", app);
        ShareManager.setInt(app, Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
        ShareManager.setLong(app, Constant.USER_FLOW_TIEM, System.currentTimeMillis()); // calibrated just now

        // night break set (SetOfNightBreakActivity) from one minute ago to two minutes ahead
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = (minute + 1440 - 1) % 1440;
        int end = (minute + 2) % 1440;
        SPNightBreak.setNightView(true);
        SPNightBreak.setNightBreakHour(start / 60);
        SPNightBreak.setNightBreakMinute(start % 60);
        SPNightBreak.setNightOpenHour(end / 60);
        SPNightBreak.setNightOpenMinute(end % 60);

        // the screen is on and the phone is on mobile data
        SPAppBase.setLockScreen(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(mobile);

        new MinuteReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("断网提醒", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(app.getString(R.string.night_break_remind),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // the countdown starts at 10 s and goes down once a second (a real timer)
        String countdown = ((TextView) dialog.findViewById(R.id.tv_countdown)).getText().toString();
        assertTrue(countdown, countdown.matches("(10|[1-9])秒后自动断网"));

        dialog.findViewById(R.id.btn_left).performClick(); // 取消
        assertFalse(dialog.isShowing());
    }
}
