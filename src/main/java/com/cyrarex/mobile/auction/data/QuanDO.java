/*
 * Describes one coupon: an id, a title, a saving, type codes, a face value, a threshold, a value
 * and percent for the selected item, a needMore flag and a source code. Every field is a plain
 * stored value with a getter and setter, and no method derives one field from another.
 */
package com.cyrarex.mobile.auction.data;

public class QuanDO {
    /**
     * A long id that is 0 until set.
     */
    private long quanId;

    // 券的标题
    private String quanTitle;

    // 使用券后省的钱
    private double quanSaving;

    // 券类型
    private int quanType;

    // 券面额
    private int quanPrice;

    // 券面额类型
    private int quanPriceType;

    // 券使用最低价格限制
    private double quanThreshold;

    // 当前选中商品适用券的值
    private double quanValue;

    // 当前选中商品适用券的百分比
    private double quanPercent;

    // 是否需要超过xx元才可以用券
    private boolean needMore;

    // 券来源
    private int quanSource;

    public long getQuanId() {
        return quanId;
    }

    public void setQuanId(long quanId) {
        this.quanId = quanId;
    }

    public String getQuanTitle() {
        return quanTitle;
    }

    public void setQuanTitle(String quanTitle) {
        this.quanTitle = quanTitle;
    }

    public double getQuanSaving() {
        return quanSaving;
    }

    public void setQuanSaving(double quanSaving) {
        this.quanSaving = quanSaving;
    }

    public int getQuanType() {
        return quanType;
    }

    public void setQuanType(int quanType) {
        this.quanType = quanType;
    }

    public int getQuanPrice() {
        return quanPrice;
    }

    /**
     * Takes an int, so a fractional face value cannot be stored, unlike quanValue and quanSaving,
     * which are doubles.
     */
    public void setQuanPrice(int quanPrice) {
        this.quanPrice = quanPrice;
    }

    public int getQuanPriceType() {
        return quanPriceType;
    }

    public void setQuanPriceType(int quanPriceType) {
        this.quanPriceType = quanPriceType;
    }

    public double getQuanThreshold() {
        return quanThreshold;
    }

    /**
     * Only stores the threshold; needMore is set separately and is never compared with it here.
     */
    public void setQuanThreshold(double quanThreshold) {
        this.quanThreshold = quanThreshold;
    }

    public double getQuanValue() {
        return quanValue;
    }

    public void setQuanValue(double quanValue) {
        this.quanValue = quanValue;
    }

    public double getQuanPercent() {
        return quanPercent;
    }

    /**
     * This class does not fix the scale of the percent.
     */
    public void setQuanPercent(double quanPercent) {
        this.quanPercent = quanPercent;
    }


    public boolean isNeedMore() {
        return needMore;
    }

    public void setNeedMore(boolean needMore) {
        this.needMore = needMore;
    }

    public int getQuanSource() {
        return quanSource;
    }

    /**
     * Type, price type and source are bare int codes; no range is checked.
     */
    public void setQuanSource(int quanSource) {
        this.quanSource = quanSource;
    }
}
