/*
 * Answers a point lookup for a node by merging three sources: extensions registered on the node or
 * its parents, extensions registered with no node, and instances made from the registry's classes.
 * Made instances are cached per owning node and class and initialised once. exitNode finalises a
 * node's made instances and its registrations. Node-keyed maps are weak, so a node no longer
 * referenced elsewhere loses its entries without onFinalized being called. All public methods
 * except getExtensionRegistry are synchronized on the manager.
 */
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the extensions of each point: those registered for one node (an App or a Page) and those
 * created from the registry's classes, one instance per node.
 */
public class ExtensionManager {
    private static final String TAG = "AriverKernel:ExtensionManager";

    private final ExtensionRegistry mRegistry = new ExtensionRegistry();

    /** Extensions registered on a node (the null key holds the global ones). */
    private final Map<Object, Map<Class<?>, List<Extension>>> mNodeExtensions = new WeakHashMap<>();
    /**
     * Extensions registered with a null node; every lookup, for any node, adds these after the
     * ones found on the node chain.
     */
    private final Map<Class<?>, List<Extension>> mGlobalExtensions = new HashMap<>();

    /** Instances made from registry classes, per node. */
    private final Map<Object, Map<Class<?>, Extension>> mCreated = new WeakHashMap<>();

    public ExtensionRegistry getExtensionRegistry() {
        return mRegistry;
    }

    /**
     * A null extension is ignored; the same extension registered twice is kept twice and so
     * answers twice.
     */
    public synchronized <T extends Extension> void registerExtensionByPoint(Node node, Class<T> point, T extension) {
        if (extension == null) {
            return;
        }
        Map<Class<?>, List<Extension>> byPoint;
        if (node == null) {
            byPoint = mGlobalExtensions;
        } else {
            byPoint = mNodeExtensions.get(node);
            if (byPoint == null) {
                byPoint = new HashMap<>();
                mNodeExtensions.put(node, byPoint);
            }
        }
        List<Extension> list = byPoint.get(point);
        if (list == null) {
            // Copy-on-write, so the live list that getGlobalExtensions hands out can be iterated
            // while another thread registers or removes.
            list = new CopyOnWriteArrayList<>();
            byPoint.put(point, list);
        }
        list.add(extension);
    }

    public synchronized void unregisterExtensionByPoint(Node node, Class<?> point, Extension extension) {
        Map<Class<?>, List<Extension>> byPoint = node == null ? mGlobalExtensions : mNodeExtensions.get(node);
        if (byPoint != null && byPoint.get(point) != null) {
            byPoint.get(point).remove(extension);
        }
    }

    /**
     * The extensions that answer the point for the node: those registered on it and on its
     * parents, the global ones, and instances of the registry's classes bound to the node's kind.
     */
    public synchronized List<Extension> getExtensionByPoint(Node node, Class<?> point) {
        // Order matters because ExtensionPoint keeps the first non-null result: for a Page whose
        // parent is an App, the Page's extensions come first, then the App's, then the global
        // ones, then made instances not already present.
        List<Extension> result = new ArrayList<>();
        Node current = node;
        while (current != null) {
            Map<Class<?>, List<Extension>> byPoint = mNodeExtensions.get(current);
            if (byPoint != null && byPoint.get(point) != null) {
                result.addAll(byPoint.get(point));
            }
            current = current.getParentNode();
        }
        if (mGlobalExtensions.get(point) != null) {
            result.addAll(mGlobalExtensions.get(point));
        }
        for (Class<? extends Extension> clazz : mRegistry.findByPoint(point)) {
            Extension extension = createForNode(node, clazz);
            if (extension != null && !result.contains(extension)) {
                result.add(extension);
            }
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Extension createForNode(Node node, Class<? extends Extension> clazz) {
        Class<?> scope = mRegistry.getScope(clazz);
        Object owner = null;
        // A class registered without a scope is stored with Object.class, so its single instance
        // is kept under the null owner and shared by every node.
        if (scope != null && scope != Object.class) {
            owner = node == null ? null : node.bubbleFindNode(scope);
            // When bubbleFindNode gives no owner, the class is left out of this lookup and nothing
            // is cached.
            if (owner == null) {
                return null;
            }
        }
        Map<Class<?>, Extension> created = mCreated.get(owner);
        if (created == null) {
            created = new HashMap<>();
            mCreated.put(owner, created);
        }
        Extension extension = created.get(clazz);
        if (extension == null) {
            try {
                // Needs an accessible no-argument constructor; a failure is logged and not cached,
                // so the next lookup tries again.
                extension = clazz.newInstance();
            } catch (Throwable e) {
                RVLogger.e(TAG, "create extension " + clazz.getName(), e);
                return null;
            }
            if (extension instanceof NodeAware && owner != null) {
                ((NodeAware) extension).setNode(new WeakReference(owner));
            }
            // Called before caching, so a throw from onInitialized reaches the caller of
            // getExtensionByPoint and the next lookup builds a new instance.
            extension.onInitialized();
            created.put(clazz, extension);
        }
        return extension;
    }

    /** Tears down what was made for the node when it goes away. */
    public synchronized void exitNode(Node node) {
        // Only instances owned by this node are finalised; the shared unowned instances sit under
        // the null key and go only if exitNode is called with null.
        Map<Class<?>, Extension> created = mCreated.remove(node);
        if (created != null) {
            for (Extension extension : created.values()) {
                try {
                    extension.onFinalized();
                } catch (Throwable e) {
                    RVLogger.e(TAG, "onFinalized", e);
                }
            }
        }
        Map<Class<?>, List<Extension>> registered = mNodeExtensions.remove(node);
        if (registered != null) {
            for (List<Extension> list : registered.values()) {
                for (Extension extension : list) {
                    extension.onFinalized();
                }
            }
        }
    }

    public synchronized List<Extension> getGlobalExtensions(Class<?> point) {
        List<Extension> list = mGlobalExtensions.get(point);
        // Returns the live list, not a copy; the empty list given when none is registered cannot
        // be modified.
        return list == null ? Collections.<Extension>emptyList() : list;
    }
}
