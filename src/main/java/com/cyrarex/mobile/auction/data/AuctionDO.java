/*
 * Holds one item's data: identity, several prices, seller and site, sales and rebate figures,
 * links, purchase plans, price history, shop and images. It is a plain mutable holder with a
 * getter and setter for each field and no logic, so nothing keeps related fields consistent. For
 * example, price, finalPrice and originalPrice are set independently of each other, and so are
 * siteId and siteName. Unset numbers and booleans keep Java's defaults of 0, 0.0 and false, and
 * unset strings, objects and lists stay null.
 */
package com.cyrarex.mobile.auction.data;

import java.util.List;

/**
 * 详情页面商品信息
 */
public class AuctionDO {

    private long nid;
    private String title;
    private String image;
    private double price;
    /**
     * Stored exactly as given; no method here derives it from price, postFee or a plan's
     * finalPrice.
     */
    private double finalPrice;

    private int siteId;
    private String siteName;
    private String sellerName;
    private long sellerId;
    private double postFee;

    private boolean supportFavorite; // 检测商品是否可以加入收藏夹

    private double originalPrice;
    private boolean soldout;
    private boolean online;

    private int monthSales;
    /**
     * An int, so only whole rebate values can be held.
     */
    private int rebate;  //返利点

    /**
     * The field keeps its is prefix, so its accessors are named isWapUrl and setWapUrl.
     */
    private boolean isWapUrl;
    private String link;
    private String rebateUrl;

    /**
     * The list is stored and returned by reference, so changes made through any holder of it show
     * up on every later getPlans call.
     */
    private List<PurchasePlanDO> plans;   //购买方案

    /**
     * These are independent references; nothing checks that defaultPlan or noQuanPlan is one of
     * the entries in plans.
     */
    private PurchasePlanDO defaultPlan;

    private PurchasePlanDO noQuanPlan;

    private PriceHistoryDO priceHistory;   //价格走势数据

    private ShopDO shop;   //店铺信息

    private String zkType;

    private long epid;

    private String quanTitle;

    private String spiderId;

    /**
     * Null until setImages is called.
     */
    private List<String> images; // 商品详情大图

    /**
     * Free-form strings; this class enforces no format on them.
     */
    private String productSize;
    private String featureTag;
    private String recommend;

    /**
     * link and rebateUrl are separate strings, and the isWapUrl flag is set separately; nothing
     * here ties the flag to either link.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getRebateUrl() {
        return rebateUrl;
    }

    public void setRebateUrl(String rebateUrl) {
        this.rebateUrl = rebateUrl;
    }

    public PriceHistoryDO getPriceHistory() {
        return priceHistory;
    }

    public void setPriceHistory(PriceHistoryDO priceHistory) {
        this.priceHistory = priceHistory;
    }

    public boolean isWapUrl() {
        return isWapUrl;
    }

    public void setWapUrl(boolean isWapUrl) {
        this.isWapUrl = isWapUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRebate() {
        return rebate;
    }

    public void setRebate(int rebate) {
        this.rebate = rebate;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getMonthSales() {
        return monthSales;
    }

    public void setMonthSales(int monthSales) {
        this.monthSales = monthSales;
    }

    public long getNid() {
        return nid;
    }

    public void setNid(long nid) {
        this.nid = nid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public boolean isSoldout() {
        return soldout;
    }

    public void setSoldout(boolean soldout) {
        this.soldout = soldout;
    }

    public double getPostFee() {
        return postFee;
    }

    public void setPostFee(double postFee) {
        this.postFee = postFee;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public List<PurchasePlanDO> getPlans() {
        return plans;
    }

    public void setPlans(List<PurchasePlanDO> plans) {
        this.plans = plans;
    }

    public PurchasePlanDO getDefaultPlan() {
        return defaultPlan;
    }

    public void setDefaultPlan(PurchasePlanDO defaultPlan) {
        this.defaultPlan = defaultPlan;
    }

    public String getZkType() {
        return zkType;
    }

    public void setZkType(String zkType) {
        this.zkType = zkType;
    }

    public PurchasePlanDO getNoQuanPlan() {
        return noQuanPlan;
    }

    public void setNoQuanPlan(PurchasePlanDO noQuanPlan) {
        this.noQuanPlan = noQuanPlan;
    }

    public long getEpid() {
        return epid;
    }

    public void setEpid(long epid) {
        this.epid = epid;
    }

    public ShopDO getShop() {
        return shop;
    }

    public void setShop(ShopDO shop) {
        this.shop = shop;
    }

    /**
     * Returns only the stored value; the default plan's own finalPrice is not consulted.
     */
    public double getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getImages.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getSpiderId() {
        return spiderId;
    }

    public void setSpiderId(String spiderId) {
        this.spiderId = spiderId;
    }

    public String getQuanTitle() {
        return quanTitle;
    }

    public void setQuanTitle(String quanTitle) {
        this.quanTitle = quanTitle;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSupportFavorite() {
        return supportFavorite;
    }

    public void setSupportFavorite(boolean supportFavorite) {
        this.supportFavorite = supportFavorite;
    }

    public String getProductSize() {
        return productSize;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public String getFeatureTag() {
        return featureTag;
    }

    public void setFeatureTag(String featureTag) {
        this.featureTag = featureTag;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

}
