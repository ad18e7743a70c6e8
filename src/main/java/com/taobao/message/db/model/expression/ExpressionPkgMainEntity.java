/*
 * Holds one expression package record: pid, owner userId, name, logo, roamId, expression count,
 * status and modify time. Fields are public and are mirrored by plain getters and setters with no
 * checks. A second set of accessors for shop data keeps no state. Each getter in that set answers
 * null and each setter discards its value, so shop data survives only in an object that overrides
 * them.
 */
package com.taobao.message.db.model.expression;

/**
 * One row of the "expression_pkg_main" table.
 */
public class ExpressionPkgMainEntity {
    public Long pid;
    public String userId;
    public String name;
    public String logoUrl;
    public String roamId;
    /**
     * This is a stored number, not computed from any list of expressions, and it may be null.
     */
    public Integer expressionCount;
    /**
     * A primitive int, so it defaults to 0 and cannot be null, unlike the shop status.
     */
    public int status;
    public Long modifyTime;

    public ExpressionPkgMainEntity() {
    }

    public ExpressionPkgMainEntity(Long pid, String userId, String name, String logoUrl, String roamId, Integer expressionCount, int status, Long modifyTime) {
        this.pid = pid;
        this.userId = userId;
        this.name = name;
        this.logoUrl = logoUrl;
        this.roamId = roamId;
        this.expressionCount = expressionCount;
        this.status = status;
        this.modifyTime = modifyTime;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getRoamId() {
        return roamId;
    }

    public void setRoamId(String roamId) {
        this.roamId = roamId;
    }

    public Integer getExpressionCount() {
        return expressionCount;
    }

    public void setExpressionCount(Integer expressionCount) {
        this.expressionCount = expressionCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    // Shop columns live in their own table; a subclass that carries the shop row answers these.

    public Long getShopId() {
        // Every shop getter here returns null. Unboxing getShopId, getSize, getPrice or
        // getShopStatus into a primitive throws NullPointerException.
        return null;
    }

    public String getTitle() {
        return null;
    }

    public Long getSize() {
        return null;
    }

    public Integer getPrice() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getBannerUrl() {
        return null;
    }

    public String getDownloadUrl() {
        return null;
    }

    /**
     * Kept as a String, not a number; any parsing is left to the caller.
     */
    public String getStartGmtCreate() {
        return null;
    }

    public Integer getShopStatus() {
        return null;
    }

    /**
     * Each shop setter is empty. A set then get on this class returns null, so data written here
     * is lost.
     */
    public void setShopId(Long shopId) {
    }

    public void setTitle(String title) {
    }

    public void setSize(Long size) {
    }

    public void setPrice(Integer price) {
    }

    public void setDescription(String description) {
    }

    public void setBannerUrl(String bannerUrl) {
    }

    public void setDownloadUrl(String downloadUrl) {
    }

    public void setStartGmtCreate(String startGmtCreate) {
    }

    public void setShopStatus(Integer shopStatus) {
    }
}
