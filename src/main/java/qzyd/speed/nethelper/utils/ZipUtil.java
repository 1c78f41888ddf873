/*
 * Provides two independent ways to shrink text into a string. compress/uncompress with a charset
 * argument gzip the text and carry the compressed bytes as ISO-8859-1 characters.
 * compress(String)/decompress store the text as a single zip entry and Base64-encode the archive.
 * Output from one pair is not valid input for the other. Both pairs turn text into bytes and back
 * with the platform default charset.
 */
package qzyd.speed.nethelper.utils;

import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * Null or empty input comes back unchanged. Any other input is gzipped, and the raw bytes are
     * turned into chars with ISO-8859-1, whatever charset is given. ISO-8859-1 maps
     * each byte to exactly one char.
     */
    public static String compress(String str, String charset)
            throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // getBytes() uses the default charset, and uncompress decodes with the same default, so
        // round trips hold on one platform.
        gzip.write(str.getBytes());
        // Closing writes the gzip trailer and flushes pending deflate output; reading out before
        // this would give a truncated stream.
        gzip.close();
        str = out.toString("ISO-8859-1");
        return str;
    }

    //字符串的解压

    public static String uncompress(String str, String charset)
            throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(
                str.getBytes("ISO-8859-1"));
        GZIPInputStream gunzip = new GZIPInputStream(in);
        byte[] buffer = new byte[256];
        int n;
        // read returns -1 only at end of stream; a 0-byte read just writes nothing and the loop
        // goes on.
        while ((n = gunzip.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        // toString()使用平台默认编码，也可以显式的指定如toString(“GBK”)
        return out.toString();
    }


    /**
     * 压缩输入的字符串
     */
    public static final String compress(String input) {
        String output = null;
        if (input != null) {
            byte[] result = null;
            ByteArrayOutputStream out = null;
            ZipOutputStream zout = null;
            try {
                out = new ByteArrayOutputStream();
                zout = new ZipOutputStream(out);
                // There is a single entry; decompress reads only the first entry and ignores its
                // name.
                zout.putNextEntry(new ZipEntry("0"));
                zout.write(input.getBytes());
                zout.closeEntry();
                // Bytes are taken after closeEntry but before zout is closed. They hold the
                // entry's header and data but not the archive's central directory, and
                // ZipInputStream in decompress reads entries from those headers.
                result = out.toByteArray();
            } catch (IOException e) {
                // On failure result stays null, so the method returns null; null input also
                // returns null.
                e.printStackTrace();
            } finally {
                if (zout != null) {
                    try {
                        zout.close();
                    } catch (IOException e) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
            if (result != null)
                output = Base64.encodeBase64String(result);
        }
        return output;
    }

    /**
     * 解压缩输入的字符串
     */
    public static final String decompress(String input) {
        String output = null;
        byte[] ibyte = null;
        ibyte = Base64.decodeBase64(input);
        // Null from Base64 decoding ends the call here with null.
        if (ibyte == null)
            return null;
        ByteArrayOutputStream out = null;
        ByteArrayInputStream in = null;
        ZipInputStream zin = null;
        try {
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(ibyte);
            zin = new ZipInputStream(in);
            // Moves to the first entry; if the bytes hold no entry, read returns -1 at once and
            // the result is an empty string.
            zin.getNextEntry();
            byte[] buffer = new byte[1024];
            int offset = -1;
            while ((offset = zin.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
            // Decodes with the default charset, matching getBytes() in compress.
            output = out.toString();
        } catch (IOException e) {
            // Output stays null if reading fails, even when some bytes were already read.
            e.printStackTrace();
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return output;
    }

    public static void test() {
    }
}
