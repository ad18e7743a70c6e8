/*
 * Carries the parameters of the live-detail call: three ids and a type, plus the API name, version
 * and the encoding and session flags, each with a getter and setter.
 */
package com.taobao.android.interactive.sdk.business.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveDetailRequest implements IMTOPDataObject {

    public String liveId;
    public String creatorId;
    public String userId;

    /**
     * 类型
     */
    public String type;

    /**
     * Defaults name the live-detail API at version 1.0 with NEED_ECODE on and NEED_SESSION off;
     * because these are instance fields with setters, a single request object can change them
     * without touching any other request.
     */
    private String API_NAME = "mtop.mediaplatform.live.livedetail";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = false;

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
}
