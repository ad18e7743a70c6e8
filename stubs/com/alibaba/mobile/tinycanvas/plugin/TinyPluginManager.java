/* Stand-in for the mini-app canvas engine's plugin registry (outside SDK; plain stand-in): keeps the image plugin the host registers. */
package com.alibaba.mobile.tinycanvas.plugin;

public class TinyPluginManager {
    private static final TinyPluginManager INSTANCE = new TinyPluginManager();
    private volatile TinyImagePlugin mImagePlugin;

    public static TinyPluginManager getInstance() {
        return INSTANCE;
    }

    public void registerImagePlugin(TinyImagePlugin plugin) {
        mImagePlugin = plugin;
    }
}
