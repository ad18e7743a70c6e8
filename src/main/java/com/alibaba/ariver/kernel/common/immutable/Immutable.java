package com.alibaba.ariver.kernel.common.immutable;

/**
 * A read-only view that can hand out a mutable copy of itself.
 */
public interface Immutable<T> {
    T mutable();
}
