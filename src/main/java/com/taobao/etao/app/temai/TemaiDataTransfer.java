/*
 * Turns a paged JSON response into a CommonResult list of item entries and, on the first page of
 * the "all" category, moves the activity item whose id matches the configured activity id to the
 * front. The activity id comes from the constructor or setActivityId and is read only in
 * transform, so it must be set before transform runs for the reordering to happen.
 */
package com.taobao.etao.app.temai;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.app.home.item.HomeRebateActivityItem3;
import com.taobao.etao.common.dao.CommonRebateDataModel;
import com.taobao.etao.common.dao.CommonResult;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.common.transfer.CommonBaseDataTransfer;

import java.util.Iterator;

public class TemaiDataTransfer extends CommonBaseDataTransfer {
    /**
     * Defaults to empty, which turns off the reordering step in transform.
     */
    private String mActivityId = "";

    public TemaiDataTransfer() {
    }

    public TemaiDataTransfer(String activityId) {
        mActivityId = activityId;
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }

    @Override
    public CommonResult transform(SafeJSONObject safeJSONObject, int currentPageNum, CommonRebateDataModel commonRebateDataModel) {
        CommonResult commonResult = new CommonResult();

        SafeJSONObject data = safeJSONObject.optJSONObject("data");
        // hasMore is true only when the value is exactly "1"; any other value, or a missing key,
        // gives false.
        commonResult.hasMore = TextUtils.equals("1", data.optString("hasMore"));
        SafeJSONArray items = data.optJSONArray("items");

        for (int i = 0; i < items.length(); i ++) {
            SafeJSONObject safeJSONObject1 = items.optJSONObject(i);
            // Items for which createCommonItem returns null are dropped, so the result can hold
            // fewer entries than the items array.
            CommonItemInfo commonItemInfo = CommonItemInfo.createCommonItem(safeJSONObject1.optString("type"), safeJSONObject1);
            if (commonItemInfo != null) {
                if (commonItemInfo.commonBaseItem != null) {
                    // Each kept item that has a base item gets mItemTheme cleared.
                    commonItemInfo.commonBaseItem.mItemTheme = false;
                }
                commonResult.commonItemInfos.add(commonItemInfo);
            }
        }

        // On the first page of the "all" category, move the matching activity item to the top
        if (currentPageNum == 0 && !TextUtils.isEmpty(mActivityId)
                && TextUtils.equals((CharSequence) (commonRebateDataModel.getParams().get("category")), "all")) {

            CommonItemInfo temp = null;
            Iterator<CommonItemInfo> iterator = commonResult.commonItemInfos.iterator();
            while (iterator.hasNext()) {
                CommonItemInfo info = iterator.next();
                if (info.commonBaseItem instanceof HomeRebateActivityItem3
                        && TextUtils.equals(((HomeRebateActivityItem3)info.commonBaseItem).id, mActivityId)) {
                    // Removing through the iterator avoids a ConcurrentModificationException. The
                    // break means only the first match moves: with matches at positions 3 and 7,
                    // the one at 7 stays where it is.
                    iterator.remove();
                    temp = info;
                    break;
                }
            }
            if (temp != null) {
                // Inserting at index 0 shifts the other entries right, so their relative order is
                // unchanged.
                commonResult.commonItemInfos.add(0, temp);
            }
        }

        return commonResult;
    }
}
