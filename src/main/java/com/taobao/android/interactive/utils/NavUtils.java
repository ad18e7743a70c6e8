package com.taobao.android.interactive.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.interactive.adapter.IctAdapters;
import com.taobao.android.interactive.adapter.intf.nav.IActionUtils;

public class NavUtils {
    public static void nav(Context context, String url) {
        // A null or empty url skips the prefix check and is passed on unchanged.
        if(!TextUtils.isEmpty(url) && url.startsWith("//")) {
            url = "http:" + url;
        }

        IActionUtils actionUtils = IctAdapters.getActionUtils();
        if(actionUtils != null) {
            actionUtils.nav(context, url);
        }
    }

    public static void navForResult(Context context, String url, int resultRequestCode) {
        if(!TextUtils.isEmpty(url) && url.startsWith("//")) {
            url = "http:" + url;
        }
        IActionUtils actionUtils = IctAdapters.getActionUtils();
        if(actionUtils != null) {
            actionUtils.navForResult(context, url, resultRequestCode);

        }
    }
}
