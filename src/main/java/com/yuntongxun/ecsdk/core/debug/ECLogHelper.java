package com.yuntongxun.ecsdk.core.debug;

import com.yuntongxun.ecsdk.core.platformtools.Base64;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the SDK's log file: a header of three "# " lines (log type, user, creation time, which
 * ECLogger reads back when it appends), then one line per entry: time, tag and message, XOR-ed
 * with the file's key and Base64-encoded (plain when there is no key).
 */
final class ECLogHelper {

    private ECLogHelper() {
    }

    static void initLogHeader(PrintStream stream, String type, String userid, long cTime, int mode) {
        if (stream == null) {
            return;
        }
        stream.println("# " + type);
        stream.println("# " + userid);
        stream.println("# " + cTime);
        stream.println("# mode " + mode);
        stream.flush();
    }

    static void writeToStream(PrintStream stream, byte[] key, String tag, String msg) {
        if (stream == null) {
            return;
        }
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        String line = time + " " + tag + " " + msg;
        if (key == null || key.length == 0) {
            stream.println(line);
        } else {
            byte[] data = line.getBytes();
            for (int i = 0; i < data.length; i++) {
                data[i] ^= key[i % key.length];
            }
            stream.println(Base64.encode(data));
        }
        stream.flush();
    }
}
