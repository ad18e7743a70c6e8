package com.taobao.message.annotation.intercept;

/**
 * Runs before an intercepted method: takes the method's arguments by position and returns them,
 * possibly changed, for the next interceptor and then the method itself.
 */
public interface IMethodInterceptor {

    Object[] intercept(Object[] params);
}
