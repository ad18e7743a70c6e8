package com.taobao.message.uikit.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Activity helpers of the message UI.
 */
public class ActivityUtil {

    /** The number of activities in the task of the running activity (0 when it can't be read). */
    public static int getActivityNumInCurTask(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return 0;
        }
        return tasks.get(0).numActivities;
    }
}
