package qzyd.speed.nethelper.moresetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ResultShowlActivity;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.TrafficRemindActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.flow.DayBytesDao;
import qzyd.speed.nethelper.flow.bean.DayBytes;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.DateUtils;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Traffic reminder settings: a tap on the month reminder's row opens it; its pop-up switch is kept; the threshold is
 * set with the slider and kept; sliding to 0 turns the reminder off and puts the threshold back to 80%. Set below the
 * month's use, it warns; its 办理加油包 lists the top-ups the number has not ordered, and one picked is ordered.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficReminderTest {

    private static void slideTo(SeekBar bar, int value) {
        bar.setProgress(value);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void monthThresholdIsKeptAndZeroTurnsItOff() {
        TrafficRemindActivity remind = Robolectric.buildActivity(TrafficRemindActivity.class).setup().get();
        ScreensLogin.tap(remind.findViewById(R.id.rl_month));
        Intent next = shadowOf(remind).getNextStartedActivity();
        assertEquals(SettingMonthFlowActivity.class.getName(), next.getComponent().getClassName());

        Activity month = Robolectric.buildActivity(SettingMonthFlowActivity.class, next).setup().get();
        SeekBar bar = (SeekBar) month.findViewById(R.id.seekbar);
        TextView value = (TextView) month.findViewById(R.id.tv_value);
        boolean alert = SPAppBase.getMonitorWarnMonthAlert();
        ScreensLogin.tapText(month, "弹窗提醒");
        assertEquals(!alert, SPAppBase.getMonitorWarnMonthAlert());
        slideTo(bar, 60);
        assertEquals("60%", value.getText().toString());
        assertEquals(60, SPAppBase.getMonitorWarnMonth());

        SPAppBase.setMonitorWarnMonthSwitch(true);
        slideTo(bar, 0);
        assertFalse(SPAppBase.getMonitorWarnMonthSwitch());
        assertEquals(80, SPAppBase.getMonitorWarnMonth());
    }

    /** The lock-screen reminder's row opens its settings; a delay typed longer than any int keeps the saved delay. */
    @Test
    public void lockDelayTooLongKeepsTheSavedOne() {
        TrafficRemindActivity remind = Robolectric.buildActivity(TrafficRemindActivity.class).setup().get();
        ScreensLogin.tap(remind.findViewById(R.id.rl_lock));
        Intent next = shadowOf(remind).getNextStartedActivity();
        assertEquals(SettingLockScreenActivity.class.getName(), next.getComponent().getClassName());

        Activity lock = Robolectric.buildActivity(SettingLockScreenActivity.class, next).setup().get();
        long saved = SPAppBase.getLockScreenDelayTime();
        ((EditText) lock.findViewById(R.id.et_lock_timevalue)).setText("99999999999");
        assertEquals(saved, SPAppBase.getLockScreenDelayTime());
    }

    @Test
    public void warningOrdersATopUp() throws Exception {
        LocalServers.start();
        try {
            ScreensLogin.login("13800000001");
            // the home keeps the number's data figures, which the reminder reads
            Robolectric.buildActivity(NewMainActivity_.class).setup();
            ScreensLogin.idleUntil(() -> !TextUtils.isEmpty(ShareManager.getValue(RuntimeEnvironment.getApplication(), Constant.USER_FLOW)));
            // 2000MB counted on this phone today: over a tenth of the month's data
            NetTrafficService.curDate = DateUtils.formatCurrentTimeMillis("yyyyMMdd");
            DayBytes today = new DayBytes();
            today.setMrx(2000L * 1024 * 1024);
            DayBytesDao.insertOrUpdateDayBytes(today);

            Activity month = Robolectric.buildActivity(SettingMonthFlowActivity.class).setup().get();
            slideTo((SeekBar) month.findViewById(R.id.seekbar), 10);
            final Dialog warn = ShadowDialog.getLatestDialog();
            ScreensLogin.tapText(warn.getWindow().getDecorView(), "办理加油包");
            ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() != warn && ShadowDialog.getLatestDialog().isShowing());
            Dialog list = ShadowDialog.getLatestDialog();
            // P201 is ordered already (data file)
            assertFalse(ScreensLogin.texts(list.getWindow().getDecorView()).contains("10元500MB流量加油包"));
            ScreensLogin.tapText(list.getWindow().getDecorView(), "20元2GB流量包");
            // the list takes the tap once the finger's press has shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

            Activity detail = ScreensLogin.open(ScreensLogin.nextStarted(month));
            assertEquals(BestProductDetailActivity.class, detail.getClass());
            ScreensLogin.waitForText(detail, "次月起生效，国内通用。");
            ScreensLogin.tap(detail.findViewById(R.id.cbSeeExplain));
            ScreensLogin.tap(detail.findViewById(R.id.btnOrderProduct));
            ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() != list && ShadowDialog.getLatestDialog().isShowing());
            ScreensLogin.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认订购");
            Activity result = ScreensLogin.open(ScreensLogin.nextStarted(detail));
            assertEquals(ResultShowlActivity.class, result.getClass());
            ScreensLogin.waitForText(result, "您已成功订购２０元２ＧＢ流量包");
        } finally {
            LocalServers.stop();
        }
    }
}
