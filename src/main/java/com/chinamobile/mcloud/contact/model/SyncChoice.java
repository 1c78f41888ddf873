package com.chinamobile.mcloud.contact.model;

/**
 * The user's auto-sync choice: state 1 on / 0 off, and the sync mode (-1 none).
 */
public class SyncChoice {
    private int state;
    private int syncMode = -1;

    public SyncChoice() {
    }

    public SyncChoice(int state, int syncMode) {
        this.state = state;
        this.syncMode = syncMode;
    }

    public int getState() {
        return state;
    }

    public int getSyncMode() {
        return syncMode;
    }

    /** 1 switches sync on, 0 off. */
    public void setDirection(int direction) {
        this.state = direction;
    }

    public void setTarget(int target) {
        this.syncMode = target;
    }
}
