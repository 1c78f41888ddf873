/*
 * Holds a fixed version code string; the private constructor blocks instantiation.
 */
package cn.galtatix;

public class Version {
    public static final String CODE = "0400.0000.0101.C00032";

    private Version() {
    }
}
