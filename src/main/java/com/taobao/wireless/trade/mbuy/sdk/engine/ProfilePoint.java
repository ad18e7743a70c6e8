/*
 * Names the trace points the SDK reports when parsing or component data goes wrong. Its hook
 * builds an InstantReloadException naming the method, its hash code and this class path, then its
 * own catch hands that to rethrow$, which throws it without wrapping.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * SDK内部的一些变量追踪点，用来帮助开发者在数据流及操作过程中的一些异常点更方便的定位
 * 
 */
public enum ProfilePoint {
    RECURSIVE_PARSE_ERROR, // 容器组件递归创建组件时出错（可能是数据导致，也可能是SDK内部对数据的逻辑处理产生的错误）
    INVALID_COMPONENT_DATA; // component对应的fields出错（可能是未记录的新字段，序列化问题等导致）

    public static transient volatile IpChange $ipChange;

    // 热更新运行时的父类方法分发入口，未匹配到方法时抛出异常
    public static Object ipc$super(ProfilePoint point, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // For the name "foo" the message reads hashcode 101574.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/engine/ProfilePoint"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // 以非受检方式重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
