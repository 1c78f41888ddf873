/*
 * Picks the tab bar layout; SIMPLE and FILL inflate the same one.
 */
package com.chinamobile.mcloud.sdk.album.main.view;

public enum TabBarStyle {
    SIMPLE,
    LINES,
    FILL
}
