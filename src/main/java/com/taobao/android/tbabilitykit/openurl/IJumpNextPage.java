/*
 * Lets the open-url ability pick a jump style per type and call each one the same way.
 */
package com.taobao.android.tbabilitykit.openurl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * 一种页面跳转方式 (h5, native, weex, poplayer).
 */
public interface IJumpNextPage {
    void jumpNextPage(Context context, String url, JSONObject params, String method);
}
