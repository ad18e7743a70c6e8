/*
 * Bean that Gson fills from the barcode search answer, matching JSON keys to field names. A price
 * the service does not send keeps its -1 default.
 */
package com.cyrarex.kakalib.api.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 条码对应的商品：名称、图片、线上与线下价（小于 0 表示没有）
 */
public class ProductInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String resultCode;
    private String barcode;
    private String keyword;
    private String title;
    private String pic;
    /**
     * Gson builds this class through its no-argument constructor, so these -1 initializers survive
     * when a key is absent.
     */
    private float onLinePrice = -1;
    private float offLinePrice = -1;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public float getOnLinePrice() {
        return onLinePrice;
    }

    public void setOnLinePrice(float onLinePrice) {
        this.onLinePrice = onLinePrice;
    }

    public float getOffLinePrice() {
        return offLinePrice;
    }

    public void setOffLinePrice(float offLinePrice) {
        this.offLinePrice = offLinePrice;
    }

    /**
     * A null keyword and an empty one both count as missing.
     */
    public boolean hasKeyWord() {
        return !TextUtils.isEmpty(keyword);
    }

    /**
     * True when at least one price is zero or more. A price of 0 counts as present, so online -1
     * with offline 0 gives true.
     */
    public boolean hasAnyPrice() {
        return onLinePrice >= 0 || offLinePrice >= 0;
    }
}
