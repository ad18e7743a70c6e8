/*
 * Gson fills targetURL from the answer's data. It stays null when the key is missing.
 */
package com.cyrarex.kakalib.api.beans;

/**
 * 二维码解析出的跳转地址
 */
public class TBDBarcodeResult {

    private String targetURL;

    public String getTargetURL() {
        return targetURL;
    }

    public void setTargetURL(String targetURL) {
        this.targetURL = targetURL;
    }
}
