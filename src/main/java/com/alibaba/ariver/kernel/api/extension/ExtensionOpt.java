package com.alibaba.ariver.kernel.api.extension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Generated invokers that call an extension's methods by name without reflection; the point
 * proxy uses one when it is set up for the point's class and falls back to reflection otherwise.
 */
public class ExtensionOpt {
    public interface MethodInvokeOptimizer {
        Object doMethodInvoke(String methodName, Extension extension, Object[] args) throws Throwable;
    }

    /** Thrown by an invoker that has no method of the name. */
    public static class MismatchMethodException extends Exception {
        public MismatchMethodException(String message) {
            super(message);
        }
    }

    private static final Map<Class<?>, MethodInvokeOptimizer> sOptimizers = new ConcurrentHashMap<>();
    private static final Map<Class<?>, MethodInvokeOptimizer> sBridgeOptimizers = new ConcurrentHashMap<>();

    public static void setupMethodInvokeOptimizer(Class<?> point, MethodInvokeOptimizer optimizer) {
        sOptimizers.put(point, optimizer);
    }

    public static void setupMethodInvokeOptimizerForBridge(Class<?> bridgeClass, MethodInvokeOptimizer optimizer) {
        sBridgeOptimizers.put(bridgeClass, optimizer);
    }

    public static MethodInvokeOptimizer getMethodInvokeOptimizer(Class<?> point) {
        return sOptimizers.get(point);
    }

    public static MethodInvokeOptimizer getBridgeMethodInvokeOptimizer(Class<?> bridgeClass) {
        return sBridgeOptimizers.get(bridgeClass);
    }
}
