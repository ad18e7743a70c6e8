/*
 * The three processing states of an element, in the order unprocessed, processing, processed. The
 * enum carries no data, so only its name and its ordinal in this order identify each state.
 */
package com.taobao.stable.probe.sdk.treelog.enums;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 元素状态
 */
public enum  ElementStateType {
    /**
     * 未经处理过的
     */
    Unprocessed,
    /**
     * 正在进行处理的
     */
    Processing,
    /**
     * 处理完毕的
     */
    Processed;

    public static transient volatile IpChange $ipChange;

    /**
     * 热修复分发入口，没有可分发的父类方法
     */
    public static Object ipc$super(ElementStateType type, String methodName, Object... args) {
        // This always throws, because there are no names to dispatch; the exception passes through
        // rethrow$ unchanged.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/stable/probe/sdk/treelog/enums/ElementStateType"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
