/*
 * Builds the standard HomeResult, then appends its top items after the existing bottom items, so
 * the list section shows both.
 */
package com.taobao.etao.app.commonrebate.dao;

import com.taobao.etao.app.home.dao.HomeResult;
import com.taobao.sns.json.SafeJSONObject;

public class RebateActiDataAdapter extends BaseDataAdapter {
    @Override
    public HomeResult transform(SafeJSONObject result,int pos,boolean isFirstPage) {
        HomeResult homeResult=new HomeResult(result,pos,isFirstPage);
        homeResult.homeBottomItems.addAll(homeResult.homeTopItems);
        return homeResult;
    }
}
