/*
 * Data object for the card send call. The fixed API name, version 1.0 and flags are read through
 * getters only, while the caller sets data, domain and receiver before the request is sent.
 */
package com.taobao.message.datasdk.ext.wx.casc.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Sends a card to a receiver of a domain.
 */
public class MtopTaobaoDgwCardSendRequest implements IMTOPDataObject {

    /**
     * These four have no setters, so every instance names the same API and asks for a session but
     * no ecode.
     */
    private String API_NAME = "mtop.taobao.dgw.card.send";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    private String data;
    private String domain;
    private String receiver;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
}
