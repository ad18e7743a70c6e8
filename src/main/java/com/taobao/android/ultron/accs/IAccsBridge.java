package com.taobao.android.ultron.accs;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.IDMContext;

/**
 * What a page instance bound to the push channel gives it: its id, its data context and cache, and the way to lay a
 * pushed protocol over the page and redraw.
 */
public interface IAccsBridge {
    IDMContext getDmContext();

    String getInstanceId();

    CacheService getCacheService();

    void patchAndRefresh(JSONObject protocol);
}
