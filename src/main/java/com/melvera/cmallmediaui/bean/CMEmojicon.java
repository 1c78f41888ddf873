/*
 * Sticker entry with no setters: a display name, an identity code and an int icon, set once in the
 * constructor.
 */
package com.melvera.cmallmediaui.bean;

/** A sticker of the input menu. */
public class CMEmojicon {
    private String name;
    private String identityCode;
    private int icon;

    /**
     * Argument order differs from field order: icon first, then name and identity code.
     */
    public CMEmojicon(int icon, String name, String identityCode) {
        this.icon = icon;
        this.name = name;
        this.identityCode = identityCode;
    }

    public String getName() { return name; }
    public String getIdentityCode() { return identityCode; }
    public int getIcon() { return icon; }
}
