package com.huawei.mcs.cloud.msg.base.mms.pdu;

import java.util.ArrayList;
import java.util.List;

/**
 * An MMS message as the MMS encapsulation (OMA-MMS-ENC, WSP binary) carries it: the headers the
 * phone's MMS store keeps (type, date, subject, addresses, content type) and the body parts.
 */
public class GenericPdu {
    /** X-Mms-Message-Type of a received message (m-retrieve-conf). */
    public static final int RETRIEVE_CONF = 0x84;

    public int messageType = RETRIEVE_CONF;
    /** Seconds since 1970, as the MMS store keeps it; 0 when unknown. */
    public long date;
    public String subject;
    public String from;
    public final List<String> to = new ArrayList<String>();
    public final List<String> cc = new ArrayList<String>();
    public final List<String> bcc = new ArrayList<String>();
    public String contentType = "application/vnd.wap.multipart.related";
    public final List<Part> parts = new ArrayList<Part>();

    /** One body part (text, SMIL, picture, ...). */
    public static class Part {
        public String contentType;
        /** IANA MIBenum of the text's charset (106 = UTF-8), 0 when none. */
        public int charset;
        public String name;
        public String contentLocation;
        public String contentId;
        public byte[] data;
    }
}
