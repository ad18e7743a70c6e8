/* Stand-in for the network-analysis SDK's traffic counter (outside SDK, monitoring): committed traffic is only logged. */
package com.taobao.analysis;

import android.content.Context;
import android.util.Log;

public class FlowCenter {

    private static final FlowCenter sInstance = new FlowCenter();

    public static FlowCenter getInstance() {
        return sInstance;
    }

    public void commitFlow(Context context, String refer, String url, long upstream, long downstream) {
        Log.d("FlowCenter", "commitFlow " + refer + " " + url + " up=" + upstream + " down=" + downstream);
    }
}
