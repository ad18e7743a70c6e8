/*
 * Opens an H5 URL through the navigation service, either as a plain navigation or as a POST-style
 * navigation. For POST, the JSON parameters go into createPostUri and, serialized and URI-encoded,
 * into a "postdata" extra.
 */
package com.taobao.android.tbabilitykit.openurl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.AliNavServiceFetcher;

public class JumpH5 implements IJumpNextPage {

    @Override
    public void jumpNextPage(Context context, String url, JSONObject parramsJson, String method) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String params = null;
        if (parramsJson != null) {
            params = parramsJson.toJSONString();
        }
        // Only the exact lowercase "get" takes this branch, and it passes no parameters; a null,
        // empty or "GET" method falls through to the POST path.
        if ("get".equals(method)) {
            AliNavServiceFetcher.getNavService().from(context).toUri(url);
        } else {
            final Bundle extras = new Bundle();
            if (!TextUtils.isEmpty(params)) {
                try {
                    params = Uri.encode(params);
                    extras.putString("postdata", params);
                } catch (Exception e) {
                }
            }
            // This flag is set even when there are no parameters and "postdata" is absent.
            extras.putBoolean("isPostUrl", true);

            Uri destHttpUri = AliNavServiceFetcher.getNavService().from(context).createPostUri(url, parramsJson);
            AliNavServiceFetcher.getNavService().from(context).withExtras(extras).toUri(destHttpUri);

        }
    }
}
