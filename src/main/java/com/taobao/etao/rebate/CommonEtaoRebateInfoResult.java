/*
 * Parses a rebate-info JSON object into public fields describing the item, shop, rebate amount,
 * sharing data, coupons, an extra button and a marketing tip. The constructor reads the nested
 * objects itemInfo, rebateItem, shared, extraBtn and detailMarketingTip into small holder classes.
 * It turns three time strings plus a status into a CountDownData that says whether a countdown
 * applies and how many milliseconds remain. The raw JSON text is kept in originStr, and the coupon
 * data is re-serialized into couponListStr.
 */
package com.taobao.etao.rebate;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.share.UrlShareData;

import java.text.SimpleDateFormat;

public class CommonEtaoRebateInfoResult {

    public static transient volatile IpChange $ipChange;

    public String itemImg;
    public String itemTitle;
    public String itemPrice; //单价（商品价格）
    public String shopName;
    public String shopNick;
    public String itemId;
    public boolean isNewRebateUser;

    public DetailMarketingTip detailMarketingTip;

    public String rebateMsg;
    public String rebateMsgExtra;
    public String viewDetail;
    public String iconUrl;
    public String h5InfoUrl;
    public RebateItem rebateItem;
    public CountDownData countDownData; //返利状态倒计时
    public String couponListStr;
    public ExtraButton extraBtn;

    public UrlShareData detailShare;

    /**
     * Full text of the source JSON, set only when the argument is non-null.
     */
    public String originStr;

    /**
     * Pattern that CountDownData uses to parse the start, end and server time strings.
     */
    public static final String format = "yyyy-MM-dd HH:mm:ss";

    /**
     * Plain holder for the rebateItem section; rebateAmount and discount stay as the strings
     * received.
     */
    public static class RebateItem {

        public static transient volatile IpChange $ipChange;

        public int rebateType;
        public String rebateTypeStr;
        public String rebateAmount; //当前返利
        public String discount;

        public RebateItem(int rebateType, String rebateTypeStr, String rebateAmount, String discount) {
            this.rebateType = rebateType;
            this.rebateTypeStr = rebateTypeStr;
            this.rebateAmount = rebateAmount;
            this.discount = discount;
        }

    }

    public static class ExtraButton {

        public static transient volatile IpChange $ipChange;

        public String title;
        public String webViewUrl;

        /**
         * Reads the "title" and "h5Url" keys; the URL key differs from the field name.
         */
        public ExtraButton(SafeJSONObject jsonObject) {
            title = jsonObject.optString("title");
            webViewUrl = jsonObject.optString("h5Url");
        }

        public ExtraButton(String title, String webViewUrl) {
            this.title = title;
            this.webViewUrl = webViewUrl;
        }

        /**
         * Returns false when either the title or the URL is empty, and true only when both are
         * set.
         */
        public boolean isValid(){
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (boolean) ipChange.ipc$dispatch("isValid.()Z", new Object[]{this});
            }
            if(TextUtils.isEmpty(title)|| TextUtils.isEmpty(webViewUrl)){
                return false;
            }
            return true;
        }
    }

    public static class CountDownData {

        public static transient volatile IpChange $ipChange;

        /**
         * Milliseconds until the status changes, measured against the server time rather than the
         * device clock.
         */
        public long mCountDownTime;
        public int mStatus; //0即无计时数据；1未开始; 2返利中
        public boolean isShowMsg; //是否在1,2时前端处理消息
        public int reqTimes;
        public boolean needCountDown; //3 不需要计时

        /**
         * All three strings are parsed with the same pattern and the default time zone, so their
         * differences do not depend on that zone.
         */
        public CountDownData(String startTime, String endTime, String severTime, int status) {

            long startCountDownTime = 0;
            long endCountDownTime = 0;
            long severCountDownTime = 0;

            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format);

                // An empty string leaves its value at 0, which is later treated as no time given.
                if (!TextUtils.isEmpty(startTime)) {
                    startCountDownTime = sdf.parse(startTime).getTime();
                }

                if (!TextUtils.isEmpty(endTime)) {
                    endCountDownTime = sdf.parse(endTime).getTime();
                }

                if (!TextUtils.isEmpty(severTime)) {
                    severCountDownTime = sdf.parse(severTime).getTime();
                }

            } catch (Exception e) {
                // 解析失败时不使用开始与结束时间
                endCountDownTime = 0;
                // The server time is not reset, but with start and end both at 0 the constructor
                // returns before it is used.
                startCountDownTime = 0;
            }

            mStatus = status;
            // A countdown applies when at least one of start or end parsed to a non-zero time.
            needCountDown = startCountDownTime != 0 || endCountDownTime != 0;
            // Status 3 turns off the countdown whatever times were given.
            if(mStatus == 3){
                needCountDown = false;
            }
            // Without a countdown, mCountDownTime and isShowMsg keep their defaults of 0 and
            // false.
            if (!needCountDown) {
                return;
            }
            // Status 1 counts down to the start and status 2 to the end, while any other status
            // gives 0. For example, a start of 10:00:00 with a server time of 09:59:00 gives 60000
            // ms.
            if (1 == mStatus) {//未开始
                mCountDownTime = startCountDownTime - severCountDownTime;
            } else if (2 == mStatus) {//返利中
                mCountDownTime = endCountDownTime - severCountDownTime;
            } else {
                mCountDownTime = 0;
            }
            // True only when time remains; a server time past the target gives a negative value
            // and false.
            isShowMsg = needCountDown && mCountDownTime > 0;
        }

    }

    /**
     * Stores the marketing-tip values as raw strings, including width, height and showTime,
     * without parsing them.
     */
    public static class DetailMarketingTip{
        public static transient volatile IpChange $ipChange;

        public String key;
        public String imgUrl;
        public String url;
        public String width;
        public String height;
        public String showTime;
        public String brandSwitch;

        public DetailMarketingTip(String key, String imgUrl,String url, String width,String height,  String showTime, String brandSwitch){
            this.key = key;
            this.imgUrl = imgUrl;
            this.url = url;
            this.width = width;
            this.height = height;
            this.showTime = showTime;
            this.brandSwitch = brandSwitch;
        }
    }

    /**
     * Builds each holder from its own nested section of the argument, while simple fields come
     * straight from the top level.
     */
    public CommonEtaoRebateInfoResult(SafeJSONObject rebateinfo) {

        SafeJSONObject item_info = rebateinfo.optJSONObject("itemInfo");

        if(rebateinfo != null){
            originStr = rebateinfo.toString();
        }

        // itemId comes from the "nid" key, and shopNick below comes from "sellerNick".
        itemId = item_info.optString("nid");
        itemImg = item_info.optString("img");
        itemPrice = item_info.optString("price");
        itemTitle = item_info.optString("title");
        shopName = item_info.optString("shopName");
        shopNick = item_info.optString("sellerNick");

        isNewRebateUser = rebateinfo.optBoolean("isNewRebateUser");

        rebateMsg = rebateinfo.optString("rebateMsg");
        rebateMsgExtra = rebateinfo.optString("rebateMsgExtra");

        viewDetail = rebateinfo.optString("viewDetail");
        iconUrl = rebateinfo.optString("iconUrl");
        h5InfoUrl = rebateinfo.optString("h5InfoUrl");

        SafeJSONObject rebate_item = rebateinfo.optJSONObject("rebateItem");
        rebateItem = new RebateItem(rebate_item.optInt("rebateType")
                , rebate_item.optString("rebateTypeStr")
                , rebate_item.optString("rebateAmount")
                , rebate_item.optString("discount")
        );

        SafeJSONObject share = rebateinfo.optJSONObject("shared");

        // Uses the app launcher icon as the drawable for the share.
        detailShare = new UrlShareData(
                share.optString("title"),
                share.optString("content"),
                share.optString("url"),
                share.optString("images"),
                R.drawable.ic_launcher
        );

        // The server time is passed along so the remaining time is measured against it.
        countDownData = new CountDownData(
                rebateinfo.optString("singleItemStartTime")
                , rebateinfo.optString("singleItemEndTime")
                , rebateinfo.optString("serverTime") //当前时间。
                , rebateinfo.optInt("singleItemStatus")//0即无计时数据；1未开始; 2返利中
        );

        SafeJSONArray superCoupnList = rebateinfo.optJSONArray("superCoupnList");
        // Joins two sections into one JSON text of the form
        // {"activityInfo":{...},"superCoupnList":[...]}.
        couponListStr = "{" +
                "\"activityInfo\":" + rebateinfo.optJSONObject("activityInfo").toString() + "," +
                "\"superCoupnList\":" + superCoupnList.toString() +
                "}";

        // The button object is created even when its fields are empty; isValid reports whether
        // both are set.
        extraBtn = new ExtraButton(rebateinfo.optJSONObject("extraBtn"));

        SafeJSONObject detailMarketingTipJSONObject = rebateinfo.optJSONObject("detailMarketingTip");
        detailMarketingTip = new DetailMarketingTip(detailMarketingTipJSONObject.optString("key")
                ,detailMarketingTipJSONObject.optString("imgUrl")
                ,detailMarketingTipJSONObject.optString("url")
                ,detailMarketingTipJSONObject.optString("width")
                ,detailMarketingTipJSONObject.optString("height")
                ,detailMarketingTipJSONObject.optString("showTime")
                ,detailMarketingTipJSONObject.optString("brandSwitch")
        );
    }

}
