/*
 * Supplies the runtime with a manifest in which only the bridge-extension list has content.
 * getProxies and getExtensions return empty lists, and the remaining getters return null, so
 * callers must handle null. Extensions whose classes are compiled in are registered by class;
 * others are registered by class name through makeRaw inside try blocks that catch Throwable, so a
 * failure there drops those entries silently. The class is Serializable, so the manifest itself
 * can be serialized.
 */
package com.alibaba.triver.alibaba;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.triver.alibaba.api.AliAppTokenBridgeExtension;
import com.alibaba.triver.alibaba.api.AlibabaSecurityBridgeExtension;
import com.alibaba.triver.alibaba.api.AlibabaSnapshotExtension;
import com.alibaba.triver.alibaba.api.AlibabaUserBridgeExtension;
import com.alibaba.triver.alibaba.api.EmbedInWeexBridgeExtension;
import com.alibaba.triver.alibaba.api.ErrorPageBridgeExtension;
import com.alibaba.triver.alibaba.api.broadcast.BroadcastBridgeExtension;
import com.alibaba.triver.alibaba.api.clientinfo.AliGetClientInfoBridgeExtension;
import com.alibaba.triver.alibaba.api.network.AliNetworkBridgeExtension;
import com.alibaba.triver.alibaba.api.openlocation.AlibabaOpenLocationBridgeExtension;
import com.alibaba.triver.alibaba.api.orange.OrangeConfigBridgeExtension;
import com.alibaba.triver.alibaba.api.ucc.UccBridgeExtension;
import com.alibaba.triver.embed.video.TriverVideoBridgeExtension;
import com.alibaba.triver.image.TRImageBridgeExtension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AlibabaManifest implements RVManifest, Serializable {
    @Override
    public List<IProxyManifest> getProxies() {
        // Returns an empty list rather than null, unlike most getters below.
        return new ArrayList<>();
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        // A new list is built on every call, in the order of the adds below.
        List<BridgeExtensionManifest> extensions = new ArrayList<>();
        extensions.add(BridgeExtensionManifest.make(AlibabaUserBridgeExtension.class));
        extensions.add(BridgeExtensionManifest.make(AliNetworkBridgeExtension.class, App.class));
        extensions.add(BridgeExtensionManifest.make(AliGetClientInfoBridgeExtension.class));
        extensions.add(BridgeExtensionManifest.make(BroadcastBridgeExtension.class, App.class));
        extensions.add(BridgeExtensionManifest.make(AlibabaSnapshotExtension.class));
        extensions.add(BridgeExtensionManifest.make(EmbedInWeexBridgeExtension.class));
        extensions.add(BridgeExtensionManifest.make(AliAppTokenBridgeExtension.class));
        extensions.add(BridgeExtensionManifest.make(UccBridgeExtension.class));
        extensions.add(BridgeExtensionManifest.make(AlibabaOpenLocationBridgeExtension.class, App.class));
        extensions.add(BridgeExtensionManifest.make(AlibabaSecurityBridgeExtension.class));
        extensions.add(BridgeExtensionManifest.make(OrangeConfigBridgeExtension.class));
        // The error-page extension is built separately because its two bridge DSL entries
        // ("showErrorView" and "hideErrorView", each with "tb" and "invoke") must be attached
        // before it is added.
        BridgeExtensionManifest errorPage = BridgeExtensionManifest.make(ErrorPageBridgeExtension.class);
        errorPage.addBridgeExtensionDSL(new BridgeDSL("showErrorView", "showErrorView", "tb", "invoke"));
        errorPage.addBridgeExtensionDSL(new BridgeDSL("hideErrorView", "hideErrorView", "tb", "invoke"));
        extensions.add(errorPage);
        // The downgrade and identity-verification entries share one try. If building the first one
        // throws, the second is skipped as well. If only the second one throws, the first stays in
        // the list.
        try {
            // makeRaw takes a namespace, a fully qualified class name and the exposed method names
            // instead of a Class object, so these classes need not be compiled into this module.
            BridgeExtensionManifest downgradeSDKManifest = BridgeExtensionManifest.makeRaw(
                "ariver",
                "com.taobao.downgrade.AliHADowngradeSDKExtension",
                Arrays.asList("getDowngradeInfo"));
            extensions.add(downgradeSDKManifest);
            BridgeExtensionManifest rpManifest = BridgeExtensionManifest.makeRaw(
                "ariver",
                "com.alibaba.security.rp.jsbridge.ariver.IDVerifyBridgeExtension",
                Arrays.asList("rpBiometrics","rpDeviceInfo"));
            extensions.add(rpManifest);
        } catch (Throwable t) {
            //ignore
        }
        // Has its own try, so a failure with the address extension does not affect the entries
        // above.
        try {
            BridgeExtensionManifest addressManifest = BridgeExtensionManifest.makeRaw(
                "ariver",
                "com.taobao.android.address.miniapp.AddressBridgeExtension",
                Arrays.asList("changeRecommendAddress","getRecommendAddress", "getAllRecommendAddressData", "syncRecommendAddress", "asyncGetRecommendAddress"));
            extensions.add(addressManifest);
        } catch (Throwable t) {
            //ignore
        }
        // If adding the video extension throws, the image extension added just before it stays
        // registered.
        try {
            extensions.add(BridgeExtensionManifest.make(TRImageBridgeExtension.class));
            extensions.add(BridgeExtensionManifest.make(TriverVideoBridgeExtension.class));
        }catch (Throwable t) {
        }
        // Every entry that was built without throwing is in this list, and the list is never null.
        return extensions;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        // Returns an empty list, so no extra extension meta info is registered.
        return new ArrayList<>();
    }

    @Override
    @Nullable
    public AccessController getAccessController() {
        return null;
    }

    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        // This and the following getters return null rather than empty collections, so callers
        // must check for null.
        return null;
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        return null;
    }

    @Override
    @Nullable
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return null;
    }

    @Override
    @Nullable
    public RemoteController getRemoteController() {
        return null;
    }

    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        return null;
    }
}
