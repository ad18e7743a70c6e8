/* Stand-in for the push service's tracking (outside SDK; analytics): does nothing. */
package org.android.agoo.common;

import android.content.Context;

public class UTHelper {

    public static void generateMiPushMsg(Context context, String event, String versionCode) {
    }
}
