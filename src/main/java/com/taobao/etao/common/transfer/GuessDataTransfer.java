/*
 * Converts a guess-price style list response into a CommonResult. "has_more" must be the string
 * "1" for hasMore to be true, and each element of "items" becomes a "common_rebate_item" entry in
 * array order. The page number and the request model are not used.
 */
package com.taobao.etao.common.transfer;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.dao.CommonRebateDataModel;
import com.taobao.etao.common.dao.CommonResult;
import com.taobao.etao.common.factor.CommonItemInfo;

/**
 * 猜价、9元专享
 */
public class GuessDataTransfer extends CommonBaseDataTransfer {

    @Override
    public CommonResult transform(SafeJSONObject jsonObject, int currentPage, CommonRebateDataModel model) {
        SafeJSONObject dataObject = jsonObject.optJSONObject("data");
        boolean hasMore = false;
        String has_more = dataObject.optString("has_more");
        // Any other value, such as "0", an empty string or "true", leaves hasMore false.
        if (TextUtils.equals("1", has_more)) {
            hasMore = true;
        }
        CommonResult result = new CommonResult();
        result.hasMore = hasMore;
        SafeJSONArray items = dataObject.optJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            SafeJSONObject object = items.optJSONObject(i);
            CommonItemInfo info = CommonItemInfo.createCommonItem("common_rebate_item", object);
            result.commonItemInfos.add(info);
        }
        return result;
    }
}
