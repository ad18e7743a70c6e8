package com.taobao.android.behavir.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.android.behavix.BehaviX;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in front, to check that the user is still on a page.
 */
public class ActivityMonitor {
    private static volatile WeakReference<Activity> sCurrent;
    private static volatile boolean sRegistered;

    private static void ensureRegistered() {
        if (sRegistered || BehaviX.getApplication() == null) {
            return;
        }
        sRegistered = true;
        BehaviX.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                sCurrent = new WeakReference<>(activity);
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Activity getCurrentActivity() {
        ensureRegistered();
        return sCurrent == null ? null : sCurrent.get();
    }

    /**
     * Whether the front page is one of the names (activity class names) or its url (intent data) one of the
     * urls; with neither given any page passes.
     */
    public static boolean checkInPageAndURL(String[] pageNames, String[] pageUrls) {
        boolean noNames = pageNames == null || pageNames.length == 0;
        boolean noUrls = pageUrls == null || pageUrls.length == 0;
        if (noNames && noUrls) {
            return true;
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return false;
        }
        if (!noNames) {
            String name = activity.getClass().getName();
            for (String pageName : pageNames) {
                if (name.equals(pageName) || name.endsWith("." + pageName)) {
                    return true;
                }
            }
        }
        if (!noUrls && activity.getIntent() != null && activity.getIntent().getData() != null) {
            String url = activity.getIntent().getData().toString();
            for (String pageUrl : pageUrls) {
                if (pageUrl != null && url.startsWith(pageUrl)) {
                    return true;
                }
            }
        }
        return false;
    }
}
