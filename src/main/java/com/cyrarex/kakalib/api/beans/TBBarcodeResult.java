/*
 * Gson fills this bean by field name from the Taobao barcode answer. The prices stay as the
 * strings the service sent and are not parsed here.
 */
package com.cyrarex.kakalib.api.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 淘宝条码查询结果：商品名、图片、线上与线下价（字符串，末位为单位）
 */
public class TBBarcodeResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to false, so an answer without this key reads as a failure.
     */
    private boolean success;
    private String barcode;
    private String keyword;
    private String pic;
    private String online;
    private String offline;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public boolean hasKeyWord() {
        return !TextUtils.isEmpty(keyword);
    }

    /**
     * A price counts as present when its string is not empty. No number is checked, so "0" or any
     * other text counts.
     */
    public boolean hasAnyPrice() {
        return !TextUtils.isEmpty(online) || !TextUtils.isEmpty(offline);
    }
}
