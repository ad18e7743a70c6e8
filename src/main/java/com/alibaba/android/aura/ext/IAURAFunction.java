package com.alibaba.android.aura.ext;

/**
 * A function of the AURA framework: from one value to another.
 */
public interface IAURAFunction<P, R> {
    R execute(P param);
}
