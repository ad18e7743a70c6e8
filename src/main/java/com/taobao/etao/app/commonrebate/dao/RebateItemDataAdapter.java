/*
 * Converts a response into a plain HomeResult unchanged, the same result as when no adapter is
 * registered.
 */
package com.taobao.etao.app.commonrebate.dao;

import com.taobao.etao.app.home.dao.HomeResult;
import com.taobao.sns.json.SafeJSONObject;

public class RebateItemDataAdapter extends BaseDataAdapter {
    @Override
    public HomeResult transform(SafeJSONObject result,int pos,boolean isFirstPage) {
        return new HomeResult(result,pos,isFirstPage);
    }
}
