/*
 * Holds the fixed version string that CtidService.getVersion returns; it is never instantiated.
 */
package cn.galtatix.module_ctid_open_third;

public class Version {
    private Version() {
    }

    public static final String CODE = "0400.0000.0101.0004";
}
