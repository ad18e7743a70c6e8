/*
 * Holds the fields of one message report call: four describe the call itself (API name, version,
 * whether an ecode and a session are needed), and six carry its parameters. Each field has a plain
 * getter and setter, and the call-describing fields start with preset values that a setter can
 * change for one request.
 */
package com.taobao.message.chat.component.messageflow.menuitem.report.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for the mtop.taobao.wireless.amp2.im.message.report API, version 1.0: reports messages of
 * a conversation. msgIds is a JSON array string of message ids.
 */
public class MtopTaobaoWirelessAmp2ImMessageReportRequest implements IMTOPDataObject {
    /**
     * Preset to the report API and version 1.0; a setter on this instance overrides them only for
     * this request.
     */
    private String API_NAME = "mtop.taobao.wireless.amp2.im.message.report";
    private String VERSION = "1.0";
    /**
     * The call is marked as not needing an ecode, while NEED_SESSION marks it as needing a
     * session.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    private String accessKey;
    private String accessSecret;
    private String senderAccount;
    private String sessionViewId;
    /**
     * Set as already serialized text; nothing in this class builds, converts or checks it.
     */
    private String msgIds;
    private String msgChannel;

    /**
     * Accessors keep the upper-case field names as they stand, e.g. getAPI_NAME and
     * isNEED_SESSION, rather than camel case.
     */
    public String getAPI_NAME() { return API_NAME; }
    public void setAPI_NAME(String API_NAME) { this.API_NAME = API_NAME; }
    public String getVERSION() { return VERSION; }
    public void setVERSION(String VERSION) { this.VERSION = VERSION; }
    public boolean isNEED_ECODE() { return NEED_ECODE; }
    public void setNEED_ECODE(boolean NEED_ECODE) { this.NEED_ECODE = NEED_ECODE; }
    public boolean isNEED_SESSION() { return NEED_SESSION; }
    public void setNEED_SESSION(boolean NEED_SESSION) { this.NEED_SESSION = NEED_SESSION; }

    public String getAccessKey() { return accessKey; }
    public void setAccessKey(String accessKey) { this.accessKey = accessKey; }

    public String getAccessSecret() { return accessSecret; }
    public void setAccessSecret(String accessSecret) { this.accessSecret = accessSecret; }

    public String getSenderAccount() { return senderAccount; }
    public void setSenderAccount(String senderAccount) { this.senderAccount = senderAccount; }

    public String getSessionViewId() { return sessionViewId; }
    public void setSessionViewId(String sessionViewId) { this.sessionViewId = sessionViewId; }

    public String getMsgIds() { return msgIds; }
    public void setMsgIds(String msgIds) { this.msgIds = msgIds; }

    public String getMsgChannel() { return msgChannel; }
    public void setMsgChannel(String msgChannel) { this.msgChannel = msgChannel; }
}
