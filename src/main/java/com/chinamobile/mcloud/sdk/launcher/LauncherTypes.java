/*
 * Lists the launcher entry types that the launcher activity maps to jump targets.
 */
package com.chinamobile.mcloud.sdk.launcher;

public class LauncherTypes {
    public enum EntryType {
        ALBUM,
        SMS,
        CONTACT,
        FM
    }
}
