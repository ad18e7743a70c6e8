/*
 * Plain holder with no logic: every field is private, with a getter and a setter that read or
 * write it directly and check nothing, so any value, null included, is accepted. Apart from id,
 * every value is kept as a String or as raw bytes exactly as given; nothing here turns price, time
 * or flags into numbers, dates or booleans, and nothing checks which kind of row it is.
 */
package com.taobao.etao.domain;

/**
 * One row of the browsing and search history of the older pages: a viewed product (nid, title,
 * price, picture, links, shop) or a searched word (word, wordType), with the time it was kept.
 */
public class HistoryDO {
    /**
     * An int, so it reads 0 until setId is called, while every other field reads null until its
     * setter runs.
     */
    private int id;
    private String nid;
    private String pid;
    private String title;
    /**
     * Kept as text, so whatever formatting the source gave the price stays as it is.
     */
    private String price;
    /**
     * The picture URL and the picture bytes below are separate fields that nothing keeps in step,
     * so a row may have either, both or neither.
     */
    private String picUrl;
    private byte[] picData;
    private String auction_url;
    private String auc_pro;
    /**
     * The creation time is held as text exactly as given; no date parsing or checking is done.
     */
    private String gmt_create;
    /**
     * A String rather than a boolean, so which values mean yes is left to the code that reads it.
     */
    private String isLinkWapUrl;
    private String kuaijie;
    private String linkWapUrl;
    private String logo;
    private String property;
    private String realPostFee;
    private String related_key;
    private String shopName;
    private String type;
    private String userId;
    private String user_type;
    private String wapLinkP;
    /**
     * For a searched-word row the product fields can stay null, and for a product row word and
     * wordType can; both kinds share this one class.
     */
    private String word;
    private String wordType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public byte[] getPicData() {
        return picData;
    }

    /**
     * Keeps the caller's array itself, and getPicData hands back that same array, so changing its
     * bytes later also changes this row's picture data.
     */
    public void setPicData(byte[] picData) {
        this.picData = picData;
    }

    public String getAuction_url() {
        return auction_url;
    }

    public void setAuction_url(String auction_url) {
        this.auction_url = auction_url;
    }

    public String getAuc_pro() {
        return auc_pro;
    }

    public void setAuc_pro(String auc_pro) {
        this.auc_pro = auc_pro;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    public String getIsLinkWapUrl() {
        return isLinkWapUrl;
    }

    public void setIsLinkWapUrl(String isLinkWapUrl) {
        this.isLinkWapUrl = isLinkWapUrl;
    }

    public String getKuaijie() {
        return kuaijie;
    }

    public void setKuaijie(String kuaijie) {
        this.kuaijie = kuaijie;
    }

    public String getLinkWapUrl() {
        return linkWapUrl;
    }

    public void setLinkWapUrl(String linkWapUrl) {
        this.linkWapUrl = linkWapUrl;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getRealPostFee() {
        return realPostFee;
    }

    public void setRealPostFee(String realPostFee) {
        this.realPostFee = realPostFee;
    }

    public String getRelated_key() {
        return related_key;
    }

    public void setRelated_key(String related_key) {
        this.related_key = related_key;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getWapLinkP() {
        return wapLinkP;
    }

    public void setWapLinkP(String wapLinkP) {
        this.wapLinkP = wapLinkP;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWordType() {
        return wordType;
    }

    public void setWordType(String wordType) {
        this.wordType = wordType;
    }
}
