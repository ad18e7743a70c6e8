/*
 * Placeholder element built only through the flag constructor, so it carries no id, time, points
 * or kinds, only the invalid flag; its getID returns "0".
 */
package com.taobao.stable.probe.sdk.treelog.element.record;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 缺省事件类
 */
public class DefaultElement extends BaseElement{
    public static transient volatile IpChange $ipChange;
    public DefaultElement(boolean isInvalid) {
        super(isInvalid);
    }

    /**
     * 热修复分发入口，没有可分发的父类方法
     */
    public static Object ipc$super(DefaultElement element, String methodName, Object... args) {
        // This always throws, because there are no names to dispatch; the exception passes through
        // rethrow$ unchanged.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/stable/probe/sdk/treelog/element/record/DefaultElement"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
