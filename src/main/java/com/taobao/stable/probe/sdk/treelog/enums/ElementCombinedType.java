/*
 * Phases of a combined event, each paired with a numeric code: Start 1000, Procedure 2000 and End
 * 3000, rising in declaration order.
 */
package com.taobao.stable.probe.sdk.treelog.enums;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 组合事件的对子类型 开始，过程，结束
 */
public enum ElementCombinedType {
    Start(1000), Procedure(2000), End(3000);
    public static transient volatile IpChange $ipChange;
    /**
     * 不同的枚举代表的 类型编码
     */
    public int code;

    ElementCombinedType(int code) {
        // code is a public, non-final field, so a write to it is seen by every user of that
        // constant.
        this.code = code;
    }

    /**
     * 热修复分发入口，没有可分发的父类方法
     */
    public static Object ipc$super(ElementCombinedType type, String methodName, Object... args) {
        // This always throws InstantReloadException, or NullPointerException for a null name,
        // rethrown unchanged.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/stable/probe/sdk/treelog/enums/ElementCombinedType"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
