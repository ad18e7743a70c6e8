/* Stand-in for the mini-app canvas engine's plugin registry (outside SDK; plain stand-in): keeps the trace plugin the host registers for canvas errors. */
package com.alibaba.mobile.canvas.plugin;

public class CanvasPluginManager {
    private static final CanvasPluginManager INSTANCE = new CanvasPluginManager();
    private volatile Object mTracePlugin;

    public static CanvasPluginManager getInstance() {
        return INSTANCE;
    }

    public void registerTracePlugin(Object tracePlugin) {
        mTracePlugin = tracePlugin;
    }
}
