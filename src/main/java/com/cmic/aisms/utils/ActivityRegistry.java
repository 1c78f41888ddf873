package com.cmic.aisms.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The inbox's open activities, to close them together. */
public class ActivityRegistry {
    private static ActivityRegistry instance;
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized ActivityRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void finishAll() {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
            it.remove();
        }
    }
}
