package com.taobao.stable.probe.sdk.core;

/**
 * StableProbe配置
 *
 * 
 */
public class StableProbeConfig {

    /**
     * 是否开启日志记录
     */
    public static boolean isOpenLog;

    /**
     * 是否开启链路通信日志
     */
    public static boolean isOpenLinkLog;
}
