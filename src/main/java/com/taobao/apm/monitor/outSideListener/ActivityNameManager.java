package com.taobao.apm.monitor.outSideListener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Remembers the activities the user went through (the last ten resumed, by class name) for
 * crash and stuck reports. It starts listening to the application on first use.
 */
public class ActivityNameManager implements Application.ActivityLifecycleCallbacks {

    private static final int MAX_PATH = 10;
    private static volatile ActivityNameManager instance;

    private final LinkedList<String> path = new LinkedList<>();

    public static ActivityNameManager getInstance() {
        if (instance == null) {
            synchronized (ActivityNameManager.class) {
                if (instance == null) {
                    instance = new ActivityNameManager();
                    Application application = currentApplication();
                    if (application != null) {
                        application.registerActivityLifecycleCallbacks(instance);
                    }
                }
            }
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The last resumed activity, or null before any.
     */
    public synchronized String getLastActivity() {
        return path.isEmpty() ? null : path.getLast();
    }

    /**
     * The resumed activities, oldest first, joined by commas; null before any.
     */
    public synchronized String getActivityList() {
        if (path.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String name : path) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(name);
        }
        return builder.toString();
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        path.add(activity.getClass().getName());
        if (path.size() > MAX_PATH) {
            path.removeFirst();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
