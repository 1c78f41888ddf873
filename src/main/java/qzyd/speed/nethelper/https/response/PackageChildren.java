/*
 * Holds one name and value pair, listed under a PackageParent.
 */
package qzyd.speed.nethelper.https.response;

public class PackageChildren {
    public String name;
    public String value;
}
