package com.huawei.sa.model;

/**
 * The app to accelerate: its package, its type (1 video, 9999 with package "ALL" for every app),
 * how long the acceleration lasts and whether the before/after speed test runs.
 */
public class AppInfo {

    /** One hour, in seconds: the length of an acceleration the caller does not set. */
    private static final int DEFAULT_DURATION = 60 * 60;

    private String packageName;

    private int type;

    private int duration = DEFAULT_DURATION;

    private boolean needAccelerationEffects;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isNeedAccelerationEffects() {
        return needAccelerationEffects;
    }

    public void setNeedAccelerationEffects(boolean needAccelerationEffects) {
        this.needAccelerationEffects = needAccelerationEffects;
    }
}
