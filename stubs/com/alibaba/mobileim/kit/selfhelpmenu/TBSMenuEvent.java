/* Stand-in for the IM kit's menu click tracking (outside SDK, analytics): nothing is sent; the
 * click is written to android.util.Log. */
package com.alibaba.mobileim.kit.selfhelpmenu;

import android.util.Log;

import java.util.Properties;

public class TBSMenuEvent {

    public static void doCustomClickEvent(String pageName, String eventName, String sellerNick) {
        Log.d("TBSMenuEvent", pageName + " " + eventName + " " + sellerNick);
    }

    public static void doCustomClickEvent(String pageName, String eventName, Properties properties) {
        Log.d("TBSMenuEvent", pageName + " " + eventName + " " + properties);
    }
}
