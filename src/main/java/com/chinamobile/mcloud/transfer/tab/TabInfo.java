/*
 * Holds one tab's fixed id, title and page class plus a changeable count and selected flag;
 * TabIndicator turns title and count into text and overwrites the selected flag on every
 * setCurrentTab.
 */
package com.chinamobile.mcloud.transfer.tab;

/**
 * One tab of a TabIndicator: its id, title, optional page class, count badge and selection.
 */
public class TabInfo {
    private final int id;
    private final String title;
    private final Class<?> pageClass;
    /**
     * Starts at 0 and is shown only through setCountVisible.
     */
    private int count;
    private boolean selected;

    public TabInfo(int id, String title, Class<?> pageClass) {
        this.id = id;
        this.title = title;
        this.pageClass = pageClass;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getPageClass() {
        return pageClass;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
