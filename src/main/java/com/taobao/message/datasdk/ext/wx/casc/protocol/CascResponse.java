package com.taobao.message.datasdk.ext.wx.casc.protocol;

/**
 * Answer of a casc service call: 0 for success, and the answer body (or the error text).
 */
public class CascResponse {

    private int retCode;
    private String rspData;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRspData() {
        return rspData;
    }

    public void setRspData(String rspData) {
        this.rspData = rspData;
    }
}
