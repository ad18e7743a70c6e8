/*
 * Maps each node kind to its annotation class: Root, Branch and Leaf each hold the matching
 * annotation type in desc, declared in the same order as NodeType.
 */
package com.taobao.stable.probe.sdk.treelog.enums;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.stable.probe.annotaion.BranchNodeAnnotaion;
import com.taobao.stable.probe.annotaion.LeafNodeAnnotaion;
import com.taobao.stable.probe.annotaion.RootNodeAnnotaion;

/**
 * 节点注解类型 ： 根节点，枝干，子叶
 */
public enum NodeAnnotaionType {

    Root(RootNodeAnnotaion.class), Branch(BranchNodeAnnotaion.class), Leaf(LeafNodeAnnotaion.class);
    public static transient volatile IpChange $ipChange;
    /**
     * 不同的枚举对应不一样的 注解类
     */
    public Class desc;

    NodeAnnotaionType(Class desc) {
        // desc is a raw Class, so code reading it gets no compile-time annotation type and must
        // cast or check.
        this.desc = desc;
    }

    /**
     * 热修复分发入口，没有可分发的父类方法
     */
    public static Object ipc$super(NodeAnnotaionType type, String methodName, Object... args) {
        // This always throws, since no method name can match; the exception is rethrown unchanged
        // through rethrow$.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/stable/probe/sdk/treelog/enums/NodeAnnotaionType"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
