/*
 * Opens a url by choosing one IJumpNextPage implementation from the jump type and handing it the
 * context, url, params and method unchanged.
 */
package com.taobao.android.tbabilitykit;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityOpenUrl;
import com.taobao.android.tbabilitykit.openurl.IJumpNextPage;
import com.taobao.android.tbabilitykit.openurl.JumpH5;
import com.taobao.android.tbabilitykit.openurl.JumpNative;
import com.taobao.android.tbabilitykit.openurl.JumpPopLayer;
import com.taobao.android.tbabilitykit.openurl.JumpWeex;

/**
 * 按跳转类型选出跳转方式打开 url; 未知类型按 h5 打开.
 */
public class TAKOpenUrlAbilityImpl extends AKAbilityOpenUrl {

    @Override
    public void openUrl(Context context, String url, String jumpType, JSONObject params, String method) {
        IJumpNextPage jump;
        // Each test calls equals on the constant, so a null jumpType does no harm. A null,
        // unmatched or differently cased value such as "Weex" falls through to JumpH5.
        if ("native".equals(jumpType)) {
            jump = new JumpNative();
        } else if ("weex".equals(jumpType)) {
            jump = new JumpWeex();
        } else if ("poplayer".equals(jumpType)) {
            jump = new JumpPopLayer();
        } else {
            jump = new JumpH5();
        }
        jump.jumpNextPage(context, url, params, method);
    }
}
