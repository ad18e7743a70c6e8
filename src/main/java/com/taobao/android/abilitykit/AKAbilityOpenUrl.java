package com.taobao.android.abilitykit;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * 跳转 url 能力: 按跳转类型 (h5, native, weex, poplayer) 打开 url.
 */
public abstract class AKAbilityOpenUrl {

    /**
     * @param jumpType 跳转类型
     * @param params   页面参数
     * @param method   "get" 或 "post"
     */
    public abstract void openUrl(Context context, String url, String jumpType, JSONObject params, String method);
}
