/*
 * Serializable item with a group title, a start timestamp and an emptyData flag. The adapters show
 * the title as the row text, and flagged items stay blank.
 */
package com.cyrarex.mobile.shop.data;

import java.io.Serializable;

/**
 * 店铺里的一个商品（按上新时间分组）
 */
public class ShopAuctionDO implements Serializable {

    /**
     * A fixed serial version, so serialized items keep matching this class across builds.
     */
    private static final long serialVersionUID = 1L;

    private String pinnedTitle;
    private long startsTimestamp;
    private boolean emptyData;

    public String getPinnedTitle() {
        return pinnedTitle;
    }

    public void setPinnedTitle(String pinnedTitle) {
        this.pinnedTitle = pinnedTitle;
    }
    public long getStartsTimestamp() {
        return startsTimestamp;
    }

    public void setStartsTimestamp(long startsTimestamp) {
        this.startsTimestamp = startsTimestamp;
    }
    public boolean isEmptyData() {
        return emptyData;
    }

    public void setEmptyData(boolean emptyData) {
        this.emptyData = emptyData;
    }
}
