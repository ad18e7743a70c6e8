/*
 * Holds the text, type, colours and background drawable id of one coupon label, and its three
 * constructors fill any value the caller does not pass with a fixed default. The getters only read
 * the public fields back, except when the static $ipChange field holds an IpChange: each getter
 * then passes its signature string and this object to ipc$dispatch and returns that result
 * instead.
 */
package com.telnenor.uicomponents.viewmodel;

import android.graphics.Color;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class CouponModel {
    /**
     * Each getter reads this once into a local, and a null value fails the instanceof test, so the
     * plain field is returned.
     */
    public static transient volatile IpChange $ipChange;
    public static final String DEFAULT = "rectangle";
    public static final String COUPON_TYPE = "coupon";


    public String couponType;
    public String couponText;
    public int couponBgResId;
    public int textColor;
    public int bgColor;

    /**
     * The argument order here is text then type, the reverse of the other two constructors, and
     * the drawable, text colour and background colour all take their defaults.
     */
    public CouponModel(String couponText, String couponType) {
        this.couponText = couponText;
        couponBgResId = R.drawable.co;
        textColor = Color.parseColor("#FF0033");
        bgColor = Color.parseColor("#FFF0F0");
        this.couponType = couponType;
    }

    /**
     * Only the background colour is defaulted here, and couponBgResId is stored as given even when
     * it is zero, unlike in the five-argument constructor.
     */
    public CouponModel(String couponType, String couponText, int textColor, int couponBgResId) {
        this.couponType = couponType;
        this.couponText = couponText;
        this.bgColor = Color.parseColor("#FFF0F0");
        this.textColor = textColor;
        this.couponBgResId = couponBgResId;
    }


    /**
     * Both colours come from the caller, and only the background drawable can fall back to its
     * default.
     */
    public CouponModel(String couponType, String couponText, int textColor, int bgColor, int couponBgResId) {
        this.couponType = couponType;
        this.couponText = couponText;
        this.couponBgResId = R.drawable.co;
        // only a positive resource id replaces the default background
        if (couponBgResId > 0) {
            this.couponBgResId = couponBgResId;
        }
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    public String getCouponType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCouponType.()Ljava/lang/String;", new Object[]{this});
        }
        return this.couponType;
    }

    public String getCouponText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCouponText.()Ljava/lang/String;", new Object[]{this});
        }
        return this.couponText;
    }

    public int getCouponBgResId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getCouponBgResId.()I", new Object[]{this})).intValue();
        }
        return this.couponBgResId;
    }

    public int getTextColor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getTextColor.()I", new Object[]{this})).intValue();
        }
        return this.textColor;
    }

    public int getBgColor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getBgColor.()I", new Object[]{this})).intValue();
        }
        return this.bgColor;
    }
}
