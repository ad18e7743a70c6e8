/*
 * Pages through the favorites list API by offset and count. The first request starts at offset 0
 * and asks for 20 items. Each later request moves the offset in the existing params forward by the
 * same 20, and results go to a FavCollectResultHandler.
 */
package com.taobao.sns.app.favgoods.dao;

import com.taobao.sns.app.favgoods.data.FavCollectResultHandler;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ListDataModel;
import com.taobao.sns.utils.CommonUtils;

import java.util.Map;

/**
 * Desc: 收藏夹列表数据
 */

public class FavCollectDataModel extends ListDataModel<FavCollectResultHandler> {
    private static final int PAGE_SIZE = 20;

    public FavCollectDataModel() {
        super(ApiInfo.API_FAV_LIST, new FavCollectResultHandler());
    }

    @Override
    public void prepareFirstParams(Map<String, String> params) {
        params.put("s", "0");
        params.put("n", PAGE_SIZE + "");
        params.put("src", "android");
    }

    @Override
    public void prepareNextParams(Map<String, String> params) {
        // The offset left in params by the previous request is the base: s=20 becomes s=40, while
        // n and src stay as first set.
        int start = CommonUtils.getSafeIntValue(params.get("s"));
        params.put("s", String.valueOf(start + PAGE_SIZE));
    }

    /**
     * Does nothing until page info exists; otherwise moves it back to its head.
     */
    public void goHead() {
        if (mPageInfo != null) {
            mPageInfo.goHead();
        }
    }
}
