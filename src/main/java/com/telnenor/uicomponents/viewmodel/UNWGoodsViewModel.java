/*
 * Carries the display data for one goods item: text for the title, subtitle, prices, rebate,
 * discount and sales, an image url, a sold-out flag, and optional lists of coupons and icon flags
 * built from CouponModel and IconFlagData. All fields are public and set directly by callers, and
 * no constructor or setter fills or checks them, so any string may be null. Each getter returns
 * its field unless the static $ipChange holds an IpChange, in which case it returns whatever
 * ipc$dispatch gives for its method signature and this object. Outside that case, the list getters
 * hand back the stored list itself, so a change made through the result is seen by every other
 * reader.
 */
package com.telnenor.uicomponents.viewmodel;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

public class UNWGoodsViewModel {
    public static transient volatile IpChange $ipChange;
    public String title;
    public String discountText;
    public String subtitle;
    public String imgUrl;
    public String src;
    public String origBuyPriceText;
    public String estBuyPriceText;
    public String rebateText;
    public String soldText;
    public boolean isFreeDelivery = false;
    /**
     * Null and empty mean different things here: null means no list was set, so readers must check
     * for null before iterating.
     */
    @Nullable
    public List<CouponModel> couponList;
    public boolean isSoldOut;
    /**
     * This list is kept apart from iconFlags although both hold IconFlagData. Entries are stored
     * as given, so an entry whose isValid is false can be present.
     */
    @Nullable
    public List<IconFlagData> titleFlags;
    @Nullable
    public List<IconFlagData> iconFlags;
    @Nullable
    public Map<String, String> extraInfo;

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
        }
        return this.title;
    }

    public String getDiscountText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getDiscountText.()Ljava/lang/String;", new Object[]{this});
        }
        return this.discountText;
    }

    public String getSubtitle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSubtitle.()Ljava/lang/String;", new Object[]{this});
        }
        return this.subtitle;
    }

    public String getImgUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getImgUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return this.imgUrl;
    }

    public String getSrc() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSrc.()Ljava/lang/String;", new Object[]{this});
        }
        return this.src;
    }

    public String getOrigBuyPriceText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getOrigBuyPriceText.()Ljava/lang/String;", new Object[]{this});
        }
        return this.origBuyPriceText;
    }

    public String getEstBuyPriceText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getEstBuyPriceText.()Ljava/lang/String;", new Object[]{this});
        }
        return this.estBuyPriceText;
    }

    public String getRebateText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getRebateText.()Ljava/lang/String;", new Object[]{this});
        }
        return this.rebateText;
    }

    public String getSoldText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSoldText.()Ljava/lang/String;", new Object[]{this});
        }
        return this.soldText;
    }

    @Nullable
    public List<CouponModel> getCouponList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The cast to a raw List is unchecked, so a dispatch result that is not a List throws
            // ClassCastException here, while a List of other elements fails only when an element
            // is read as a CouponModel.
            return (List) ipChange.ipc$dispatch("getCouponList.()Ljava/util/List;", new Object[]{this});
        }
        return this.couponList;
    }

    public boolean isSoldOut() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // A null dispatch result throws NullPointerException when it is unboxed, as in any
            // getter here that returns a primitive.
            return ((Boolean) ipChange.ipc$dispatch("isSoldOut.()Z", new Object[]{this})).booleanValue();
        }
        return this.isSoldOut;
    }

    @Nullable
    public List<IconFlagData> getTitleFlags() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getTitleFlags.()Ljava/util/List;", new Object[]{this});
        }
        return this.titleFlags;
    }

    @Nullable
    public List<IconFlagData> getIconFlags() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getIconFlags.()Ljava/util/List;", new Object[]{this});
        }
        return this.iconFlags;
    }
}
