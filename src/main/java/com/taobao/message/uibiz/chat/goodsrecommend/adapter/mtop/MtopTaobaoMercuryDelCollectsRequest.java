/*
 * Holds the parameters of one call to the delete-collects API: the API name, version, ecode flag
 * and session flag with their defaults, plus the item ids, a favType value and an app name, all
 * through plain getters and setters.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for the mtop.taobao.mercury.delCollects API, version 1.0. Uncollects the items (a JSON array of ids).
 */
public class MtopTaobaoMercuryDelCollectsRequest implements IMTOPDataObject {
    /**
     * These are instance fields rather than constants, so the setters can change them per request.
     */
    private String API_NAME = "mtop.taobao.mercury.delCollects";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * Several ids go into one String as JSON array text, so one request can uncollect many items;
     * favType stays 0 when unset.
     */
    private String itemIds;
    private long favType;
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

    public String getItemIds() {
        return itemIds;
    }

    public void setItemIds(String itemIds) {
        this.itemIds = itemIds;
    }

    public long getFavType() {
        return favType;
    }

    public void setFavType(long favType) {
        this.favType = favType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
