/*
 * Carries one parameter, the account whose background is asked for, next to the API name, the
 * version and two flags, which have defaults and setters.
 */
package com.taobao.message.uibiz.chat.chatbg.adapter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for the mtop.taobao.cbinteraction.custom.bg API, version 1.0. Loads the custom chat background of a seller account.
 */
public class MtopCbCustomBgRequest implements IMTOPDataObject {
    /**
     * By default a session is needed and NEED_ECODE is off. The setters can change these for each
     * request object.
     */
    private String API_NAME = "mtop.taobao.cbinteraction.custom.bg";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    public String account;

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
