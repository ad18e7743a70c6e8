/* Stand-in for the detail SDK's tracking helper (outside SDK, analytics): hands clicks and events to the tracking
 * adapter that the host set in DetailAdapterManager; with none set, nothing is reported. Page enters and leaves go
 * to the Android log. */
package com.taobao.android.detail.protocol.utils;

import android.content.Context;
import android.util.Pair;

import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.protocol.adapter.optional.ITrackAdapter;

import java.util.Map;

public class TrackUtils {

    public static void ctrlClicked(Context context, String controlName, Map<String, String> params) {
        ITrackAdapter adapter = DetailAdapterManager.getTrackAdapter();
        if (adapter == null) {
            return;
        }
        Pair<String, String>[] pairs = new Pair[params == null ? 0 : params.size()];
        if (params != null) {
            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pairs[i++] = new Pair<String, String>(entry.getKey(), entry.getValue());
            }
        }
        adapter.ctrlClickedOnPage(context, "", controlName, pairs);
    }

    public static void commitEvent(String pageName, int eventId, String arg1, String arg2, String arg3, String... params) {
        ITrackAdapter adapter = DetailAdapterManager.getTrackAdapter();
        if (adapter != null) {
            adapter.commitEvent(pageName, eventId, arg1, arg2, arg3, params);
        }
    }

    public static void pageEnter(Context context, String pageName, String spmName, Map<String, String> args) {
        android.util.Log.d("TrackUtils", "enter " + pageName);
    }

    public static void pageLeave(Context context, String pageName, Map<String, String> args) {
        android.util.Log.d("TrackUtils", "leave " + pageName);
    }
}
