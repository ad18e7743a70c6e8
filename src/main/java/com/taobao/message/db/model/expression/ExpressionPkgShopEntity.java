/*
 * Holds the shop data of one expression package, keyed by pid: shop id, title, description, banner
 * and download links, size, price, a start time as text and a status. Its fields share names and
 * types with the shop accessors that ExpressionPkgMainEntity stubs out. Fields are public, and the
 * getters and setters read and write them with no checks.
 */
package com.taobao.message.db.model.expression;

/**
 * One row of the "expression_pkg_shop" table.
 */
public class ExpressionPkgShopEntity {
    public Long pid;
    public Long shopId;
    public String title;
    public String description;
    public String bannerUrl;
    public String downloadUrl;
    /**
     * size is a Long and price is an Integer; both are boxed and may be null, so unbox them only
     * after a null check.
     */
    public Long size;
    public Integer price;
    /**
     * This stays text, unlike the Long times of the other records, so comparing it as a time needs
     * parsing first.
     */
    public String startGmtCreate;
    /**
     * This status is a boxed Integer that may be null, while ExpressionPkgMainEntity.status is a
     * primitive int defaulting to 0.
     */
    public Integer status;

    public ExpressionPkgShopEntity() {
    }

    /**
     * Arguments follow field order. description, bannerUrl and downloadUrl are adjacent Strings,
     * so a swap among them compiles unnoticed.
     */
    public ExpressionPkgShopEntity(Long pid, Long shopId, String title, String description, String bannerUrl, String downloadUrl, Long size, Integer price, String startGmtCreate, Integer status) {
        this.pid = pid;
        this.shopId = shopId;
        this.title = title;
        this.description = description;
        this.bannerUrl = bannerUrl;
        this.downloadUrl = downloadUrl;
        this.size = size;
        this.price = price;
        this.startGmtCreate = startGmtCreate;
        this.status = status;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getStartGmtCreate() {
        return startGmtCreate;
    }

    public void setStartGmtCreate(String startGmtCreate) {
        this.startGmtCreate = startGmtCreate;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
