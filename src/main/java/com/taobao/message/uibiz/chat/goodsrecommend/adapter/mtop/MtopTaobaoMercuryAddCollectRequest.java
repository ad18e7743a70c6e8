/*
 * Holds the parameters of one call to the add-collect API: the API name, version, ecode flag and
 * session flag with their defaults, plus the item id and an app name, all through plain getters
 * and setters.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for the mtop.taobao.mercury.addCollect API, version 1.0. Collects one item.
 */
public class MtopTaobaoMercuryAddCollectRequest implements IMTOPDataObject {
    /**
     * These are instance fields rather than constants, so the setters can change them per request.
     */
    private String API_NAME = "mtop.taobao.mercury.addCollect";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * The id is a long, matching GoodsItem's id, so no conversion is needed; it stays 0 when
     * unset.
     */
    private long itemId;
    private String appName;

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

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
