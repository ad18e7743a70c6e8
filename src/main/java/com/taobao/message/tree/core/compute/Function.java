package com.taobao.message.tree.core.compute;

/**
 * A named function that a computed field calls (strategy type "function").
 */
public interface Function<T, R> {

    R apply(T t);
}
