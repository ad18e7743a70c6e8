/*
 * Serializable result of an image upload: the stored resource's URI, plus an access token with its
 * try count and validity time.
 */
package com.cyrarex.mobile.common.data;

import java.io.Serializable;

/**
 * 图片上传结果
 */
public class UploadInfoDO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * resourceUri is the field that UploadTokenDO does not have; the other three fields match it
     * in name and type.
     */
    private String resourceUri;
    private String accessToken;
    private int tryNum;
    private long validTime;

    public String getResourceUri() {
        return resourceUri;
    }

    public void setResourceUri(String resourceUri) {
        this.resourceUri = resourceUri;
    }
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
