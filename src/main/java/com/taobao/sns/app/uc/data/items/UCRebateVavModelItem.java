/*
 * Pairs a rebate entry key with its count, read as a string from num and turned into an int by
 * CommonUtils.
 */
package com.taobao.sns.app.uc.data.items;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.utils.CommonUtils;

/**
 * 返利相关
 */

public class UCRebateVavModelItem {

    public String mEnkey;
    public int mNum;

    public UCRebateVavModelItem(SafeJSONObject item) {
        mEnkey = item.optString("enkey");
        mNum = CommonUtils.getSafeIntValue(item.optString("num"));
    }
}
