/*
 * Names a group and holds its list of PackageChildren name and value pairs.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class PackageParent {
    public String name;
    public List<PackageChildren> items;
}
