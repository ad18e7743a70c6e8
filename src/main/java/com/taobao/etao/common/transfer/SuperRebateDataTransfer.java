/*
 * Converts a super-rebate page response into a CommonResult list of display items. On the first
 * page it adds a header item, a countdown item built from the server time and activity window, and
 * a coupon item when its list is non-empty. On every page it maps each entry of "data.result" into
 * a rebate item map. The request parameter "s" is read as this page's item offset; it numbers the
 * spm suffix of each link and is checked against "totalCount" to set hasMore.
 */
package com.taobao.etao.common.transfer;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.dao.CommonRebateDataModel;
import com.taobao.etao.common.dao.CommonResult;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.common.item.CommonCouponListItem;
import com.taobao.etao.common.item.CommonRebateHeaderItem;
import com.taobao.sns.utils.CommonUtils;

import java.util.Map;

/**
 * 超级返利DataTransfer
 */
public class SuperRebateDataTransfer extends CommonBaseDataTransfer {

    /* (non-Javadoc)
     * @see com.taobao.etao.common.transfer.CommonBaseDataTransfer#transform(com.ixvanor.base.safejson.SafeJSONObject, int, com.taobao.etao.common.dao.CommonRebateDataModel)
     */
    @Override
    public CommonResult transform(SafeJSONObject response, int pageNumber,
                                  CommonRebateDataModel model) {
        SafeJSONObject data = response.optJSONObject("data");

        boolean isFirstPage = model.isFirstPage();

        Map<String, String> params = model.getParams();
        // Offset of the first item on this page, taken from parameter "s"; it stays 0 when "s" is
        // absent, so the first page counts from 0.
        int lastIndex = 0;
        if (params != null && params.containsKey("s")) {
            lastIndex = CommonUtils.getSafeIntValue(params.get("s"));
        }

        CommonResult commonResult = new CommonResult();
        // 01.头部信息间接或者标题信息结构
        CommonItemInfo headerItem = CommonItemInfo.createCommonItem("super_rebate_header", data);
        // Header, countdown and coupon items are built on every page but only added on the first
        // page, so later pages append only goods.
        if (isFirstPage && headerItem != null) {
            commonResult.commonItemInfos.add(headerItem);
            if (headerItem.commonBaseItem != null && headerItem.commonBaseItem instanceof CommonRebateHeaderItem) {
                CommonRebateHeaderItem item = (CommonRebateHeaderItem) headerItem.commonBaseItem;
                // The shop name is passed to the caller through extraResultMap under "title";
                // nothing is put there when the header item is of another type.
                commonResult.extraResultMap.put("title", item.shopName);
            }
        }

        // 02.拼装倒计时信息结构
        SafeJSONObject plusResult = data.optJSONObject("plusResult");
        SafeJSONObject activity = plusResult.optJSONObject("activity");
        SafeJSONObject countDown = new SafeJSONObject();
        countDown.put("currentTime", plusResult.optString("serverTime"));
        countDown.put("startTime", activity.optString("startTime"));
        countDown.put("endTime", activity.optString("endTime"));
        // The activity id is used in every goods link below, including on pages after the first.
        String activityId = activity.optString("id");
        CommonItemInfo countDownItem = CommonItemInfo.createCommonItem("common_count_down", countDown);
        if (isFirstPage && countDownItem != null) {
            commonResult.commonItemInfos.add(countDownItem);
        }

        // 03.卡券
        CommonItemInfo rebateInfo = CommonItemInfo.createCommonItem("super_rebate_coupon", data);
        if (isFirstPage && rebateInfo != null
            && rebateInfo.commonBaseItem instanceof CommonCouponListItem) {
            // A coupon item whose list is empty is dropped, so no empty coupon block is shown.
            if( !((CommonCouponListItem)rebateInfo.commonBaseItem).couponList.isEmpty()) {
                commonResult.commonItemInfos.add(rebateInfo);
            }
        }

        // 04.商品
        SafeJSONArray items = data.optJSONArray("result");
        for (int i = 0; i < items.length(); i++) {
            SafeJSONObject item = items.optJSONObject(i);
            SafeJSONObject jsonObject = new SafeJSONObject();
            String id = item.optString("itemId");
            jsonObject.put("nid", id);
            jsonObject.put("name", item.optString("title"));
            jsonObject.put("isSoldOut", TextUtils.equals("true", item.optString("isSoldOut")) ? "1" : "0");
            String img = item.optString("imgUrl");
            final int index = img.lastIndexOf("http");
            if (index > 0) {
                img = img.substring(index);
            }
            jsonObject.put("img", img);
            SafeJSONArray flagList = item.optJSONArray("flagList");
            // Picks the highest-ranked flag: "4" ranks 3, "5" ranks 2, "3" ranks 1, and others
            // rank 0, so flags ["3","4"] give 3. With no ranked flag the priority stays at most 0
            // and no flagImg is set.
            int priority = -1;
            for (int j = 0; j < flagList.length(); j++) {
                String flag = flagList.optString(j);
                int p = getPriority(flag);
                if (p > priority) {
                    priority = p;
                }
            }
            if (priority > 0) {
                String url = getFlagUrl(priority);
                if (!TextUtils.isEmpty(url)) {
                    jsonObject.put("flagImg", url);
                }
            }
            // The spm suffix is the item's 1-based position across pages: with s=20 the first item
            // here gets 21.
            jsonObject.put("src", "https://awp.m.cyrarex.com/h5/m-super/detail.html?id=" + id + "&item_id=" + id
                    + "&activityId=" + activityId + "&spm=1002.7777454.1." + (lastIndex + i + 1));
            jsonObject.put("source_price", item.optString("oriPrice"));
            jsonObject.put("rebate_price", item.optString("activityPrice"));
            String sales = item.optString("sales");
            // Empty sales and rebate values stay empty instead of receiving their label text.
            if (!TextUtils.isEmpty(sales)) {
                sales = "已售" + sales + "件";
            }
            jsonObject.put("sales", sales);
            jsonObject.put("is_sold_out", TextUtils.equals(item.optString("isSoldOut"), "true") ? "1" : "0");
            jsonObject.put("display_sales", sales);
            String rebate = item.optString("rebate");
            if (!TextUtils.isEmpty(rebate)) {
                rebate = "约返" + rebate;
            }
            jsonObject.put("display_rebate", rebate);

            // These checks run in order and each overwrites "double11", so an item flagged as all
            // three ends with "6".
            if (TextUtils.equals("true", item.optString("isElevens"))) {
                jsonObject.put("double11", "4");
            }
            if (TextUtils.equals("true", item.optString("isJianianhua"))) {
                jsonObject.put("double11", "5");
            }
            if (TextUtils.equals("true", item.optString("isJuhuasuan"))) {
                jsonObject.put("double11", "6");
            }
            CommonItemInfo rebateItem = CommonItemInfo.createCommonItem("common_rebate_item", jsonObject);
            if (rebateItem != null) {
                commonResult.commonItemInfos.add(rebateItem);
            }
        }

        final int size = items.length();
        int totalCount = data.optInt("totalCount");
        // More pages exist while the items seen so far fall short of the total: s=20 with 20 items
        // and totalCount 50 gives 40 < 50, which is true.
        commonResult.hasMore = (lastIndex + size) < totalCount;

        return commonResult;
    }

    /**
     * Maps a flag code to a rank in the order given by the comment; transform keeps the highest
     * rank.
     */
    private int getPriority(String flag) {
        // 优先级 4 > 5 > 3
        if (TextUtils.equals("4", flag)) return 3;
        if (TextUtils.equals("5", flag)) return 2;
        if (TextUtils.equals("3", flag)) return 1;
        return 0;
    }

    /**
     * Returns the badge image for a rank from getPriority; any other rank gets an empty string,
     * which transform skips.
     */
    private String getFlagUrl(int priority) {
        // 优先级 4 > 5 > 3
        if (priority == 3) return "http://gtms03.alicdn.com/tps/i3/TB1wJWHJXXXXXccXXXX7KifHXXX-50-60.png";
        if (priority == 2) return "http://gtms01.alicdn.com/tps/i1/TB1Hd9pJXXXXXcdXVXX7KifHXXX-50-60.png";
        if (priority == 1) return "http://gtms02.alicdn.com/tps/i2/TB1pUSsJXXXXXc5XFXX7KifHXXX-50-60.png";
        return "";
    }
}
