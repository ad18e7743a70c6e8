/*
 * Holds the parameters of one call to the item detail API: the API name, version, ecode flag and
 * session flag with their defaults, plus the item's id, a detail_v value and extra parameters, all
 * read and written through plain getters and setters.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for the mtop.taobao.detail.getdetail API, version 6.0. Loads the detail of one item.
 */
public class MtopTaobaoDetailGetdetailRequest implements IMTOPDataObject {
    /**
     * These are instance fields, not constants, so each request can change its API name, version
     * or flags through the setters.
     */
    private String API_NAME = "mtop.taobao.detail.getdetail";
    private String VERSION = "6.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * The item id is a String here, while GoodsItem keeps ids as long, so callers must convert it.
     */
    private String itemNumId;
    private String detail_v;
    private String exParams;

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

    public String getItemNumId() {
        return itemNumId;
    }

    public void setItemNumId(String itemNumId) {
        this.itemNumId = itemNumId;
    }

    public String getDetail_v() {
        return detail_v;
    }

    public void setDetail_v(String detail_v) {
        this.detail_v = detail_v;
    }

    public String getExParams() {
        return exParams;
    }

    public void setExParams(String exParams) {
        this.exParams = exParams;
    }
}
