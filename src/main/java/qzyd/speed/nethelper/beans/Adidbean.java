/*
 * Mutable holder for a single integer ad id, kept as a public field.
 */
package qzyd.speed.nethelper.beans;

public class Adidbean {
    public int  adId;
}
