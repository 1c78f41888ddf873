/*
 * Records two voice messages through AudioRecordManager while Robolectric's fake microphone feeds
 * a constant sample value. setUp installs that source and a callback that writes each event as a
 * string into events. The test starts a recording, waits for the recorder thread to write past the
 * file header, and drives that thread's looper and the main looper. It then stops and checks the
 * event order and the AMR header. A second recording is ended by firing the alarm it schedules,
 * which must report a timeout of 60000. tearDown releases the manager's singleton and clears the
 * fake source so that neither carries over to other tests.
 */
package com.yuntongxun.ecsdk.core.base.im;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECClientService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An IM voice message is recorded: the level shows while recording, the file is complete on stop; 60 s cut it off. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordManagerTest {

    /**
     * Callback output in arrival order; the test reads the first entry, the last entry and
     * membership.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupService(ECClientService.class);
        // the microphone hears a steady tone of level 12345
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Every read fills exactly the requested span and reports all of it as read, so
                // the recorder never sees a short read.
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 12345);
                return sizeInShorts;
            }
        });
        AudioRecordManager.getInstance().setAudioRecordInnerCallback(new AudioRecordManager.AudioRecordInnerCallback() {
            @Override
            public void onRecording(double amplitude) {
                // The amplitude is written with Java's double formatting, so a level of 123 reads
                // as "level 123.0".
                events.add("level " + amplitude);
            }

            @Override
            public void onRecordInit() {
                events.add("init");
            }

            @Override
            public void onRecordTimeout(int time) {
                events.add("timeout " + time);
            }

            @Override
            public void onRecordComplete() {
                events.add("complete");
            }
        });
    }

    @After
    public void tearDown() {
        AudioRecordManager.release();
        ShadowAudioRecord.clearSource();
    }

    /**
     * The record thread's looper is advanced by 250 ms first, and the main looper then runs what
     * that step queued on it.
     */
    private void idle(Looper recordLooper) {
        Shadows.shadowOf(recordLooper).idleFor(250, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recordsAVoiceMessageAndStopsAtTheLimit() throws Exception {
        File file = new File(app.getFilesDir(), "voice-1.amr");
        AudioRecordManager manager = AudioRecordManager.getInstance();
        manager.startRecord("msg-1", file.getAbsolutePath());
        // the recorder thread has written its first frames
        long end = System.currentTimeMillis() + 5000;
        // A length above 6 bytes means data past the 6-byte header; the loop polls every 20 ms for
        // up to 5 s.
        while (file.length() <= 6 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Looper recordLooper = null;
        // The recorder's HandlerThread is found by its name, RecordService; if there is no such
        // thread, recordLooper stays null.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("RecordService".equals(t.getName()) && t instanceof android.os.HandlerThread) {
                recordLooper = ((android.os.HandlerThread) t).getLooper();
            }
        }
        idle(recordLooper);
        manager.stopRecord();
        ShadowLooper.idleMainLooper();

        // init must come first and complete last, with the levels in between.
        assertEquals("init", events.get(0));
        assertTrue(events.toString(), events.contains("level 123.0"));
        assertEquals("complete", events.get(events.size() - 1));
        byte[] head = new byte[6];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(6, in.read(head));
        }
        // The file opens with the standard AMR magic, #!AMR followed by a newline.
        assertArrayEquals("#!AMR\n".getBytes(), head);
        assertTrue(file.length() > 6);

        // a second message runs into the 60 s limit: the alarm stops it and the listener hears the timeout
        events.clear();
        // Started without a stop, so the limit alarm stays pending.
        manager.startRecord("msg-2", new File(app.getFilesDir(), "voice-2.amr").getAbsolutePath());
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm is taken as the recording limit; send() fires its PendingIntent
        // now instead of after 60 s.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals("timeout 60000", events.get(events.size() - 1));
    }
}
