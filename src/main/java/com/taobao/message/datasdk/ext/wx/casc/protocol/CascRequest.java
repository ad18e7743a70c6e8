/*
 * Mutable holder of one casc call for ItfProtocolUtil to pack. The packer writes appId, site,
 * receiver and reqData in that order, each as a length-prefixed UTF-8 string, and writes a null as
 * length -1.
 */
package com.taobao.message.datasdk.ext.wx.casc.protocol;

import com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq;

/**
 * A casc service call: the service (app id), the receiver's site and id, the request body and the
 * channel it goes through.
 */
public class CascRequest {

    private String appId;
    private String site;
    private String reqData;
    private String receiver;
    /**
     * channelType is not part of the packed packet; ItfProtocolUtil writes only the four string
     * fields.
     */
    private CascProtocolReq.ChannelType channelType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getReqData() {
        return reqData;
    }

    public void setReqData(String reqData) {
        this.reqData = reqData;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public CascProtocolReq.ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(CascProtocolReq.ChannelType channelType) {
        this.channelType = channelType;
    }
}
