/* Stand-in for the GCanvas engine's native entry (outside SDK; a canvas is a rendering engine, plain stand-in): no
 * native library is loaded; the callbacks waiting for its start run once load is called. */
package com.taobao.gcanvas;

import java.util.ArrayList;
import java.util.List;

public class GCanvasJNI {
    private static final List<Runnable> sInitCallbacks = new ArrayList<>();
    private static boolean sLoaded;

    public static synchronized void load() {
        sLoaded = true;
        for (Runnable callback : sInitCallbacks) {
            callback.run();
        }
        sInitCallbacks.clear();
    }

    public static synchronized void addGCanvasInitCallback(Runnable callback) {
        if (sLoaded) {
            callback.run();
        } else {
            sInitCallbacks.add(callback);
        }
    }
}
