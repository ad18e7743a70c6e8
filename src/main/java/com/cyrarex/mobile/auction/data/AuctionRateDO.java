/*
 * Serializable record of one rate on an item. AuctionRateResult carries a list of these, and
 * AuctionRatesAdapter shows the nick, date and content.
 */
package com.cyrarex.mobile.auction.data;

import java.io.Serializable;

/**
 * 商品的一条评价
 */
public class AuctionRateDO implements Serializable {

    /**
     * Fixed serial version, so serialized instances match this class while its fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and nid are separate longs, and both are set and read as is.
     */
    private long id;
    private long nid;
    private String userNick;
    /**
     * userStar is stored as an int; the adapter does not show it.
     */
    private int userStar;
    private String content;
    /**
     * The date is kept as text, and the adapter shows it unchanged.
     */
    private String date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
    public long getNid() {
        return nid;
    }

    public void setNid(long nid) {
        this.nid = nid;
    }
    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
    public int getUserStar() {
        return userStar;
    }

    public void setUserStar(int userStar) {
        this.userStar = userStar;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
