/*
 * Turns the bytes that PduDataExtractor builds back into a GenericPdu. parse() rejects empty
 * input, and it turns any RuntimeException, such as reading past the end of a truncated array,
 * into null. read() walks the headers with the cursor pos, which every helper shares and advances
 * by exactly the bytes of its item. It stops at Content-Type and hands the rest to multipart(), or
 * keeps it as one part. skipValue() steps over unknown headers and parameters, so that later ones
 * still line up.
 */
package com.huawei.mcs.cloud.msg.base.mms.pdu;

import java.io.UnsupportedEncodingException;

/**
 * Reads a binary MMS PDU (OMA-MMS-ENC headers, WSP multipart body) that a restore brought back;
 * null when there are no bytes or they are no PDU.
 */
public class PduParser {
    private final byte[] data;
    private int pos;

    public PduParser(byte[] data) {
        this.data = data;
    }

    public GenericPdu parse() {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return read();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private GenericPdu read() {
        GenericPdu pdu = new GenericPdu();
        // The cursor restarts at 0, so calling parse() again reads the data afresh.
        pos = 0;
        while (pos < data.length) {
            int h = u8();
            switch (h) {
                case 0x8C:
                    pdu.messageType = u8();
                    break;
                case 0x85:
                    pdu.date = longInteger();
                    break;
                case 0x89: {
                    // The sender is read inside its value length, and pos is set to the end
                    // afterwards. This also steps over an insert-address-token, in which case from
                    // stays null.
                    int end = valueLength();
                    end += pos;
                    if (u8() == 0x80) {
                        pdu.from = address(encodedString());
                    }
                    pos = end;
                    break;
                }
                case 0x97:
                    pdu.to.add(address(encodedString()));
                    break;
                case 0x82:
                    pdu.cc.add(address(encodedString()));
                    break;
                case 0x81:
                    pdu.bcc.add(address(encodedString()));
                    break;
                case 0x96:
                    pdu.subject = encodedString();
                    break;
                case 0x84: {
                    GenericPdu.Part whole = new GenericPdu.Part();
                    contentType(whole);
                    pdu.contentType = whole.contentType;
                    // Content-Type ends the headers, so the method returns here. A body that is
                    // not multipart becomes one part holding all the remaining bytes.
                    if (pdu.contentType.contains("multipart")) {
                        multipart(pdu);
                    } else {
                        whole.data = bytes(data.length - pos);
                        pdu.parts.add(whole);
                    }
                    return pdu;
                }
                default:
                    // A byte of 0x80 or more starts a well-known header, whose value is skipped. A
                    // lower byte starts an application header, so pos steps back one to read the
                    // header's name and then its value as two texts.
                    if (h >= 0x80) {
                        skipValue();
                    } else {
                        pos--;
                        text(); // application header: name, value
                        text();
                    }
            }
        }
        return pdu;
    }

    private void multipart(GenericPdu pdu) {
        long count = uintvar();
        for (long i = 0; i < count; i++) {
            // After a part's headers pos is forced to end, so that an unread header never shifts
            // where the part's data begins.
            int headersLength = (int) uintvar();
            int dataLength = (int) uintvar();
            int end = pos + headersLength;
            GenericPdu.Part part = new GenericPdu.Part();
            contentType(part);
            while (pos < end) {
                int h = u8();
                if (h == 0x8E) {
                    part.contentLocation = text();
                } else if (h == 0xC0) {
                    part.contentId = text();
                } else if (h >= 0x80) {
                    skipValue();
                } else {
                    pos--;
                    text();
                    text();
                }
            }
            pos = end;
            part.data = bytes(dataLength);
            pdu.parts.add(part);
        }
    }

    private void contentType(GenericPdu.Part part) {
        int b = peek();
        // Three forms are handled. A byte of 0x80 or more is a well-known media code; 31 or less
        // starts a value length followed by the media type and its parameters; anything else is a
        // media type as plain text.
        if (b >= 0x80) {
            pos++;
            part.contentType = wellKnownMedia(b & 0x7F);
        } else if (b <= 31) {
            int end = valueLength();
            end += pos;
            // Inside the general form the media is a code when the next byte starts a short or
            // long integer, and text otherwise.
            part.contentType = peek() >= 0x80 || peek() <= 30 ? wellKnownMedia((int) integer()) : text();
            while (pos < end) {
                int p = u8();
                if (p == 0x81) {
                    part.charset = (int) integer();
                } else if (p == 0x85 || p == 0x97 || p == 0x86 || p == 0x98) {
                    // Any of these four parameters gives a name, and only the first one found is
                    // kept.
                    String n = text();
                    if (part.name == null) {
                        part.name = n;
                    }
                } else if (p >= 0x80) {
                    skipValue();
                } else {
                    pos--;
                    text();
                    skipValue();
                }
            }
            pos = end;
        } else {
            part.contentType = text();
        }
    }

    /** An address without its "/TYPE=PLMN" (or IPv4, ...) suffix, as the MMS store keeps it. */
    private static String address(String s) {
        int i = s.indexOf("/TYPE=");
        return i > 0 ? s.substring(0, i) : s;
    }

    /**
     * Only these codes are known and any other becomes application/octet-stream. PduDataExtractor
     * writes media as text, so its own output never depends on this table.
     */
    private static String wellKnownMedia(int code) {
        switch (code) {
            case 0x03:
                return "text/plain";
            case 0x1D:
                return "image/gif";
            case 0x1E:
                return "image/jpeg";
            case 0x20:
                return "image/png";
            case 0x23:
                return "application/vnd.wap.multipart.mixed";
            case 0x33:
                return "application/vnd.wap.multipart.related";
            default:
                return "application/octet-stream";
        }
    }

    /** Encoded-string-value: a text, or value length, charset and text. */
    private String encodedString() {
        // A byte above 31 starts a plain text with no charset. Otherwise the text after the
        // charset runs up to its zero byte or the value's end, whichever comes first, and pos then
        // moves to that end.
        if (peek() > 31) {
            return text();
        }
        int end = valueLength();
        end += pos;
        int charset = (int) integer();
        int start = pos;
        if (peek() == 0x7F) {
            start++;
        }
        int zero = start;
        while (zero < end && data[zero] != 0) {
            zero++;
        }
        String s = decode(start, zero - start, charset);
        pos = end;
        return s;
    }

    private String text() {
        // A leading 0x7F or double quote is dropped, and the zero terminator is consumed but kept
        // out of the string.
        if (peek() == 0x7F || peek() == '"') {
            pos++;
        }
        int start = pos;
        while (data[pos] != 0) {
            pos++;
        }
        String s = decode(start, pos - start, 106);
        pos++;
        return s;
    }

    private String decode(int start, int length, int charset) {
        // Maps charsets 4, 3 and 1000 to named charsets and treats every other value, 0 included,
        // as UTF-8, the same mapping as PduPersister.charsetName.
        String name = charset == 4 ? "ISO-8859-1" : charset == 3 ? "US-ASCII" : charset == 1000 ? "UTF-16BE" : "UTF-8";
        try {
            return new String(data, start, length, name);
        } catch (UnsupportedEncodingException e) {
            return new String(data, start, length);
        }
    }

    /** Skips any header or parameter value (WSP: short length, length quote, text, or a short integer). */
    private void skipValue() {
        int b = peek();
        // Example: 0x02 skips three bytes; 31 followed by the uintvar 40 skips the 31, the uintvar
        // and 40 more bytes; 0x41 skips a zero-ended text; 0x90 skips one byte.
        if (b <= 30) {
            pos += 1 + b;
        } else if (b == 31) {
            pos++;
            pos += (int) uintvar();
        } else if (b < 0x80) {
            text();
        } else {
            pos++;
        }
    }

    private long integer() {
        int b = peek();
        // A byte of 0x80 or more holds the value in its low 7 bits, so 0xEA gives 106; any other
        // byte is the count of a long integer.
        if (b >= 0x80) {
            pos++;
            return b & 0x7F;
        }
        return longInteger();
    }

    private long longInteger() {
        int n = u8();
        long v = 0;
        for (int i = 0; i < n; i++) {
            v = (v << 8) | u8();
        }
        return v;
    }

    private int valueLength() {
        int b = u8();
        return b < 31 ? b : (int) uintvar();
    }

    private long uintvar() {
        long v = 0;
        int b;
        do {
            b = u8();
            // Each byte adds 7 bits, and a set high bit means more bytes follow, so 0x82 0x2C
            // gives 300.
            v = (v << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return v;
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        System.arraycopy(data, pos, b, 0, n);
        pos += n;
        return b;
    }

    private int peek() {
        // Masking with 0xFF makes bytes 0x80 to 0xFF compare as 128 to 255 rather than as
        // negatives. Reading past the end throws, and parse() turns that into null.
        return data[pos] & 0xFF;
    }

    private int u8() {
        return data[pos++] & 0xFF;
    }
}
