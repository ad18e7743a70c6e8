package com.alibaba.android.umf.func;

/**
 * A function of the UMF framework: from one value to another.
 */
public interface IUMFFunction<P, R> {
    R apply(P param);
}
