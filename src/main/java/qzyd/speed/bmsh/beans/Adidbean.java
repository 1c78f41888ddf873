/*
 * Holds a single advertisement id, as listed in CallWebBean's noShowAds.
 */
package qzyd.speed.bmsh.beans;

public class Adidbean {
    public int adId;//广告ID
}
