/*
 * AsyncTask that runs its String parameters as one external command through ProcessBuilder. Stderr
 * is merged into stdout, and the whole output is read as UTF-8 text and returned as the result.
 * onPreExecute and onPostExecute record start time, end time and duration. On cancellation, a
 * daemon thread checks whether the process is still running or exited with an error, and if so
 * closes its streams and kills it.
 */
package com.huawei.common.reflect;

import android.os.AsyncTask;

import com.huawei.log.FileLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class CommandTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private static final String TAG = "cmd-task";

    /* spend time */
    private long startTime;
    /**
     * Set in onPostExecute, which AsyncTask skips after cancellation, so endTime and duration stay
     * 0 for a cancelled task.
     */
    private long endTime;
    private long duration;

    /**
     * Kept in a field so onCancelled can reach the running process from the main thread.
     */
    private Process process;

    /* timeout of the task */
    private final long timeout;

    /**
     * @param aTimeout task
     */
    public CommandTask(long aTimeout) {
        // aTimeout is stored once here and cannot change afterwards.
        super();
        timeout = aTimeout;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startTime = System.currentTimeMillis();
    }

    /**
     * duration is endTime minus the startTime recorded in onPreExecute, in milliseconds.
     */
    @Override
    protected void onPostExecute(Result result) {

        super.onPostExecute(result);

        endTime = System.currentTimeMillis();

        duration = endTime - startTime;

    }

    /**
     * Returns null when no parameters are given or when an IOException is raised before the output
     * is read. An InterruptedException from waitFor still returns the output already read. The
     * streams are closed in every case.
     */
    @Override
    protected Result doInBackground(Params... params) {
        String result = null;

        try {
            ArrayList<String> cmdGroup = new ArrayList<String>();

            // Non-String parameters are skipped, so {"ls", 5, "-l"} runs "ls -l".
            if (params != null && params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    if (params[i] instanceof String) {
                        cmdGroup.add((String) params[i]);
                    }
                }

                // run an command.
                FileLogger.debug(TAG, "Running Command: " + cmdGroup);

                // redirectErrorStream(true) merges error output into the stream read below.
                process = new ProcessBuilder()
                        .command(cmdGroup)
                        .redirectErrorStream(true)
                        .start();

                // check error stream and throw exception if the process is异常退出
                InputStream errorStream = process.getErrorStream();
                // readStream returns null when nothing was read, so an IOException is thrown only
                // for non-empty error text.
                if (process != null) {
                    String errorStr = readStream(errorStream);
                    if (errorStr != null) {
                        throw new IOException("cmd Error: " + errorStr);
                    }
                }

                // read echo result and return.
                if (process != null) {
                    // Chunks of up to 1024 bytes are decoded and appended until read returns -1 at
                    // end of stream.
                    BufferedInputStream bis = new BufferedInputStream(process.getInputStream());
                    StringBuilder buf = new StringBuilder();

                    final int BUFFER_LEN = 1024;

                    byte[] buffer = new byte[BUFFER_LEN];

                    while (true) {
                        int nRead = bis.read(buffer);

                        if (nRead > 0) {
                            buf.append(new String(buffer, 0, nRead, StringCodec.getUtf8Charset()));
                        } else {
                            break;
                        }
                    }

                    // Output is drained before waitFor, so the process cannot stall on a full pipe
                    // while this thread waits for it to exit.
                    bis.close();

                    result = buf.toString();

                    process.waitFor();
                }
            }
        } catch (IOException e) {
            FileLogger.debug(TAG, e.toString());
        } catch (InterruptedException e) {
            FileLogger.debug(TAG, e.toString());
        } finally {
            // Runs after both success and failure, closing all three process streams.
            closeStreams(process);
        }

        // Unchecked cast; callers must use String as the Result type.
        return (Result) result;
    }

    /**
     * read all lines from the input stream.
     *
     * @param is
     * @return the text read, or null if nothing was read
     */
    private String readStream(InputStream is)
            throws IOException {
        // Lines are joined without separators, so "a\nb" becomes "ab".
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(is, StringCodec.getUtf8Charset()));
        StringBuilder out = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            out.append(line);
        }

        // Empty input gives null rather than "", which is the signal doInBackground checks.
        return out.length() == 0 ? null : out.toString();
    }

    /**
     * @param process
     */
    private void closeStreams(Process process) {

        // Each stream is closed in its own try, so one failure does not keep the others open.
        if (process != null) {
            try {
                InputStream inputStream = process.getInputStream();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                InputStream errorStream = process.getErrorStream();
                if (errorStream != null) {
                    errorStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                OutputStream outputStream = process.getOutputStream();
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                FileLogger.debug(TAG, e.toString());
            }
        }
    }

    /**
     * The exit check runs on a separate thread, so the main thread that calls onCancelled is not
     * blocked.
     */
    @Override
    protected void onCancelled() {
        checkExitLater(process);

        super.onCancelled();
    }

    /**
     * @param p
     */
    public void checkProcessExit(final Process p) {
        // exitValue throws IllegalThreadStateException while the process is still running, and
        // that path also closes and kills it. A process that exited with 0 is left untouched.
        try {
            if (p != null && p.exitValue() != 0) {
                closeStreams(p);
                killProcess(p);
            }
        } catch (final IllegalThreadStateException e) {
            FileLogger.debug(TAG, e.toString());
            closeStreams(p);
            killProcess(p);
        }
    }

    /**
     * @param p
     */
    public void checkExitLater(final Process p) {
        // A null process does nothing.
        if (p != null) {
            Thread worker = new Thread(new Runnable() {

                @Override
                public void run() {
                    checkProcessExit(p);
                }
            });

            // As a daemon, this thread does not keep the JVM alive.
            worker.setDaemon(true);

            worker.start();
        }
    }

    /**
     * @param process
     */
    public void killProcess(final Process process) {
        // The pid is read between '=' and ']' of toString, so "Process[pid=1234]" gives 1234; 0
        // means not found and the process is destroyed instead.
        int pid = parsePid(process.toString());
        // If android.os.Process.killProcess throws, the process is destroyed through the Java API
        // instead.
        if (pid != 0) {
            try {
                android.os.Process.killProcess(pid);
            } catch (final Exception e) {
                FileLogger.debug(TAG, e.toString());
                try {
                    process.destroy();
                } catch (final Exception e2) {
                    FileLogger.debug(TAG, e2.toString());
                }
            }
        } else {
            process.destroy();
        }
    }

    public int parsePid(String info) {
        int pid;
        try {
            // Text between the first '=' and the first ']' is trimmed and parsed. A string without
            // ']', or with text that is not a number, throws and falls through to 0.
            pid = Integer.parseInt(info.substring(info.indexOf("=") + 1, info.indexOf("]")).trim());
        } catch (Exception e) {
            FileLogger.debug(TAG, e.toString());
            pid = 0;
        }

        return pid;
    }

    /**
     * get start time.
     *
     * @return
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    /**
     * @return end time of running shell
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long e) {
        endTime = e;
    }

    /**
     * duration in milliseconds
     *
     * @return
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
