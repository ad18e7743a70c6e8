/* Stand-in for the mini-program container's RVManifest (outside SDK): what a project registers with the
 * container. Only what callers read so far: the embedded native view types by name (e.g. "map"). The project's
 * manifests (AriverManifest, AlibabaManifest...) list more (proxies, bridge extensions, extensions, ...); those
 * members join here as their implementations come into the build. */
package com.alibaba.ariver.integration;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface RVManifest {
    Map<String, EmbedViewMetaInfo> getEmbedViews();

    /** The services the project registers (RVProxy), each made when first asked for. */
    default List<IProxyManifest> getProxies() {
        return null;
    }

    /** The bridge extensions (JS APIs) the project adds. */
    default List<BridgeExtensionManifest> getBridgeExtensions() {
        return null;
    }

    /** The extensions the project binds to extension points. */
    default List<ExtensionMetaInfo> getExtensions() {
        return null;
    }

    default List<BridgeDSL> getBridgeDSLs() {
        return null;
    }

    default List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        return null;
    }

    default List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        return null;
    }

    default RemoteController getRemoteController() {
        return null;
    }

    default AccessController getAccessController() {
        return null;
    }

    /** A service a manifest registers with RVProxy. */
    interface IProxyManifest {
        Class<?> getProxyClass();

        /** Registers the service with RVProxy. */
        void register();
    }

    /** A service made by its getter when it is first asked for. */
    class LazyProxyManifest implements IProxyManifest {
        private final Class<?> mProxyClass;
        private final RVProxy.LazyGetter<?> mGetter;

        public <T> LazyProxyManifest(Class<T> proxyClass, RVProxy.LazyGetter<T> getter) {
            mProxyClass = proxyClass;
            mGetter = getter;
        }

        @Override
        public Class<?> getProxyClass() {
            return mProxyClass;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void register() {
            RVProxy.setLazy((Class) mProxyClass, (RVProxy.LazyGetter) mGetter);
        }
    }

    /** A bridge extension a manifest adds: its class (or class name and bundle), the node kind it serves, its DSLs. */
    class BridgeExtensionManifest {
        public final String bundleName;
        public final String extensionClass;
        public final Class<?> scope;
        public final List<String> methods;
        private final List<BridgeDSL> mDSLs = new ArrayList<>();

        private BridgeExtensionManifest(String bundleName, String extensionClass, Class<?> scope, List<String> methods) {
            this.bundleName = bundleName;
            this.extensionClass = extensionClass;
            this.scope = scope;
            this.methods = methods;
        }

        public static BridgeExtensionManifest make(Class<? extends BridgeExtension> clazz) {
            return new BridgeExtensionManifest(null, clazz.getName(), null, null);
        }

        public static BridgeExtensionManifest make(Class<? extends BridgeExtension> clazz, Class<? extends Node> scope) {
            return new BridgeExtensionManifest(null, clazz.getName(), scope, null);
        }

        /** An extension named by its class (it may be missing from the build), with the actions it answers. */
        public static BridgeExtensionManifest makeRaw(String bundleName, String className, List<String> methods) {
            return new BridgeExtensionManifest(bundleName, className, null, methods);
        }

        public void addBridgeExtensionDSL(BridgeDSL dsl) {
            mDSLs.add(dsl);
        }

        public List<BridgeDSL> getBridgeDSLs() {
            return mDSLs;
        }
    }

    /** A service bean a manifest registers. */
    class ServiceBeanManifest {
        public final String serviceName;
        public final String className;

        public ServiceBeanManifest(String serviceName, String className) {
            this.serviceName = serviceName;
            this.className = className;
        }
    }
}
