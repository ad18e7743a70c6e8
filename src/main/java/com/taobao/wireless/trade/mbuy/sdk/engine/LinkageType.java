/*
 * Names the kinds of content change that links between page components can cause, with UNKOWN
 * beside the two real kinds, and has the same dispatch hook as the enum above, which throws on
 * every call.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 *
 * 页面中组件或者交互间关联，带来的组件间内容变化的类型
 */
public enum LinkageType {

    UNKOWN,
    REQUEST, // 变化时需要重新发送body请求
    REFRESH; // 变化时需要刷新当前组件的内容

    public static transient volatile IpChange $ipChange;

    // 热更新运行时的父类方法分发入口，未匹配到方法时抛出异常
    public static Object ipc$super(LinkageType type, String methodName, Object... args) {
        try {
            // A null method name fails here with NullPointerException, which the catch also passes
            // to rethrow$.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/engine/LinkageType"));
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
