package com.taobao.android.dinamic.expression.parser.resolver;

/**
 * 按名字从一个对象中取值; ValueResolverFactory 依次询问, 第一个能处理的给出结果.
 */
public interface ValueResolver {

    /**
     * Implementations receive the target together with its class, so a resolver may decide by cls
     * alone.
     */
    boolean canResolve(Object target, Class<?> cls, String name);

    Object resolve(Object target, Class<?> cls, String name);
}
