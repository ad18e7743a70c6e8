/*
 * Builds the similar-items list from a response: walks data.cells in order and keeps only
 * "recommend_item" cells that build into a similar item. It rewrites each kept item's src tracking
 * segment before adding it to resultList.
 */
package com.taobao.etao.detail.dao.etao;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.common.item.CommonSimilarItem;

import java.util.ArrayList;
import java.util.List;

public class EtaoDetailSimilarResult {

    public EtaoDetailSimilarResult(SafeJSONObject jsonObject) {
        SafeJSONObject dataJson = jsonObject.optJSONObject("data");
        SafeJSONArray cellsJson = dataJson.optJSONArray("cells");
        for (int i = 0; i < cellsJson.length(); i++) {
            SafeJSONObject obj = cellsJson.optJSONObject(i);
            if (TextUtils.equals("recommend_item", obj.optString("type"))) {
                CommonItemInfo item = CommonItemInfo.createCommonItem("recommend_item", obj);
                if (item != null && item.commonBaseItem instanceof CommonSimilarItem) {
                    CommonSimilarItem similarItem = (CommonSimilarItem) item.commonBaseItem;
                    // String.replace swaps every occurrence of the first segment for the second;
                    // src values without it pass through unchanged.
                    similarItem.mSrc = similarItem.mSrc.replace("1002.8218548", "1002.8177863");
                    resultList.add(item);
                }
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so the list already exists when the loop
     * adds to it.
     */
    public List<CommonItemInfo> resultList = new ArrayList<CommonItemInfo>();
}
