/*
 * Plain data object for the mtop call that reports the result of a server-requested log upload:
 * the first four fields name the API, its version and whether an ecode or a session is needed, and
 * the last two, eventType and notifyId, carry the report.
 */
package com.taobao.taobao.message.monitor.core.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for mtop.taobao.wireless.ccp.service.logUploadNotifyService 1.0: tells the server how a
 * requested log upload went (eventType) for the notification it came with (notifyId).
 */
public class MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.wireless.ccp.service.logUploadNotifyService";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    /**
     * The call is made with the signed-in user's session but without an ecode.
     */
    private boolean NEED_SESSION = true;

    /**
     * How the upload went, sent as text; notifyId names the notification that asked for it.
     */
    private String eventType;
    private String notifyId;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }
}
