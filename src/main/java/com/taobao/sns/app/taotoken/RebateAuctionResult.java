/*
 * Turns a rebate query response into a value object holding prices, rebate text and type, a
 * reduce-item type and the first coupon's title and value, which callers then read through
 * getters. parse reads the scalar fields from data.rebateItem and the coupon fields from the first
 * entry of data.superCoupnList. Every method first checks $ipChange and, when it is set, returns
 * whatever that object's ipc$dispatch gives instead of running its own body.
 */
package com.taobao.sns.app.taotoken;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONArray;

public class RebateAuctionResult {
    /**
     * When this holds an IpChange, each method passes its name-and-signature string and its
     * arguments (with this first for instance methods) to ipc$dispatch and returns that result.
     */
    public static transient volatile IpChange $ipChange;
    private String mCouponInfo;
    private String mCouponValue;
    private String mFinalPrice;
    private String mOriginalPrice;
    private String mRebatePrice;
    private String mRebateText;
    /**
     * Public and read directly by callers, since there is no getter for it; optInt leaves it 0
     * when rebateType is absent.
     */
    public int mRebateType;
    private int mReduceItemType;

    /**
     * Always builds a fresh object; each field re-walks data then rebateItem rather than caching
     * the nested object.
     */
    public static RebateAuctionResult parse(SafeJSONObject safeJSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RebateAuctionResult) ipChange.ipc$dispatch("parse.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/sns/app/taotoken/RebateAuctionResult;", new Object[]{safeJSONObject});
        }
        RebateAuctionResult rebateAuctionResult = new RebateAuctionResult();
        rebateAuctionResult.mRebateType = safeJSONObject.optJSONObject("data").optJSONObject("rebateItem").optInt("rebateType");
        // The promotionPrice value is stored as the "original" price, and getPrice returns it.
        rebateAuctionResult.mOriginalPrice = safeJSONObject.optJSONObject("data").optJSONObject("rebateItem").optString("promotionPrice");
        rebateAuctionResult.mFinalPrice = safeJSONObject.optJSONObject("data").optJSONObject("rebateItem").optString("finalPrice");
        rebateAuctionResult.mRebatePrice = safeJSONObject.optJSONObject("data").optJSONObject("rebateItem").optString("rebateAmount");
        rebateAuctionResult.mRebateText = safeJSONObject.optJSONObject("data").optJSONObject("rebateItem").optString("rebateText");
        // Unlike rebateType, an absent reduceItemType becomes 1, not 0.
        rebateAuctionResult.mReduceItemType = safeJSONObject.optJSONObject("data").optJSONObject("rebateItem").optInt("reduceItemType", 1);
        JSONArray optJSONArray = safeJSONObject.optJSONObject("data").optJSONArray("superCoupnList");
        // Only the first coupon entry is used; with an empty list, mCouponInfo and mCouponValue
        // stay null and their getters return null.
        if (optJSONArray.length() > 0) {
            rebateAuctionResult.mCouponInfo = optJSONArray.optJSONObject(0).optString("quanTitle");
            rebateAuctionResult.mCouponValue = optJSONArray.optJSONObject(0).optString("couponValue");
        }
        return rebateAuctionResult;
    }

    public String getFinalPrice() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getFinalPrice.()Ljava/lang/String;", new Object[]{this});
        }
        return this.mFinalPrice;
    }

    public String getCouponInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCouponInfo.()Ljava/lang/String;", new Object[]{this});
        }
        return this.mCouponInfo;
    }

    public String getCouponValue() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCouponValue.()Ljava/lang/String;", new Object[]{this});
        }
        return this.mCouponValue;
    }

    public String getRebateText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getRebateText.()Ljava/lang/String;", new Object[]{this});
        }
        return this.mRebateText;
    }

    public int getReduceItemType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getReduceItemType.()I", new Object[]{this})).intValue();
        }
        return this.mReduceItemType;
    }

    public String getPrice() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPrice.()Ljava/lang/String;", new Object[]{this});
        }
        return this.mOriginalPrice;
    }

    public String getRebatePrice() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getRebatePrice.()Ljava/lang/String;", new Object[]{this});
        }
        return this.mRebatePrice;
    }
}
