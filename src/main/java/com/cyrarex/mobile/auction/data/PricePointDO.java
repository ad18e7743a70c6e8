/*
 * One point on a price curve. Both the date and the price are kept as strings, so any parsing into
 * numbers is left to the code that reads them.
 */
package com.cyrarex.mobile.auction.data;

import java.io.Serializable;

/**
 * 价格曲线上的一个点
 */
public class PricePointDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String date;
    private String price;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
