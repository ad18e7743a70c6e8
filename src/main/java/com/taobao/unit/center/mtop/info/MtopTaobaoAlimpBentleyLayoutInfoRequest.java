/*
 * A bean for the layout info request. The API name, version and both flags start with fixed
 * values, and the caller sets cardId and version. Every field is private and reached through a
 * JavaBean getter and setter; the boolean flags use the is-prefixed getters.
 */
package com.taobao.unit.center.mtop.info;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for mtop.taobao.alimp.bentley.layout.info 1.0: one card's layout, with the version the
 * caller already has (left out when it has none).
 */
public class MtopTaobaoAlimpBentleyLayoutInfoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.alimp.bentley.layout.info";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    private String cardId;
    /**
     * Not the same as VERSION, which is the API's own version. This one is a request parameter and
     * stays null until setVersion is called.
     */
    private String version;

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

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
