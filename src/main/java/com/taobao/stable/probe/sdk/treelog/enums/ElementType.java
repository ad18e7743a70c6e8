/*
 * Tells whether an element is a standalone event (Independent) or part of a start, procedure and
 * end pair (Combined). Branch and leaf constructors choose by whether a phase is passed, and the
 * root constructor always uses Combined.
 */
package com.taobao.stable.probe.sdk.treelog.enums;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 埋点类型
 */
public enum ElementType {
    /**
     * 独立类型
     */
    Independent,
    /**
     * 组合类型
     */
    Combined;

    public static transient volatile IpChange $ipChange;

    /**
     * 热修复分发入口，没有可分发的父类方法
     */
    public static Object ipc$super(ElementType type, String methodName, Object... args) {
        // This always throws InstantReloadException, or NullPointerException for a null name.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/stable/probe/sdk/treelog/enums/ElementType"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
