/*
 * Checks per-uid network blocking with the root command replaced by a shell script that appends
 * its standard input to a temporary log and exits 0, so the generated rules can be read back.
 * Api.suCommand is static and shared, so setUp points it at the script and tearDown restores "su".
 * One test blocks uids on the mobile and Wi-Fi paths, then allows one again. The other points the
 * command at a missing file and expects nothing saved.
 */
package com.googlecode.landeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.sharepreferences.SPLandeTo;

/**
 * Per-app network block as the ranking screens switch it (FirewallManage.getIFireWall().add3GRules /
 * addWifiRules): the iptables script runs in a root shell and the blocked uids are saved only when
 * it succeeded. The root shell is a stand-in script that keeps what it was given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirewallTest {

    private File log;

    @Before
    public void setUp() throws Exception {
        // Robolectric's application goes into the static App.context first, because both tests
        // pass App.context to the firewall calls.
        App.context = RuntimeEnvironment.getApplication();
        log = File.createTempFile("root-shell", ".log");
        File su = File.createTempFile("root-shell", ".sh");
        // cat appends everything piped to the script, so several rule runs in one test pile up in
        // the same log.
        Files.write(su.toPath(), ("#!/bin/sh\ncat >> " + log.getAbsolutePath() + "\nexit 0\n")
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(su.setExecutable(true));
        Api.suCommand = su.getAbsolutePath();
    }

    @After
    public void tearDown() {
        Api.suCommand = "su";
    }

    @Test
    public void blockingAnAppRunsItsRulesAndSavesIt() throws Exception {
        // Passing false blocks the uid; afterwards each saved list holds just that uid as text.
        assertTrue(FirewallManage.getIFireWall().add3GRules(App.context, 10045, false));
        assertTrue(FirewallManage.getIFireWall().addWifiRules(App.context, 10046, false));

        assertEquals("10045", SPLandeTo.getString("AllowedUids3G"));
        assertEquals("10046", SPLandeTo.getString("AllowedUidsWifi"));
        String script = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The double space before -m is part of the expected text, so the check matches the script
        // exactly as generated.
        assertTrue(script, script.contains("-A OUTPUT -o rmnet+  -m owner --uid-owner 10045 -j REJECT"));
        assertTrue(script, script.contains("-A OUTPUT -o wlan+  -m owner --uid-owner 10046 -j REJECT"));

        // allowing it again removes it from the saved list
        assertTrue(FirewallManage.getIFireWall().add3GRules(App.context, 10045, true));
        // Once its only uid is allowed again, the saved 3G list reads back empty.
        assertEquals("", SPLandeTo.getString("AllowedUids3G"));
    }

    @Test
    public void withoutRootNothingIsSaved() {
        // With a path that names no file, the root shell cannot start, and the test expects
        // haveRoot and add3GRules to report false.
        Api.suCommand = new File(log.getParentFile(), "no-such-su").getAbsolutePath();

        assertFalse(FirewallManage.haveRoot());
        assertFalse(FirewallManage.getIFireWall().add3GRules(App.context, 10045, false));
        assertEquals("", SPLandeTo.getString("AllowedUids3G"));
    }
}
