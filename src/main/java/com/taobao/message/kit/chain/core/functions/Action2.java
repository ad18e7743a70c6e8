package com.taobao.message.kit.chain.core.functions;

/**
 * An action on two arguments.
 */
public interface Action2<T1, T2> {
    void call(T1 t1, T2 t2);
}
