/* Stand-in for the ultron debug tool's default (outside SDK): the debug panel is not part of this build, so every
 * call is taken and nothing is shown or sent. */
package com.alibaba.android.ultron.inter;

import android.content.Context;

import java.util.Map;

public class UltronDebugDefault {
    public void init(Context context) {
    }

    public void sendStatusEvent(String name, Map<String, Object> data) {
    }

    public void registerStatusCallback(String name, IStatusListener listener) {
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
    }
}
