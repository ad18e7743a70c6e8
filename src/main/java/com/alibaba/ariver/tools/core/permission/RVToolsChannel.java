/*
 * Enumerates the channels through which the tools can be entered, each pairing a string key with a
 * readable description, with UNKNOWN as the value for a channel that could not be parsed.
 */
package com.alibaba.ariver.tools.core.permission;

public enum RVToolsChannel {

    /**
     * 小助手
     */
    ASSISTANT_SCAN("assistantScan", "小助手渠道"),

    /**
     * 支付宝首页
     */
    ALIPAY_HOME_SCAN("alipayHomeScan", "支付宝首页扫码进入，对应三方小程序渠道"),

    /**
     * 由其它工具拉起
     */
    START_BY_OTHER_TOOLS("startByOtherTools", "由其它工具拉起，作为基础能力提供服务"),

    /**
     * 未知渠道
     */
    UNKNOWN("unknown", "未知渠道，当解析失败时返回这个"),
    ;

    /**
     * Key string for the channel, for example "assistantScan" for ASSISTANT_SCAN; the enum's own
     * methods never compare or look up by it.
     */
    private String mChannel;

    private String mDescription;

    RVToolsChannel(String channel, String description) {
        mChannel = channel;
        mDescription = description;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getDescription() {
        return mDescription;
    }
}
