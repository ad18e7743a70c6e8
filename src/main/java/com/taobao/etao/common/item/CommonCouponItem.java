/*
 * Holds one coupon parsed from a JSON object, plus the id of the brand activity it belongs to. A
 * static map from couponType code to a display name and a tracking name is filled once at class
 * load. The two-argument constructor copies raw fields only. The three-argument one calls it
 * first, then applies a state that can overwrite subTitle, and looks up couponType in the map to
 * replace the defaults of couponTypeStr and utName.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.HashMap;
import java.util.Map;

public class CommonCouponItem {
    /**
     * Shared by every instance and keyed by couponType exactly as it arrives in the JSON, so only
     * "0" and "1" match.
     */
    public static Map<String, CommonCouponType> couponTypeMap = new HashMap<>();
    public String tagId;
    public String face;
    public String startFee;
    public String quanTitle;
    public String subTitle;
    public String brandActivityId;
    public String couponType;
    public String sellerId;
    public String uuid;
    public String validStartTime;
    public String validEndTime;

    /**
     * Defaults kept when couponType is not a map key, or when only the two-argument constructor
     * runs.
     */
    public String couponTypeStr = "优惠";
    public String utName = "Common";
    public int state = 0;
    public String startTime;
    public String endTime;

    static {
        couponTypeMap.put("0", new CommonCouponType("优惠", "Common"));
        couponTypeMap.put("1", new CommonCouponType("专享", "Unique"));
    }

    public CommonCouponItem(SafeJSONObject rawData, String brandActivityId) {
        this.brandActivityId = brandActivityId;
        this.couponType = rawData.optString("couponType");
        this.sellerId = rawData.optString("sellerId");
        // The JSON key is uuId, with a capital I.
        this.uuid = rawData.optString("uuId");
        this.tagId = rawData.optString("tagId");
        this.face = rawData.optString("face");
        this.startFee = rawData.optString("startFee");
        this.quanTitle = rawData.optString("quanTitle");
        this.subTitle = rawData.optString("subTitle");
        this.validStartTime = rawData.optString("validStartTime");
        this.validEndTime = rawData.optString("validEndTime");

    }

    public CommonCouponItem(SafeJSONObject rawData, int state, String brandActivityId) {
        this(rawData, brandActivityId);
        this.state = state;
        // States 0 and 2 both set the claim text and state 1 sets the not-started text; any other
        // state keeps subTitle from the JSON.
        if (0 == state || 2 == state) {
            subTitle = "立即领取";
        } else if (1 == state) {
            subTitle = "尚未开始";
        }

        if (couponTypeMap.containsKey(couponType)) {
            CommonCouponType type = couponTypeMap.get(couponType);
            couponTypeStr = type.couponName;
            utName = type.utName;
        }
    }

    public static class CommonCouponType {
        public String couponName;
        public String utName;

        public CommonCouponType(String couponName, String utName) {
            this.couponName = couponName;
            this.utName = utName;
        }

    }
}
