/*
 * Built from the check answer by copying the URL and turning urlType into two flags. A null answer
 * leaves content null and both flags false.
 */
package com.cyrarex.kakalib.api.beans;

/**
 * 网址安全检查结果，供二维码网址弹框显示
 */
public class DBarcodeInfoResult {

    private String content;
    private boolean urlBlack;
    private boolean urlWhite;

    public DBarcodeInfoResult(DBarcodeResult result) {
        if (result != null) {
            content = result.getContent();
            // Case is ignored, so "Black" sets urlBlack. Any other value, or null, leaves both
            // flags false.
            urlBlack = "black".equalsIgnoreCase(result.getUrlType());
            urlWhite = "white".equalsIgnoreCase(result.getUrlType());
        }
    }

    public String getContent() {
        return content;
    }

    public boolean isUrlBlack() {
        return urlBlack;
    }

    public boolean isUrlWhite() {
        return urlWhite;
    }
}
