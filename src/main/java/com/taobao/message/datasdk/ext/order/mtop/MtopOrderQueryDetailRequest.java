/*
 * Request object for one order's detail. Its API name and flags are fixed, and the order id, the
 * app's name and version and an archive flag are its parameters.
 */
package com.taobao.message.datasdk.ext.order.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for the detail of one order (cell groups keyed by the order id).
 */
public class MtopOrderQueryDetailRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.order.querydetail";
    /**
     * Version 4.0 and NEED_ECODE true set this call apart from the other requests here, which use
     * 1.0 and false.
     */
    private String VERSION = "4.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Same type as OrderInfo.orderId; it is 0 until set.
     */
    private long bizOrderId;
    private String appName;
    private String appVersion;
    /**
     * Stays false unless set.
     */
    private boolean archive;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public long getBizOrderId() {
        return bizOrderId;
    }

    public void setBizOrderId(long bizOrderId) {
        this.bizOrderId = bizOrderId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public boolean getArchive() {
        return archive;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }
}
