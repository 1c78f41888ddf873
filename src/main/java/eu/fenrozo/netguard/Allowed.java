package eu.fenrozo.netguard;

/**
 * The native VPN layer's answer for a packet: let it through, optionally redirected to another
 * address and port (none set = unchanged).
 */
public class Allowed {
    public String raddr;
    public int rport;
}
