package com.taobao.message.container.common.action.support;

import java.lang.reflect.Method;

/**
 * A method that actions call: methodString is its name (the path of its action url) and
 * threadMode where it runs ("main", "background", "async" or "posting").
 */
public class SubscriberMethod {
    public final Method method;
    public final String threadMode;
    public final String methodString;

    public SubscriberMethod(Method method, String threadMode) {
        this.method = method;
        this.threadMode = threadMode;
        this.methodString = method.getName();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof SubscriberMethod) {
            SubscriberMethod otherSubscriberMethod = (SubscriberMethod) other;
            return method.equals(otherSubscriberMethod.method)
                    && methodString.equals(otherSubscriberMethod.methodString);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return method.hashCode();
    }
}
