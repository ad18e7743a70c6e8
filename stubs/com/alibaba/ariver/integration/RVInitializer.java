/* Stand-in for the mini-program container's RVInitializer (outside SDK): starts the container once per process
 * and gives the project's manifest, the class com.alibaba.ariver.AriverManifest, made once by reflection (none
 * when that class is not in the build). The printer takes the container's start messages (RVProxy's). Starting
 * registers what the project's manifest lists, then what each kit manifest in the build lists (a kit joins by its
 * manifest class, found by name: the package-cache kit's ZcacheManifest, the alibaba kit's AlibabaManifest): their
 * proxies (RVProxy; the map SDK factory, the package resource manager and the app-info database among them) and their
 * extension classes (the extension registry that ExtensionPoint reads). */
package com.alibaba.ariver.integration;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionRegistry;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.List;

public class RVInitializer {
    private static final String TAG = "RVInitializer";
    private static final String PROJECT_MANIFEST = "com.alibaba.ariver.AriverManifest";
    private static final String[] KIT_MANIFESTS = {"com.alibaba.triver.kit.zcache.ZcacheManifest",
            "com.alibaba.triver.kit.alibaba.AlibabaManifest"};

    private static Context sContext;
    private static RVManifest sProjectManifest;
    private static boolean sManifestLoaded;

    public static void setPrinter(RVProxy.Printer printer) {
        RVProxy.setPrinter(printer);
    }

    public static synchronized void init(Context context) {
        if (sContext != null || context == null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        RVManifest manifest = getProjectManifest();
        if (manifest != null) {
            register(manifest);
        }
        for (String kit : KIT_MANIFESTS) {
            try {
                register((RVManifest) Class.forName(kit).newInstance());
            } catch (ReflectiveOperationException e) {
                RVLogger.d(TAG, "kit manifest not loaded: " + kit + " " + e);
            }
        }
        RVLogger.d(TAG, "init done");
    }

    /** Registers the manifest's services with RVProxy and its extension classes, bound to their node kind. */
    @SuppressWarnings("unchecked")
    private static void register(RVManifest manifest) {
        List<RVManifest.IProxyManifest> proxies = manifest.getProxies();
        if (proxies != null) {
            for (RVManifest.IProxyManifest proxy : proxies) {
                proxy.register();
            }
        }
        List<ExtensionMetaInfo> extensions = manifest.getExtensions();
        if (extensions != null) {
            ExtensionRegistry registry = RVProxy.get(RVExtensionService.class).getExtensionManager().getExtensionRegistry();
            for (ExtensionMetaInfo info : extensions) {
                try {
                    registry.register((Class<? extends Extension>) Class.forName(info.extensionClass), info.scope);
                } catch (Throwable t) {
                    RVLogger.w(TAG, "extension not registered: " + info.extensionClass + " " + t);
                }
            }
        }
    }

    public static synchronized RVManifest getProjectManifest() {
        if (!sManifestLoaded) {
            sManifestLoaded = true;
            try {
                Object manifest = Class.forName(PROJECT_MANIFEST).newInstance();
                if (manifest instanceof RVManifest) {
                    sProjectManifest = (RVManifest) manifest;
                }
            } catch (Throwable t) {
                RVLogger.w(TAG, "no project manifest: " + t);
            }
        }
        return sProjectManifest;
    }
}
