/*
 * Turns per-activity lifecycle events into app-wide ones by counting created and started
 * activities. A callback fires only when a count moves from 0 to 1 or from 1 to 0. onCreate must
 * be called with the Application to hook in; callbacks may be registered before or after it.
 * Registration is synchronized, and each dispatch walks a copy of the list, so a callback may
 * unregister itself or others while being notified.
 */
package telnenor.com.unwlive.alive;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the activities of the whole app and tells its callbacks when the app as a whole
 * crosses a boundary: the first activity created, the app coming to the foreground (first
 * started activity), going to the background (last stopped activity) and the last activity
 * destroyed.
 */
public class UNWPanguApplication {
    /**
     * Holds each callback at most once and is guarded by this object's lock.
     */
    private final List<CrossActivityLifecycleCallback> mCallbacks = new ArrayList<CrossActivityLifecycleCallback>();
    /**
     * Activities created but not yet destroyed, and started but not yet stopped; changed only
     * inside the lifecycle callbacks.
     */
    private int mCreatedCount = 0;
    private int mStartedCount = 0;

    public void onCreate(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The post-increment tests the old value, so of two activities created in a row
                // only the first triggers onCreated.
                if (mCreatedCount++ == 0) {
                    for (CrossActivityLifecycleCallback callback : snapshot()) {
                        callback.onCreated(activity);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (mStartedCount++ == 0) {
                    for (CrossActivityLifecycleCallback callback : snapshot()) {
                        callback.onStarted(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The >0 guard keeps the count at zero when a stop arrives without a counted
                // start, as for an activity started before onCreate ran. With two started
                // activities, the first stop leaves 1 and calls nothing; the second reaches 0 and
                // calls onStopped.
                if (mStartedCount > 0 && --mStartedCount == 0) {
                    for (CrossActivityLifecycleCallback callback : snapshot()) {
                        callback.onStopped(activity);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Same guard as for stops; onDestroyed fires with the last counted activity
                // destroyed.
                if (mCreatedCount > 0 && --mCreatedCount == 0) {
                    for (CrossActivityLifecycleCallback callback : snapshot()) {
                        callback.onDestroyed(activity);
                    }
                }
            }
        });
    }

    /**
     * The copy is taken under the lock, so dispatch runs without holding it and is unaffected by
     * registrations made meanwhile.
     */
    private synchronized List<CrossActivityLifecycleCallback> snapshot() {
        return new ArrayList<CrossActivityLifecycleCallback>(mCallbacks);
    }

    public synchronized void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        // Null callbacks and ones already registered are ignored.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public synchronized void unregisterCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        mCallbacks.remove(callback);
    }

    /** App-wide lifecycle steps; each is called with the activity that caused it. */
    public static class CrossActivityLifecycleCallback {
        public void onCreated(Activity activity) {
        }

        public void onStarted(Activity activity) {
        }

        public void onStopped(Activity activity) {
        }

        public void onDestroyed(Activity activity) {
        }
    }
}
