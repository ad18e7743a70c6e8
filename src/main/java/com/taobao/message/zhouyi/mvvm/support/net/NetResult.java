/*
 * Holds the outcome of one network call: the response code, the API error code and texts, the raw
 * bytes and parsed data, and the expiry and timeout values. isSuccess checks the transport code,
 * isApiSuccess checks the API error code, and isTimeout checks for the network-error code together
 * with a positive timeout.
 */
package com.taobao.message.zhouyi.mvvm.support.net;

import android.text.TextUtils;

/**
 * Net服务返回结果
 */
public class NetResult {

    private static final int DEFAULT_SERVER_EXPIRETIME = 2592000;     //默认过期时间

    public int responseCode;
    /**
     * Defaults to SUCCESS, so isApiSuccess stays true until an error code is set.
     */
    public String errCode = "SUCCESS";
    public String errDescription;
    public int expireTime;
    public int timeoutTime = 0;
    public byte[] bytedata; //原始二进制串
    public Object data; //解析后的数据
    public String description = ""; //完整的描述

    private static final int API_RESULT_NETWORK_ERROR = -4;

    /**
     * Every constructor sets expireTime to the default; the three-argument one also stores a
     * description and the raw bytes.
     */
    public NetResult() {
        responseCode = 0;
        expireTime = DEFAULT_SERVER_EXPIRETIME;
        bytedata = null;
        description = "";
    }

    public NetResult(int code) {
        this.responseCode = code;
        expireTime = DEFAULT_SERVER_EXPIRETIME;
        bytedata = null;
        description = "";
    }

    public NetResult(int code, String desc, byte[] ret) {
        this.responseCode = code;
        expireTime = DEFAULT_SERVER_EXPIRETIME;
        description = desc;
        bytedata = ret;
    }

    public boolean isSuccess() {
        // Only 200 counts as success; for example, the 0 set by the no-argument constructor does
        // not.
        return responseCode == 200;
    }

    public boolean isApiSuccess() {
        return TextUtils.equals(errCode, "SUCCESS");
    }

    public String getDescription() {
        // On success this returns the API error text, otherwise the full description, so a
        // successful result with no errDescription set gives null.
        return isSuccess() ? errDescription : description;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrDescription() {
        return errDescription;
    }

    public void setErrDescription(String errDescription) {
        this.errDescription = errDescription;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public int getTimeoutTime() {
        return timeoutTime;
    }

    public void setTimeoutTime(int timeoutTime) {
        this.timeoutTime = timeoutTime;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isTimeout() {
        // Both conditions are needed: a network-error code with timeoutTime left at 0 is not
        // reported as a timeout.
        return responseCode == API_RESULT_NETWORK_ERROR && timeoutTime > 0;
    }
}
