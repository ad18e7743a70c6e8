/*
 * Carries one dispatch-light request. The caller sets the from and to fields, while the API name,
 * version and the ecode and session flags are fixed per instance and can only be read through
 * getters.
 */
package com.taobao.message.datasdk.facade.bc.splitflow.remote;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Tells the dispatch service that a buyer (from) was dispatched to a service account (to).
 */
public class MtopTaobaoQianniuDispatchLightRequest implements IMTOPDataObject {

    /**
     * These are per-instance fields with getters but no setters, so each request reports this
     * name, version 1.0, ecode false and session true.
     */
    private String API_NAME = "mtop.taobao.qianniu.dispatch.light";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    private String fromDomain;
    /**
     * Primitive, so a request whose fromId was never set holds 0.
     */
    private long fromId;
    private String toDomain;
    private String toNick;
    /** Null until set, so a request without it sends no toId. */
    private Long toId;
    private String extParams;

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

    public String getFromDomain() {
        return fromDomain;
    }

    public void setFromDomain(String fromDomain) {
        this.fromDomain = fromDomain;
    }

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public String getToDomain() {
        return toDomain;
    }

    public void setToDomain(String toDomain) {
        this.toDomain = toDomain;
    }

    public String getToNick() {
        return toNick;
    }

    public void setToNick(String toNick) {
        this.toNick = toNick;
    }

    public Long getToId() {
        return toId;
    }

    /**
     * Takes a primitive that is boxed into toId, so once set, the id cannot be put back to null
     * through this setter.
     */
    public void setToId(long toId) {
        this.toId = toId;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }
}
