/*
 * Redirects known cart web pages to the app's native cart page. A static map holds the URL
 * prefixes, each in an https and an http form, and every prefix maps to the same cart page URL.
 * processUrl compares the loading URL against these prefixes. On a match it opens the native page
 * through PageRouter, carrying over the query string, and reports the URL as handled.
 */
package com.taobao.sns.web.cart;

import android.net.Uri;
import android.text.TextUtils;
import com.uc.webview.export.WebView;

import com.taobao.android.trade.cart.business.CartRebateInfoManager;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.web.IUrlOverrider;
import com.xs.meteor.collection.Maps;

import java.util.Map;

public class ISCartUrlOverrider implements IUrlOverrider {

    /**
     * Keys are matched as prefixes with startsWith. HashMap iteration order is unspecified, but
     * every value is the same, so which key matches first does not change the result.
     */
    private static Map<String,String> sHandle = Maps.newHashMap();

    static {
        sHandle.put("https://h5.m.taobao.com/mlapp/cart.html",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
        sHandle.put("https://h5.m.taobao.com/awp/base/cart.htm",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
        sHandle.put("https://h5.m.taobao.com/awp/base/bag.htm",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
        sHandle.put("https://cart.taobao.com/my_cart.htm",
                    "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
        sHandle.put("https://cart.m.tmall.com/cart/myCart.htm",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
        sHandle.put("https://d.m.taobao.com/my_bag.htm",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
        sHandle.put("https://h5.waptest.taobao.com/awp/base/bag.htm",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
        sHandle.put("https://h5.waptest.taobao.com/awp/base/cart.htm",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());

        sHandle.put("http://h5.m.taobao.com/mlapp/cart.html",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
        sHandle.put("http://h5.m.taobao.com/awp/base/cart.htm",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
        sHandle.put("http://h5.m.taobao.com/awp/base/bag.htm",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
        sHandle.put("http://cart.taobao.com/my_cart.htm",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
        sHandle.put("http://cart.m.tmall.com/cart/myCart.htm",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
        sHandle.put("http://d.m.taobao.com/my_bag.htm",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
        sHandle.put("http://h5.waptest.taobao.com/awp/base/bag.htm",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
        sHandle.put("http://h5.waptest.taobao.com/awp/base/cart.htm",
                "etao://" + AppPageInfo.PAGE_SHOP_CART.getPath());
    }

    @Override
    public boolean processUrl(WebView view, String url) {
        // Nothing is redirected for an empty URL or while CartRebateInfoManager.isDegradeToH5() is
        // true. Returning false then lets the web cart load.
        if(!TextUtils.isEmpty(url) && !CartRebateInfoManager.isDegradeToH5()) {
            for(Map.Entry<String, String> entry : sHandle.entrySet()) {
                if(url.startsWith(entry.getKey())) {
                    Uri uri = Uri.parse(url);
                    String nativeUrl;
                    String query = uri.getQuery();
                    // Only the query is carried over; path suffix and fragment are dropped. A
                    // matched URL with query "a=1" opens "cart?a=1&cartfrom=detail&needlogin=1",
                    // and one with no query opens "cart?cartfrom=detail&needlogin=1".
                    if (!TextUtils.isEmpty(query)) {
                        nativeUrl = entry.getValue() + "?" + query + "&cartfrom=detail";
                    } else {
                        nativeUrl = entry.getValue() + "?cartfrom=detail";
                    }
                    // Both branches already contain "?", so appending with "&" always yields a
                    // valid query.
                    PageRouter.getInstance().gotoPage(nativeUrl + "&needlogin=1");
                    // Returning true tells the caller the URL was handled, so the WebView does not
                    // load it.
                    return true;
                }
            }
        }
        return false;
    }
}
