/*
 * Serializable upload token: the token text, a try count and a validity time.
 */
package com.cyrarex.mobile.common.data;

import java.io.Serializable;

/**
 * 图片上传的令牌
 */
public class UploadTokenDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accessToken;
    /**
     * tryNum and validTime are stored as received; nothing here counts tries or checks expiry.
     */
    private int tryNum;
    private long validTime;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    public int getTryNum() {
        return tryNum;
    }

    public void setTryNum(int tryNum) {
        this.tryNum = tryNum;
    }
    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}
