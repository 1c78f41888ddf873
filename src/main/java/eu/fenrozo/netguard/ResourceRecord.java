package eu.fenrozo.netguard;

/**
 * A DNS answer the native VPN layer saw: the name asked for and the address it resolved to.
 */
public class ResourceRecord {
    public long Time;
    public String QName;
    public String AName;
    public String Resource;
    public int TTL;
}
