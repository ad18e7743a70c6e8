/*
 * Boots the native GCanvas layer for tiny-app canvases: init loads the native library through
 * GCanvasJNI and then has the image and exception-trace plugins from this package registered.
 * EmbedGCanvasView calls init from each of its onCreate calls.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import com.alibaba.mobile.canvas.plugin.CanvasPluginManager;
import com.alibaba.mobile.tinycanvas.plugin.TinyPluginManager;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gcanvas.GCanvasJNI;

public class CanvasBooter {

    public static transient volatile IpChange $ipChange;

    /**
     * Synchronized on the class, so concurrent callers load the library and register the callback
     * one at a time, in that order.
     */
    public static synchronized void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[0]);
            return;
        }
        GCanvasJNI.load();
        initPlugin();
    }

    public static void initPlugin() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initPlugin.()V", new Object[0]);
            return;
        }
        // Registration is deferred to a GCanvas init callback: ImagePluginImpl goes to the tiny
        // plugin manager and ExceptionTraceImpl to the canvas plugin manager when GCanvasJNI runs
        // that callback, not at this call.
        GCanvasJNI.addGCanvasInitCallback(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }

                TinyPluginManager.getInstance().registerImagePlugin(new ImagePluginImpl());
                CanvasPluginManager.getInstance().registerTracePlugin(new ExceptionTraceImpl());
            }
        });
    }
}
