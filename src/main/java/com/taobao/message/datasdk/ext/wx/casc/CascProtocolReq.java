package com.taobao.message.datasdk.ext.wx.casc;

/**
 * A casc request that names its receiver and the channel it goes through.
 */
public class CascProtocolReq {

    /**
     * The channel a casc request is routed through.
     */
    public enum ChannelType {
        PAAS,
        SAAS
    }

    private String appId;
    private String site;
    private String data;
    private String receiver;
    private ChannelType channelType;

    /**
     * @param appId       the service to call, e.g. "qianniu_server"
     * @param site        the receiver's domain, e.g. "cntaobao"
     * @param data        the request body
     * @param receiver    the receiving account
     * @param channelType the channel to go through
     */
    public CascProtocolReq(String appId, String site, String data, String receiver, ChannelType channelType) {
        this.appId = appId;
        this.site = site;
        this.data = data;
        this.receiver = receiver;
        this.channelType = channelType;
    }

    public String getAppId() {
        return appId;
    }

    public String getSite() {
        return site;
    }

    public String getData() {
        return data;
    }

    public String getReceiver() {
        return receiver;
    }

    public ChannelType getChannelType() {
        return channelType;
    }
}
