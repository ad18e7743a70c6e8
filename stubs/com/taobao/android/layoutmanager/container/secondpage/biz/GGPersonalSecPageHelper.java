/* Stand-in for the content feed's personal second page helper (outside SDK; rendering engine): finds the second-page
 * wrapper of an activity (an empty one when the activity made none). */
package com.taobao.android.layoutmanager.container.secondpage.biz;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class GGPersonalSecPageHelper {

    private static final Map<Activity, GGSecPageWrapper> WRAPPERS = new WeakHashMap<>();
    private static final GGSecPageWrapper NONE = new GGSecPageWrapper();

    static synchronized void register(Activity activity, GGSecPageWrapper wrapper) {
        WRAPPERS.put(activity, wrapper);
    }

    public static synchronized GGSecPageWrapper findWrapper(Activity activity) {
        GGSecPageWrapper wrapper = WRAPPERS.get(activity);
        return wrapper != null ? wrapper : NONE;
    }
}
