/*
 * Pairs a runnable check with an input builder so a management mode can be looked up as one unit.
 */
package com.taobao.android.behavir.strategy;

public class UcpStrategy {
    public UppRunnableStrategy mRunnableStrategy;
    public BaseGetInputStrategy mGetInputStrategy;

    public UcpStrategy(UppRunnableStrategy runnableStrategy, BaseGetInputStrategy getInputStrategy) {
        this.mRunnableStrategy = runnableStrategy;
        this.mGetInputStrategy = getInputStrategy;
    }
}
