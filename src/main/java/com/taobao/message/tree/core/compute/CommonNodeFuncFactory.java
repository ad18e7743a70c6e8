/*
 * Keeps a map from names to functions for NodeFuncFactory. registerFunc stores an entry,
 * unregisterFunc drops it, and getFunction returns the stored function or null when the name is
 * absent.
 */
package com.taobao.message.tree.core.compute;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonNodeFuncFactory implements NodeFuncFactory {
    public static transient volatile IpChange $ipChange;

    /**
     * ConcurrentHashMap allows registration and lookup from different threads; it rejects null
     * names and null functions with a NullPointerException.
     */
    private Map<String, Function> mFunctionMap = new ConcurrentHashMap<>();

    @Override
    public void registerFunc(String name, Function func) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("registerFunc.(Ljava/lang/String;Lcom/taobao/message/tree/core/compute/Function;)V",
                    new Object[]{this, name, func});
            return;
        }
        // Registering a name that already exists overwrites the earlier function.
        mFunctionMap.put(name, func);
    }

    @Override
    public void unregisterFunc(String name) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unregisterFunc.(Ljava/lang/String;)V", new Object[]{this, name});
            return;
        }
        mFunctionMap.remove(name);
    }

    @Override
    public Function getFunction(String name) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Function) change.ipc$dispatch("getFunction.(Ljava/lang/String;)Lcom/taobao/message/tree/core/compute/Function;",
                    new Object[]{this, name});
        }
        return mFunctionMap.get(name);
    }
}
