/*
 * Gson fills both fields by name from the answer's data object. Neither field is checked here, and
 * either is null when its key is absent.
 */
package com.cyrarex.kakalib.api.beans;

/**
 * 二维码网址安全检查的接口结果：content 为网址，urlType 为 white（可信）、black（危险）或其他（未知）
 */
public class DBarcodeResult {

    private String content;
    private String urlType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }
}
