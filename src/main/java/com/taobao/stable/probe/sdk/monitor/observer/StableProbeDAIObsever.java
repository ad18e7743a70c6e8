/*
 * Subclasses implement onComplete, which takes no arguments, to be told a DAI computation
 * finished.
 */
package com.taobao.stable.probe.sdk.monitor.observer;

/**
 * 根节点链路计算（DAI）完成的回调
 */
public abstract class StableProbeDAIObsever {

    public abstract void onComplete();
}
