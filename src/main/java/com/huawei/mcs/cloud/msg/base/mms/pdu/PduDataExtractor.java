/*
 * Serialises a GenericPdu into the binary layout that PduParser reads back. make() writes the
 * headers in a fixed order (message type, version, date, from, to, cc, bcc, subject) and ends with
 * Content-Type. The multipart body follows: a part count, then for each part its header length,
 * data length, headers and data. The small helpers each write one WSP primitive: a text string, a
 * short or long integer, a value length or a uintvar.
 */
package com.huawei.mcs.cloud.msg.base.mms.pdu;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Encodes a stored MMS as a binary MMS PDU (m-retrieve-conf with a multipart body). The backup sends
 * an MMS as Base64 text, and DBHandler.getAttachment Base64-decodes what this gives before it hands it
 * to the request: so extract() gives the PDU Base64-encoded twice.
 */
public class PduDataExtractor {
    private static final int UTF_8 = 106;

    private final GenericPdu pdu;

    /**
     * context is not kept; only the pdu is used, and a null pdu makes extract() return null.
     */
    public PduDataExtractor(Context context, GenericPdu pdu) {
        this.pdu = pdu;
    }

    public byte[] extract() {
        if (pdu == null) {
            return null;
        }
        return Base64.encode(Base64.encode(make(pdu), Base64.NO_WRAP), Base64.NO_WRAP);
    }

    static byte[] make(GenericPdu pdu) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x8C); // X-Mms-Message-Type
        out.write(pdu.messageType);
        out.write(0x8D); // X-Mms-MMS-Version 1.2
        out.write(0x92);
        // A date of 0 or less writes no Date header, and PduParser then leaves date at 0.
        if (pdu.date > 0) {
            out.write(0x85); // Date
            longInteger(out, pdu.date);
        }
        out.write(0x89); // From
        // A missing sender is written as a value length of 1 followed by the insert-address-token.
        // A present sender's value length counts one byte more, for the address-present-token.
        if (pdu.from == null) {
            out.write(1);
            out.write(0x81); // insert-address-token
        } else {
            byte[] v = encodedString(address(pdu.from));
            valueLength(out, v.length + 1);
            out.write(0x80); // address-present-token
            out.write(v, 0, v.length);
        }
        addresses(out, 0x97, pdu.to);
        addresses(out, 0x82, pdu.cc);
        addresses(out, 0x81, pdu.bcc);
        if (pdu.subject != null) {
            out.write(0x96);
            byte[] v = encodedString(pdu.subject);
            out.write(v, 0, v.length);
        }
        // Content-Type has to come last, because PduParser stops reading headers when it meets it
        // and reads the body straight after.
        out.write(0x84); // Content-Type, the last header; the body follows
        byte[] ct = contentType(pdu.contentType, 0, null);
        out.write(ct, 0, ct.length);
        uintvar(out, pdu.parts.size());
        for (GenericPdu.Part part : pdu.parts) {
            // Each part's headers go into a separate stream first, because their length has to be
            // written before them.
            ByteArrayOutputStream headers = new ByteArrayOutputStream();
            byte[] pct = contentType(part.contentType, part.charset, part.name);
            headers.write(pct, 0, pct.length);
            if (part.contentLocation != null) {
                headers.write(0x8E);
                text(headers, part.contentLocation);
            }
            if (part.contentId != null) {
                headers.write(0xC0);
                headers.write('"');
                text(headers, part.contentId);
            }
            byte[] data = part.data == null ? new byte[0] : part.data;
            uintvar(out, headers.size());
            uintvar(out, data.length);
            out.write(headers.toByteArray(), 0, headers.size());
            out.write(data, 0, data.length);
        }
        return out.toByteArray();
    }

    private static void addresses(ByteArrayOutputStream out, int header, List<String> list) {
        for (String a : list) {
            out.write(header);
            byte[] v = encodedString(address(a));
            out.write(v, 0, v.length);
        }
    }

    /** A phone number gets the address type the encapsulation asks for; an e-mail address stays as it is. */
    private static String address(String a) {
        return a.contains("@") || a.contains("/TYPE=") ? a : a + "/TYPE=PLMN";
    }

    /** Content-general-form: value length, media type as text, charset and name parameters. */
    private static byte[] contentType(String media, int charset, String name) {
        ByteArrayOutputStream v = new ByteArrayOutputStream();
        // The media type is always written as text, never as a well-known code, and a missing type
        // becomes application/octet-stream. A charset of 0 and a null name write no parameter.
        text(v, media == null ? "application/octet-stream" : media);
        if (charset > 0) {
            v.write(0x81);
            integer(v, charset);
        }
        if (name != null) {
            v.write(0x85);
            text(v, name);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        valueLength(out, v.size());
        out.write(v.toByteArray(), 0, v.size());
        return out.toByteArray();
    }

    /** Encoded-string-value in UTF-8: value length, charset, text. */
    private static byte[] encodedString(String s) {
        ByteArrayOutputStream v = new ByteArrayOutputStream();
        integer(v, UTF_8);
        text(v, s);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        valueLength(out, v.size());
        out.write(v.toByteArray(), 0, v.size());
        return out.toByteArray();
    }

    private static void text(ByteArrayOutputStream out, String s) {
        byte[] b;
        try {
            b = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            b = s.getBytes();
        }
        // A text whose first byte is 0x80 or more gets a 0x7F prefix, so that a reader does not
        // take that byte for a short integer; PduParser.text drops the prefix. Every text ends
        // with a zero byte.
        if (b.length > 0 && (b[0] & 0xFF) >= 0x80) {
            out.write(0x7F); // quote
        }
        out.write(b, 0, b.length);
        out.write(0);
    }

    private static void integer(ByteArrayOutputStream out, long value) {
        // Values from 0 to 127 become one byte with the high bit set, so 106 becomes 0xEA; all
        // other values, negatives included, go to longInteger.
        if (value >= 0 && value < 0x80) {
            out.write((int) value | 0x80);
        } else {
            longInteger(out, value);
        }
    }

    private static void longInteger(ByteArrayOutputStream out, long value) {
        // Writes a byte count, then the value big-endian without its leading zero bytes, so 1000
        // gives 2, 0x03, 0xE8. The value takes at most 8 bytes, and 0 still takes one.
        int n = 1;
        while (n < 8 && (value >>> (8 * n)) != 0) {
            n++;
        }
        out.write(n);
        for (int i = n - 1; i >= 0; i--) {
            out.write((int) (value >>> (8 * i)) & 0xFF);
        }
    }

    private static void valueLength(ByteArrayOutputStream out, int length) {
        // A length below 31 fits in one byte. A longer one is written as 31 followed by a uintvar,
        // so 40 gives 31, 0x28.
        if (length < 31) {
            out.write(length);
        } else {
            out.write(31);
            uintvar(out, length);
        }
    }

    private static void uintvar(ByteArrayOutputStream out, long value) {
        // Splits the value into 7-bit groups, most significant first, and sets the high bit on
        // every group but the last, so 300 gives 0x82 0x2C. At most 5 groups are written.
        int n = 1;
        while (n < 5 && (value >>> (7 * n)) != 0) {
            n++;
        }
        for (int i = n - 1; i >= 0; i--) {
            int b = (int) (value >>> (7 * i)) & 0x7F;
            out.write(i > 0 ? b | 0x80 : b);
        }
    }
}
