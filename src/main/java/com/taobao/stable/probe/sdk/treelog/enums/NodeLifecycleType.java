/*
 * Lifecycle kinds that a root element is tagged with, each bound to a string code: Enter "1000",
 * Foreground "2000", Backstage "3000" and Exit "4000".
 */
package com.taobao.stable.probe.sdk.treelog.enums;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 生命周期类型
 */
public enum  NodeLifecycleType {
    /**
     * 各种生命周期
     */
    Enter("1000"), Foreground("2000"), Backstage("3000"), Exit("4000");

    public static transient volatile IpChange $ipChange;
    /**
     * 不同的枚举对应不同的编码
     */
    public String code;

    NodeLifecycleType(String code) {
        // These codes are strings, unlike the int codes of ElementCombinedType, so comparisons
        // with them go by string equality.
        this.code = code;
    }

    /**
     * 热修复分发入口，没有可分发的父类方法
     */
    public static Object ipc$super(NodeLifecycleType type, String methodName, Object... args) {
        // This always throws InstantReloadException, or NullPointerException for a null name,
        // rethrown unchanged.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/stable/probe/sdk/treelog/enums/NodeLifecycleType"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
