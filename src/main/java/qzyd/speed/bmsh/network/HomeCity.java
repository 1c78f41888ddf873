/*
 * Plain holder of a single homeCity string, with no base class.
 */
package qzyd.speed.bmsh.network;

public class HomeCity {
    public String homeCity;
}
