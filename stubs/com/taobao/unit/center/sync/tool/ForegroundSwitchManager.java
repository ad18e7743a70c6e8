/* Stand-in for the unit center's foreground tracker (outside the first commit): counts the app's started
 * activities and tells its listeners when the count leaves or reaches zero. */
package com.taobao.unit.center.sync.tool;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.message.kit.util.Env;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundSwitchManager {
    private static final List<ForegroundEventListener> sListeners = new CopyOnWriteArrayList<ForegroundEventListener>();
    private static int sStarted;
    private static boolean sInit;

    /** Starts tracking (once) on the message module's application. */
    public static synchronized void init() {
        Application app = Env.getApplication();
        if (sInit || app == null) {
            return;
        }
        sInit = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (sStarted++ == 0) {
                    dispatch(ForegroundEvent.BACK_2_FORE);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (sStarted > 0 && --sStarted == 0) {
                    dispatch(ForegroundEvent.FORE_2_BACK);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void addListener(ForegroundEventListener listener) {
        if (listener != null) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(ForegroundEventListener listener) {
        sListeners.remove(listener);
    }

    private static void dispatch(ForegroundEvent event) {
        for (ForegroundEventListener listener : sListeners) {
            listener.onEvent(event);
        }
    }
}
