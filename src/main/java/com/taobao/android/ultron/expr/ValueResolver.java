package com.taobao.android.ultron.expr;

/**
 * One kind of value an expression path can step into (a map, a list, an array): whether it takes the value, and the
 * part of it that a name gives.
 */
public interface ValueResolver {
    boolean canResolve(Object data, Class<?> target, String name);

    Object resolve(Object data, Class<?> target, String name);
}
