package com.taobao.message.kit.chain.core.functions;

/**
 * A function without arguments that returns a value (for example a request built on demand).
 */
public interface Func0<R> {
    R call();
}
