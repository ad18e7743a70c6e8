/*
 * Holds two strings that only the constructor sets and only getters read, with no setters and no
 * checks, so null or empty values pass through unchanged.
 */
package com.taobao.messagesdkwrapper.messagesdk.model;

import androidx.annotation.Keep;

/**
 * Gateway access key and token of one identifier.
 */
@Keep
public class AccessID {

    private String accessKey;
    private String accessToken;

    public AccessID(String accessKey, String accessToken) {
        this.accessKey = accessKey;
        this.accessToken = accessToken;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
