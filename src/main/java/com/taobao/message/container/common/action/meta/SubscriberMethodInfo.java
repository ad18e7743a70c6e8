package com.taobao.message.container.common.action.meta;

/**
 * Name and thread mode of one action method, as an index lists it.
 */
public class SubscriberMethodInfo {
    public final String methodName;
    public final String threadMode;

    public SubscriberMethodInfo(String methodName, String threadMode) {
        this.methodName = methodName;
        this.threadMode = threadMode;
    }
}
