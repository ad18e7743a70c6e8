package com.cyrarex.kakalib.api;

/**
 * A request callback that also keeps the code that was scanned for the request.
 */
public abstract class KakaLibCodeHttpRequestCallBack<T> extends HttpRequstCallback<T> {

    private String barCode;

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }
}
