package com.alibaba.triver.prefetch.core;

/**
 * What to prefetch: the key of the request, which also names its cached answer.
 */
public interface IPrefetchOption<T> {
    T getPrefetchKey();
}
