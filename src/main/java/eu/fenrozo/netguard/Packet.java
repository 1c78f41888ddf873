package eu.fenrozo.netguard;

/**
 * One packet the native VPN layer reports: protocol, source and destination address and port, and
 * its direction ("up" or "down") in data.
 */
public class Packet {
    public long time;
    public int version;
    public int protocol;
    public String flags;
    public String saddr;
    public int sport;
    public String daddr;
    public int dport;
    public String data;
    public int uid;
    public boolean allowed;
}
