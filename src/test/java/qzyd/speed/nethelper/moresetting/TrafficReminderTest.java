package qzyd.speed.nethelper.moresetting;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.TrafficRemindActivity;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Traffic reminder settings: a tap on the month reminder's row opens it; its pop-up switch is kept; the threshold is
 * set with the slider and kept; sliding to 0 turns the reminder off and puts the threshold back to 80%.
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
}
