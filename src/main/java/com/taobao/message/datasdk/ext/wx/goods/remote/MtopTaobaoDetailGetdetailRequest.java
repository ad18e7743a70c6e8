/*
 * Data object for the item detail call. The caller sets the item id plus detail_v, exParams and
 * ttid, and the fixed API name, version 6.0 and flags come from getters.
 */
package com.taobao.message.datasdk.ext.wx.goods.remote;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Item detail of one item id.
 */
public class MtopTaobaoDetailGetdetailRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.taobao.detail.getdetail";
    private String VERSION = "6.0";
    private boolean NEED_ECODE = false;
    /**
     * NEED_SESSION is false here, unlike the other request objects, so this call does not ask for
     * a session.
     */
    private boolean NEED_SESSION = false;

    /**
     * All parameters are strings, the item id included, and each stays null until it is set.
     */
    private String itemNumId;
    private String detail_v;
    private String exParams;
    private String ttid;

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

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }
}
