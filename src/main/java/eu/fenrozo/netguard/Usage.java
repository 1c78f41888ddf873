package eu.fenrozo.netguard;

/**
 * Bytes one app sent and received to one address, as the native VPN layer counts them.
 */
public class Usage {
    public long Time;
    public int Version;
    public int Protocol;
    public String DAddr;
    public int DPort;
    public int Uid;
    public long Sent;
    public long Received;
}
