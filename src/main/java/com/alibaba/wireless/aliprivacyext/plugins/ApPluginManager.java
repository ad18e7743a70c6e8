/*
 * Registers the privacy plugins for two script bridges, the Weex module first and then the
 * WindVane plugin. Each registration runs in its own try block, so a Throwable from one is logged
 * through ApLog.e and does not stop the other.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import com.alibaba.wireless.aliprivacy.ApLog;
import com.android.alibaba.ip.runtime.IpChange;

public class ApPluginManager {
    public static transient volatile IpChange $ipChange;

    public static void registerPlugins() {
        // When $ipChange holds a patch, the call is forwarded to ipc$dispatch with its method
        // signature and the local body is skipped; the same guard opens every method in these
        // files.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerPlugins.()V", new Object[0]);
            return;
        }
        registerWeexPlugin();
        registerWindVanePlugin();
    }

    public static void registerWeexPlugin() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerWeexPlugin.()V", new Object[0]);
            return;
        }
        try {
            ApWeexModule.registerSelf();
        } catch (Throwable e) {
            ApLog.e("ApPluginManager", "register weex plugin failed");
        }
    }

    public static void registerWindVanePlugin() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerWindVanePlugin.()V", new Object[0]);
            return;
        }
        try {
            ApWindVanePlugin.registerSelf();
        } catch (Throwable e) {
            ApLog.e("ApPluginManager", "register WindWane plugin failed");
        }
    }
}
