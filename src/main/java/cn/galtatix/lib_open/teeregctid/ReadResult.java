package cn.galtatix.lib_open.teeregctid;

/**
 * Outcome of one NFC read of the ID card.
 */
public class ReadResult {
    public int code;
    public String msg;
    public String sessionId;
    public byte[] dnData;
    public byte[] buffer;
}
