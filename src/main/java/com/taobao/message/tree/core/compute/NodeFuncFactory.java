package com.taobao.message.tree.core.compute;

/**
 * The functions that function strategies call, by name.
 */
public interface NodeFuncFactory {

    void registerFunc(String name, Function func);

    void unregisterFunc(String name);

    Function getFunction(String name);
}
