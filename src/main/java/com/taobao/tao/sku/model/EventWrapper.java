package com.taobao.tao.sku.model;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.sns.router.PageRouter;

/** Opens the pages the sku panel links to. */
public class EventWrapper {

    /** Opens the address through the app's router (nothing for an empty one). */
    public static void OpenUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PageRouter.getInstance().gotoPage(url);
    }
}
