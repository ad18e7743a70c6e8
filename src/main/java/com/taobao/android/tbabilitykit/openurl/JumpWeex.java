/*
 * Opens a Weex page through the navigation service. A plain navigation is used unless a method
 * other than "get" is given; otherwise the URL and JSON parameters go through createPostUri, and
 * the result is opened with an isPostUrl extra.
 */
package com.taobao.android.tbabilitykit.openurl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.AliNavServiceFetcher;

public class JumpWeex implements IJumpNextPage {
    @Override
    public void jumpNextPage(Context context, String url, JSONObject params, String method) {
        // An absent method defaults to "get" here, unlike the H5 jump, so only a non-empty value
        // other than "get" selects the POST path.
        if (TextUtils.isEmpty(method)) {
            method = "get";
        }
        if ("get".equals(method)) {
            AliNavServiceFetcher.getNavService().from(context).toUri(url);
        } else {
            final Bundle extras = new Bundle();
            extras.putBoolean("isPostUrl", true);

            Uri destHttpUri = AliNavServiceFetcher.getNavService().from(context).createPostUri(url, params);
            AliNavServiceFetcher.getNavService().from(context).withExtras(extras).toUri(destHttpUri);

        }
    }
}
