package qzyd.speed.bmsh.speech.business.handler.schedule;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import qzyd.speed.bmsh.speech.business.ResultHandlerContext;
import qzyd.speed.bmsh.speech.business.handler.BusinessManager;
import qzyd.speed.bmsh.speech.business.handler.SpeechHandler;
import qzyd.speed.bmsh.speech.business.handler.sms.SmsManager;
import qzyd.speed.bmsh.speech.business.view.ResultContainer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice reminders: a schedule result from the speech engine (date and time as "20151120" / "000000") sets an alarm
 * at that time; when it rings, AlarmReceiver speaks that reminder's own text (its content, or without one the time
 * from its tip), for each of two reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleReminderTest {

    /** the speech engine's schedule result; a reminder said without a subject has no content */
    private static String schedule(long at, String content, String tip) {
        Date d = new Date(at);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><request><rawtext>" + tip + "</rawtext>"
                + "<status>success</status><result><focus>schedule</focus>" + (content == null ? "" : "<content>" + content + "</content>")
                + "<action><operation>create</operation>"
                + "<tip>" + tip + "</tip></action>"
                + "<object><datetime date=\"" + new SimpleDateFormat("yyyyMMdd").format(d)
                + "\" time=\"" + new SimpleDateFormat("HHmmss").format(d) + "\"/></object></result></request>";
    }

    @Test
    public void eachReminderRingsAtItsTimeWithItsText() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ResultHandlerContext context = new ResultHandlerContext();
        context.setContext(screen);
        context.setContainer(new ResultContainer(screen));
        long now = System.currentTimeMillis() / 1000 * 1000;
        new BusinessManager().handleResult(context, schedule(now + 3600000L, "开会", "一小时后提醒你开会"));
        new BusinessManager().handleResult(context, schedule(now + 7200000L, null, "两小时后提醒你"));
        // what the speech handler is then asked to speak
        final List<String> spoken = new ArrayList<String>();
        BusinessManager.mSpeechHandler = new SpeechHandler(screen) {
            @Override
            public void startSpeak(String text) {
                spoken.add(text);
            }
        };

        // the system rings each alarm at its time
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, first.type);
        assertEquals(now + 3600000L, first.triggerAtTime);
        alarms.fireAlarm(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("您有一条新提醒！开会"), spoken);

        ShadowAlarmManager.ScheduledAlarm second = alarms.peekNextScheduledAlarm();
        assertEquals(now + 7200000L, second.triggerAtTime);
        alarms.fireAlarm(second);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("您有一条新提醒！开会", "您有一条新提醒！现在是两小时后"), spoken);
    }

    /** a time given without its seconds can't be read: no alarm is set, rather than one that rings at once */
    @Test
    public void unreadableTimeSetsNoAlarm() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ResultHandlerContext context = new ResultHandlerContext();
        context.setContext(screen);
        context.setContainer(new ResultContainer(screen));
        String result = schedule(System.currentTimeMillis() + 3600000L, "开会", "一小时后提醒你开会");
        new BusinessManager().handleResult(context, result.replaceFirst("time=\"(\\d{4})\\d{2}\"", "time=\"$1\""));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    /** the SMS editor asked for from the application, not a screen, opens without a text as well */
    @Test
    public void smsEditorOpensFromTheApplicationWithoutAText() {
        Application app = RuntimeEnvironment.getApplication();
        new SmsManager().sendSms(app, "13800000001", null);
        assertEquals("sms:13800000001", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
