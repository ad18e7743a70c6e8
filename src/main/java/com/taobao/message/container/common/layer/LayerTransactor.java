/*
 * Wraps one layer component so code elsewhere on the page can call an interface on it or on a
 * component nested in it. getRemoteInterface returns the layer itself when it implements the
 * interface, else a dynamic proxy that searches the layer tree on each call.
 */
package com.taobao.message.container.common.layer;

import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;

import java.lang.reflect.Proxy;

import io.reactivex.Observable;

/**
 * Reaches the interface of a component inside a layer of the page: the layer itself or one of its
 * children. Calls made while no component implements it yet are dropped.
 */
public class LayerTransactor {

    private final IComponentized mLayer;

    public LayerTransactor(IComponentized layer) {
        this.mLayer = layer;
    }

    /**
     * Emits the transactor of the named layer once the page has it.
     */
    public static Observable<LayerTransactor> createRemoteTransactor(String layerName, ILayerManager layerManager) {
        // Each layer the finder emits is wrapped in a new transactor.
        return layerManager.findLayerByName(layerName).map(LayerTransactor::new);
    }

    public IComponentized getLayer() {
        return mLayer;
    }

    @SuppressWarnings("unchecked")
    public <T> T getRemoteInterface(final Class<T> interfaceClass) {
        if (interfaceClass.isInstance(mLayer)) {
            return (T) mLayer;
        }
        return (T) Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[]{interfaceClass},
                (proxy, method, args) -> {
                    // The search is redone on every call, so a child that starts implementing the
                    // interface later is still reached through the same proxy.
                    Object target = find(mLayer, interfaceClass);
                    if (target != null) {
                        return method.invoke(target, args);
                    }
                    // A proxy that returns null for a primitive return type throws a
                    // NullPointerException, so a zero-like value is used instead: a boolean method
                    // yields false, while an Integer or void method gets null.
                    return defaultValue(method.getReturnType());
                });
    }

    /**
     * Depth-first: the component is tested before its children, children are taken in getChildren
     * order, and the first match wins.
     */
    private static Object find(IComponentized component, Class<?> interfaceClass) {
        if (interfaceClass.isInstance(component)) {
            return component;
        }
        if (component instanceof AbsComponentGroup) {
            for (Object child : ((AbsComponentGroup<?>) component).getChildren()) {
                Object found = find((IComponentized) child, interfaceClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        return 0;
    }
}
