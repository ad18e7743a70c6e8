/*
 * Mutable holder for an mtop access key and access token, set together by the constructor and
 * replaceable one at a time through the setters.
 */
package com.taobao.message.launcher.init;

public class AmpConfig {

    private String mtopAccessKey;
    private String mtopAccessToken;
    public AmpConfig(String mtopAccessKey, String mtopAccessToken) {
        this.mtopAccessKey = mtopAccessKey;
        this.mtopAccessToken = mtopAccessToken;
    }

    public String getMtopAccessKey() {
        return mtopAccessKey;
    }

    public void setMtopAccessKey(String mtopAccessKey) {
        this.mtopAccessKey = mtopAccessKey;
    }

    public String getMtopAccessToken() {
        return mtopAccessToken;
    }

    public void setMtopAccessToken(String mtopAccessToken) {
        this.mtopAccessToken = mtopAccessToken;
    }

}
