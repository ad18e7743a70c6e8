/* Stand-in for the detail data SDK's tracking helper (outside SDK, analytics): a part shown or hidden is reported as
 * an event to the tracking adapter that the host set in DetailAdapterManager; with none set, nothing is reported.
 * Page enters, leaves and page properties go to the Android log. */
package com.taobao.android.detail.datasdk.protocol.utils;

import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.protocol.adapter.optional.ITrackAdapter;

public class TrackUtils {

    public static void appearTrack(String pageName, int eventId, String arg1, String arg2, String arg3, String... params) {
        commit(pageName, eventId, arg1, arg2, arg3, params);
    }

    public static void disappearTrack(String pageName, int eventId, String arg1, String arg2, String arg3, String... params) {
        commit(pageName, eventId, arg1, arg2, arg3, params);
    }

    private static void commit(String pageName, int eventId, String arg1, String arg2, String arg3, String[] params) {
        ITrackAdapter adapter = DetailAdapterManager.getTrackAdapter();
        if (adapter != null) {
            adapter.commitEvent(pageName, eventId, arg1, arg2, arg3, params);
        }
    }

    public static void pageEnter(android.content.Context context, String pageName, String spmName, java.util.Map<String, String> args) {
        android.util.Log.d("TrackUtils", "enter " + pageName);
    }

    public static void pageLeave(android.content.Context context, String pageName, java.util.Map<String, String> args) {
        android.util.Log.d("TrackUtils", "leave " + pageName);
    }

    public static void pageUpdate(android.content.Context context, String pageName, java.util.Properties properties) {
        android.util.Log.d("TrackUtils", "update " + pageName + " " + properties);
    }
}
