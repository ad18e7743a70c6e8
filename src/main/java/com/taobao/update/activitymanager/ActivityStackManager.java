/*
 * Keeps one process-wide stack of weakly referenced activities, with the bottom at index 0 and the
 * top at the end, and uses it to imitate task launch behaviour before an intent is sent. Callers
 * push each activity as it starts and pop it when it ends. handleActivityStack reads the stack to
 * decide whether to add FLAG_ACTIVITY_SINGLE_TOP and whether to finish the activities above a
 * match. Every method first checks $ipChange; when it is set, the method passes its arguments to
 * ipc$dispatch and returns that result instead of running its own body.
 */
package com.taobao.update.activitymanager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityStackManager {
    public static transient volatile IpChange $ipChange;
    private static ActivityStackManager sInstance;

    /**
     * Weak references let listed activities be garbage collected, so an entry can later return
     * null, and those entries still count toward the size.
     */
    private List<WeakReference<Activity>> activityList = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static synchronized ActivityStackManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ActivityStackManager)ipChange.ipc$dispatch("getInstance.()Lcom/taobao/update/activitymanager/ActivityStackManager;", new Object[0]);
        }
        if (sInstance == null) {
            sInstance = new ActivityStackManager();
        }
        return sInstance;
    }

    /**
     * launchMode uses the ActivityInfo values: 1 is singleTop, 2 is singleTask and 3 is
     * singleInstance. If the top entry's class name equals activityName and the launch is
     * single-top, the intent only gets the flag. Otherwise, for singleTask, singleInstance or
     * clear-top, a match lower in the stack causes everything above it to be finished and the flag
     * to be added. With no match, neither the stack nor the intent changes.
     */
    public void handleActivityStack(String activityName, Intent intent, int flags, int launchMode) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("handleActivityStack.(Ljava/lang/String;Landroid/content/Intent;II)V", new Object[]{this, activityName, intent, new Integer(flags), new Integer(launchMode)});
            return;
        }
        boolean found = false;
        String name = activityList.size() > 0 ? activityList.get(activityList.size() - 1).get().getClass().getName() : null;
        // Each mask isolates one bit: FLAG_ACTIVITY_SINGLE_TOP is 0x20000000 (536870912) and
        // FLAG_ACTIVITY_CLEAR_TOP is 0x04000000 (67108864).
        if (TextUtils.equals(name, activityName) && (launchMode == 1 || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 536870912)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (launchMode == 2 || launchMode == 3 || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 67108864) {
            int index;
            // The scan starts at index 0, so when a class appears more than once the oldest entry
            // wins. Example: with the stack [A, B, C] and activityName B, index is 1, so C is
            // finished and removed, leaving [A, B].
            for (index = 0; index < activityList.size(); index++) {
                WeakReference<Activity> weakReference = activityList.get(index);
                if (weakReference != null && weakReference.get() != null && weakReference.get().getClass().getName().equals(activityName)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                // finish and drop every activity above the matching one
                for (WeakReference<Activity> weakReference2 : activityList.subList(index + 1, activityList.size())) {
                    if (weakReference2 != null && weakReference2.get() != null) {
                        weakReference2.get().finish();
                    }
                }
                // Clearing the subList view removes the entries from activityList itself, and it
                // runs after the finish loop so that loop never walks a list that is shrinking.
                activityList.subList(index + 1, activityList.size()).clear();
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }
    }

    public Activity peekTopActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Activity)ipChange.ipc$dispatch("peekTopActivity.()Landroid/app/Activity;", new Object[]{this});
        }
        List<WeakReference<Activity>> arrayList = activityList;
        // activityList is empty, not null, after clearActivityStack.
        if (arrayList == null || arrayList.size() <= 0) {
            return null;
        }
        WeakReference<Activity> weakReference = activityList.get(activityList.size() - 1);
        if (weakReference == null || weakReference.get() == null) {
            return null;
        }
        return weakReference.get();
    }

    public void pushToActivityStack(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("pushToActivityStack.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }
        List<WeakReference<Activity>> list = activityList;
        // The activity is appended to the top with no duplicate check, so the same activity can be
        // listed twice.
        list.add(new WeakReference(activity));
    }

    public void popFromActivityStack(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("popFromActivityStack.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }
        for (int i = 0; i < activityList.size(); i++) {
            WeakReference<Activity> weakReference = activityList.get(i);
            // Entries are compared by identity, and every matching entry is removed. The i-- makes
            // the next pass re-check the slot that the following element shifted into.
            if (weakReference != null && weakReference.get() != null && weakReference.get() == activity) {
                activityList.remove(i--);
            }
        }
    }

    public void clearActivityStack() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("clearActivityStack.()V", new Object[]{this});
            return;
        }
        // Errors from finish are swallowed, and the list is replaced with an empty one either way.
        try {
            for (WeakReference<Activity> weakReference : activityList) {
                if (weakReference != null && weakReference.get() != null && !weakReference.get().isFinishing()) {
                    weakReference.get().finish();
                }
            }
        } catch (Throwable unused) {
        } finally {
            activityList = new ArrayList<>();
        }
    }

    public boolean isActivityStackEmpty() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean)ipChange.ipc$dispatch("isActivityStackEmpty.()Z", new Object[]{this})).booleanValue();
        }
        // Entries whose activity was already collected still count here, so true means no entries
        // are listed at all.
        return activityList.size() == 0;
    }

    public int sizeOfActivityStack() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number)ipChange.ipc$dispatch("sizeOfActivityStack.()I", new Object[]{this})).intValue();
        }
        return activityList.size();
    }
}
