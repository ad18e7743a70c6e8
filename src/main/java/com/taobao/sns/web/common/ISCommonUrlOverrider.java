/*
 * Routes certain web URLs to native app pages instead of letting the WebView load them, and
 * returns true only when it has started such a navigation. processUrl tries its checks in a fixed
 * order: a "callup" substring, one exact rebate landing URL, the prefixes in
 * RebateActivity.S_SPECIALURLS, and finally the prefix table sHandle. The first check that matches
 * wins, and later checks are skipped.
 */
package com.taobao.sns.web.common;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import com.uc.webview.export.WebView;

import com.taobao.sns.app.rebate.RebateActivity;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.web.IUrlOverrider;
import com.xs.meteor.collection.Maps;

import java.util.Iterator;
import java.util.Map;

/**
 * 拦截链接，确定是否需要进行页面打开的拦截
 *
 */
public class ISCommonUrlOverrider implements IUrlOverrider {

    /**
     * Maps a web URL prefix to an app route, filled once by the static block below. HashMap
     * iteration order is not fixed, so if two keys could both prefix one URL, which one wins is
     * undefined.
     */
    private static Map<String,String> sHandle = Maps.newHashMap();
    static {
        sHandle.put("http://m.cyrarex.com/free99/index.php","etao://" + AppPageInfo.PAGE_NINE_REBATE.getPath());
    }


    @Override
    public boolean processUrl(WebView view,String url) {
        // Stays true on every routing branch; only the fall-through at the end sets it to false.
        boolean isOverride = true;
        if (url.contains("http://www.cyrarex.com/go/rgn/callup.php")) {
            PageRouter.getInstance().gotoPage("ws-home");
        } else if (TextUtils.equals("http://awp.m.cyrarex.com/h5/m-super/index.html",url)) {
            Bundle bun = new Bundle();
            bun.putString("url",url);
            PageRouter.getInstance().gotoPage(AppPageInfo.PAGE_REBATE,bun);
        } else {
            // The first special prefix that matches sends the full URL to the rebate page under
            // the "url" key.
            for (int i = 0; i < RebateActivity.S_SPECIALURLS.length; i++) {
                String tempUrl = RebateActivity.S_SPECIALURLS[i];
                if (url.startsWith(tempUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    PageRouter.getInstance().gotoPage(AppPageInfo.PAGE_REBATE, bundle);
                    return isOverride;
                }
            }

            if (!TextUtils.isEmpty(url)) {
                for (Map.Entry<String,String> entry : sHandle.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (url.startsWith(key)) {

                        Uri uri = Uri.parse(url);
                        String query = uri.getQuery();
                        if(!TextUtils.isEmpty(query)){
                            value += ("?" + query);
                        }

                        PageRouter.getInstance().gotoPage(value);
                        return isOverride;
                    }
                }
            }

            // No rule matched, so the URL is reported as not handled.
            isOverride = false;
        }
        return isOverride;
    }
}
