/*
 * Extends the common rebate info with detail-page display data: type flags, drawables, share data,
 * countdown, activity info and coupon items. The flags and drawables come from
 * rebateItem.rebateType, which the superclass constructor fills, so super(data) must run first.
 * The type is then looked up in the EtaoRebatexhibiteRule tables with per-field defaults. Each
 * coupon item receives the activity state from getState and the activity id.
 */
package com.taobao.etao.detail.dao.etao;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.dao.CommonRebateType;
import com.taobao.etao.common.item.CommonCouponItem;
import com.taobao.etao.detail.R;
import com.taobao.etao.rebate.CommonEtaoRebateInfoResult;
import com.taobao.sns.share.UrlShareData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EtaoRebateResult extends CommonEtaoRebateInfoResult {

    public EtaoRebateResult(SafeJSONObject data) {
        super(data);
        priceHistory = data.optString("priceHistory");
        isSuperRebate = (rebateItem.rebateType == CommonRebateType.REBATE_TYPE_SUPER);
        isCoupon = (rebateItem.rebateType == CommonRebateType.REBATE_TYPE_COUPON);
        // SparseArray.get falls back to the given default for types without an entry. For example,
        // REBATE_TYPE_NORMAL gets brandImg 0, showEtaoService true and showPrice true.
        customBackgroundImg = EtaoRebatexhibiteRule.customBackground.get(rebateItem.rebateType , 0);
        brandImg = EtaoRebatexhibiteRule.brandImg.get(rebateItem.rebateType , 0);
        showEtaoService = EtaoRebatexhibiteRule.showEtaoService.get(rebateItem.rebateType , false);
        showPrice = EtaoRebatexhibiteRule.showPriceCurve.get(rebateItem.rebateType , true);


        SafeJSONObject shared = data.optJSONObject("shared");
        // The share icon is always the app launcher drawable, whatever the response contains.
        detailShare = new UrlShareData(shared.optString("title"),shared.optString("content"),shared.optString("url")
                ,shared.optString("images"), R.drawable.ic_launcher);

        countDownData = new CountDownData(data.optString("singleItemStartTime"),data.optString("singleItemEndTime")
                ,data.optString("serverTime"),data.optInt("singleItemStatus"));
        mActivityInfo = new ActivityInfo(data.optJSONObject("activityInfo"));
        // Only a singleItemStatus of 1 marks the item as not yet started.
        isFuture = (countDownData.mStatus == 1);

        //coupon
        ActivityInfo activityInfo = new ActivityInfo(data.optJSONObject("activityInfo"));
        SafeJSONArray couponsArray = data.optJSONArray("superCoupnList");
        for (int i = 0; i < couponsArray.length(); i++) {
            commonCouponItems.add(new CommonCouponItem(couponsArray.optJSONObject(i), activityInfo.getState(),
                    activityInfo.brandActivityId));
        }
    }

    public boolean isCoupon = false;
    public boolean isFuture = false;
    public boolean isSuperRebate = false; //超级返
    public boolean showPrice = false;//展示价格走势,超级返、券类型不展示
    public String priceHistory;
    public int brandImg = 0;
    public int customBackgroundImg = 0;
    public boolean showEtaoService = false;
    public ActivityInfo mActivityInfo;

    public List<CommonCouponItem> commonCouponItems = new ArrayList<CommonCouponItem>();


    public static class ActivityInfo {
        public ActivityInfo(SafeJSONObject response) {
            brandActivityId = response.optString("activityId");
            shopName = response.optString("shopName");
            serviceTime = response.optString("serverTime");
            startTime = response.optString("startTime");
            endTime = response.optString("endTime");
        }

        public String brandActivityId;
        public String shopName;
        public String serviceTime;
        public String startTime;
        public String endTime;

        // 服务器时间早于开始时间返回1，否则返回2
        public int getState() {
            long curTime = 0;
            long beginTime = 0;

            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                beginTime = TextUtils.isEmpty(startTime) ? 0 : sdf.parse(startTime).getTime();
                curTime = TextUtils.isEmpty(serviceTime) ? 0 : sdf.parse(serviceTime).getTime();
            } catch (Exception e) {

            }

            return curTime < beginTime ? 1 : 2;
        }


    }


    /**
     * Pattern shared by getState for both start and server time.
     */
    public static final String format = "yyyy-MM-dd HH:mm:ss";

}
