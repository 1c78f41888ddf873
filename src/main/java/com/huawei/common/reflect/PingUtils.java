/*
 * Runs the device ping binary once through CommandTask, blocking until it ends, and returns the
 * command's text output.
 */
package com.huawei.common.reflect;

import com.huawei.log.FileLogger;

import java.security.SecureRandom;
import java.util.concurrent.ExecutionException;

public class PingUtils {

    /**
     * @param host
     * @param cmdGroup ping arguments; if null or empty, a default group is used
     * @return
     */
    public static String ping(final String host, final String[] cmdGroup) {
        String result = null;

        // A null or empty host skips the command and returns null.
        if (host != null && !host.isEmpty()) {
            // construct command.
            String cmd[] = null;

            // Default arguments are quiet output, one packet, a 30-second deadline and a 100-byte
            // payload.
            if (cmdGroup == null || cmdGroup.length <= 0) {
                cmd = new String[]{
                        "/system/bin/ping",
                        "-q",
                        "-c1",
                        "-w30",
                        "-s100",
                        host
                };
            } else {
                // Two extra slots hold the binary path and the host. Example: cmdGroup {"-c3"}
                // gives {"/system/bin/ping", "-c3", host}.
                cmd = new String[cmdGroup.length + 2];

                cmd[0] = "/system/bin/ping";

                for (int i = 0; i < cmdGroup.length; i++) {
                    cmd[i + 1] = cmdGroup[i];
                }

                cmd[cmdGroup.length + 1] = host;
            }

            CommandTask<String, String, String> task = new CommandTask<String, String, String>(
                    new SecureRandom().nextInt());

            task.execute(cmd);

            try {
                // get() blocks the calling thread until doInBackground returns.
                result = task.get();
            } catch (InterruptedException e) {
                FileLogger.debug("logman", "" + e.toString());
            } catch (ExecutionException e) {
                FileLogger.debug("logman", "" + e.toString());
            }
        }

        // Null when the host is empty, the wait is interrupted, the task throws, or CommandTask
        // itself returned null.
        return result;
    }
}
