/* Stand-in for the IM SDK's utility class (outside SDK): sizes in dp, file sizes as text, the page
 * name of an activity, clock times, and the free space of the external storage. */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IMUtil {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A byte count as "512B", "1.5K" or "2.3M"; kDecimals and mDecimals give the decimals shown
     * for kilobytes and megabytes.
     */
    public static String bytes2KOrM(long bytes, int kDecimals, int mDecimals) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%." + kDecimals + "fK", bytes / 1024f);
        }
        return String.format(Locale.US, "%." + mDecimals + "fM", bytes / (1024f * 1024f));
    }

    /** The page name for analytics: the activity's simple class name. */
    public static String getActivityPageName(Activity activity) {
        return activity == null ? null : activity.getClass().getSimpleName();
    }

    /** "HH:mm" of the time in milliseconds. */
    public static String getHourMinFormatTime(long timeInMillis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timeInMillis));
    }

    /**
     * The free space of the external storage in MB; -1 when no external storage is mounted.
     */
    public static long getSDFreeSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
