/*
 * Serializable holder for one list item with its id, title, current and original price, picture,
 * source, sales and jifenbao counts, coupon name, type and url, each behind plain accessors.
 */
package com.cyrarex.mobile.jiukuaijiu.data;

import java.io.Serializable;

/**
 * 九块九列表中的一个商品
 */
public class ListAuctionDO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * nid is a boxed Long and may be null; unboxing it into a long without a check throws
     * NullPointerException.
     */
    private Long nid;
    private String title;
    /**
     * Prices are doubles, so values such as 9.9 carry binary rounding, and callers handle the
     * formatting.
     */
    private double currentPrice;
    private double originalPrice;
    private String pic;
    private String sourceName;
    /**
     * Numeric fields default to 0 until set, unlike nid, which starts null.
     */
    private int salesVolumn;
    private int jifenbao;
    private String quanName;
    /**
     * type is free text, and nothing here limits its values.
     */
    private String type;
    private String url;

    public Long getNid() {
        return nid;
    }

    public void setNid(Long nid) {
        this.nid = nid;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }
    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
    public int getSalesVolumn() {
        return salesVolumn;
    }

    public void setSalesVolumn(int salesVolumn) {
        this.salesVolumn = salesVolumn;
    }
    public int getJifenbao() {
        return jifenbao;
    }

    public void setJifenbao(int jifenbao) {
        this.jifenbao = jifenbao;
    }
    public String getQuanName() {
        return quanName;
    }

    public void setQuanName(String quanName) {
        this.quanName = quanName;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
