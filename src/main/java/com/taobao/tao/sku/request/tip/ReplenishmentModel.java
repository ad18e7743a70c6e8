/*
 * Response payload for the replenishment reminder call: a plain bean of four string fields set and
 * read through accessors. It is marked as an MTOP data object and held as the data of
 * ReplenishmentRemindResult.
 */
package com.taobao.tao.sku.request.tip;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReplenishmentModel implements IMTOPDataObject {

    private String msg;
    private String errorCode;
    /**
     * Kept as a raw string; nothing here parses it into a map.
     */
    private String errorMap;
    private String module;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMap() {
        return errorMap;
    }

    public String getModule() {
        return module;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMap(String errorMap) {
        this.errorMap = errorMap;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
