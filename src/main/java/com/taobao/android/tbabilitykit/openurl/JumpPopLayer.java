/*
 * Opens a pop-layer URL by parsing it to a Uri and passing it to the navigation service. Nothing
 * happens if the URL is empty or no service is returned.
 */
package com.taobao.android.tbabilitykit.openurl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.AliNavServiceFetcher;
import com.taobao.android.AliNavServiceInterface;

public class JumpPopLayer implements IJumpNextPage {

    @Override
    public void jumpNextPage(Context context, String url, JSONObject params, String method) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);

        // Any Throwable from the lookup or the navigation is swallowed, so the caller never learns
        // that the jump failed.
        try {
            AliNavServiceInterface aliNavServiceInterface = AliNavServiceFetcher.getNavService();
            if (aliNavServiceInterface != null) {
                aliNavServiceInterface.from(context).toUri(uri);
            }
        } catch (Throwable throwable) {

        }

    }
}
