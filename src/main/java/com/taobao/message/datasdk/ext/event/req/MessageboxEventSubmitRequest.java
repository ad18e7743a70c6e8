/*
 * Request object for submitting one message box event. Its API name, version and session flags are
 * fixed, and the access key, access secret and serialized event are its parameters.
 */
package com.taobao.message.datasdk.ext.event.req;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Submits one message box event (EventParam as JSON).
 */
public class MessageboxEventSubmitRequest implements IMTOPDataObject {

    /**
     * These four fields are the same for every instance and are only read through their getters.
     */
    private String API_NAME = "mtop.taobao.messagebox.event.submit";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * The access key and secret are set per request and stay null until a caller sets them.
     */
    private String accessKey;
    private String accessSecret;
    private String eventStr;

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

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessSecret() {
        return accessSecret;
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    public String getEventStr() {
        return eventStr;
    }

    public void setEventStr(String eventStr) {
        this.eventStr = eventStr;
    }
}
