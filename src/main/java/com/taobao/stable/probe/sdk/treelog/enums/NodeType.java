/*
 * The three node kinds of the tree. Each element constructor fixes its own kind, Root, Branch or
 * Leaf, through the base constructor.
 */
package com.taobao.stable.probe.sdk.treelog.enums;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 节点类型 ： 根 枝干 子叶
 */
public enum  NodeType {
    /**
     * 各类节点
     */
    Root, Branch, Leaf;

    public static transient volatile IpChange $ipChange;

    /**
     * 热修复分发入口，没有可分发的父类方法
     */
    public static Object ipc$super(NodeType type, String methodName, Object... args) {
        // This always throws, because there are no names to dispatch.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/stable/probe/sdk/treelog/enums/NodeType"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T lets a checked Throwable leave without a throws clause.
        throw (T) thrown;
    }
}
