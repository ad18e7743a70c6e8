/*
 * Builds, in a fluent chain starting from as(point), a dynamic proxy that fans each call out to
 * the extensions ExtensionManager returns for the node. The list is fetched once in create(), so
 * extensions registered afterwards are not seen by that proxy. The manager is the one set with
 * extensionManager(), else the one of the registered RVExtensionService; with neither, the proxy
 * has no extensions to call.
 */
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Builds a caller for an extension point: a proxy of the point's interface that calls every
 * extension answering it for the node and hands back the first non-null result. With
 * nullable(), create() gives null when no extension answers.
 */
public class ExtensionPoint<T extends Extension> {
    private static final String TAG = "AriverKernel:ExtensionPoint";

    private final Class<T> mPoint;
    private Node mNode;
    private boolean mNullable;
    private ExtensionManager mManager;

    private ExtensionPoint(Class<T> point) {
        mPoint = point;
    }

    public static <T extends Extension> ExtensionPoint<T> as(Class<T> point) {
        return new ExtensionPoint<>(point);
    }

    public ExtensionPoint<T> node(Node node) {
        mNode = node;
        return this;
    }

    public ExtensionPoint<T> nullable() {
        mNullable = true;
        return this;
    }

    public ExtensionPoint<T> extensionManager(ExtensionManager manager) {
        mManager = manager;
        return this;
    }

    private ExtensionManager manager() {
        if (mManager != null) {
            return mManager;
        }
        RVExtensionService service = RVProxy.get(RVExtensionService.class, true);
        return service == null ? null : service.getExtensionManager();
    }

    @SuppressWarnings("unchecked")
    public T create() {
        final ExtensionManager manager = manager();
        final List<Extension> extensions = manager == null ? null : manager.getExtensionByPoint(mNode, mPoint);
        // Without nullable() a proxy is returned even when nothing answers, and its methods then
        // give null or a primitive zero.
        if (mNullable && (extensions == null || extensions.isEmpty())) {
            return null;
        }
        // Proxy.newProxyInstance accepts only interfaces, so the point class must be one.
        return (T) Proxy.newProxyInstance(mPoint.getClassLoader(), new Class[]{mPoint}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Object methods never reach the extensions: equals and hashCode use the proxy's
                // identity, and toString gives the point's name.
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) {
                        return proxy == args[0];
                    } else if ("hashCode".equals(method.getName())) {
                        return System.identityHashCode(proxy);
                    }
                    return "ExtensionPoint(" + mPoint.getName() + ")";
                }
                Object result = null;
                if (extensions != null) {
                    // An optimizer registered for the point replaces reflection for all
                    // extensions; if it throws, including MismatchMethodException, that extension
                    // counts as failed and is not retried by reflection.
                    ExtensionOpt.MethodInvokeOptimizer optimizer = ExtensionOpt.getMethodInvokeOptimizer(mPoint);
                    for (Extension extension : extensions) {
                        Object value;
                        try {
                            value = optimizer != null
                                    ? optimizer.doMethodInvoke(method.getName(), extension, args == null ? new Object[0] : args)
                                    : method.invoke(extension, args);
                        } catch (InvocationTargetException e) {
                            // Reflection wraps the extension's own exception, so its cause is
                            // logged; the failing extension is skipped and the rest still run.
                            RVLogger.e(TAG, "extension " + extension + " failed in " + method.getName(), e.getTargetException());
                            continue;
                        } catch (Throwable e) {
                            RVLogger.e(TAG, "extension " + extension + " failed in " + method.getName(), e);
                            continue;
                        }
                        // Every extension runs even after a result is found; only the first
                        // non-null value is kept, so results null, "a", "b" give "a".
                        if (value != null && result == null) {
                            result = value;
                        }
                    }
                }
                // Returning null from a primitive-typed proxy method would throw
                // NullPointerException, so a zero value is substituted, such as false for boolean.
                if (result == null && method.getReturnType().isPrimitive()) {
                    return defaultValue(method.getReturnType());
                }
                return result;
            }
        });
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == void.class) {
            return null;
        } else if (type == char.class) {
            return (char) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        }
        // Only double remains among the primitive types at this point.
        return 0d;
    }
}
