package com.taobao.sns.web.intercept;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.etao.configcenter.ConfigCenter;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.web.UrlFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ISOrderNativeUrlHandle {
    private static final String ORDER_NATIVE = "order_native";

    /**
     * Returns false for empty input, a disabled switch, etaoignore=true, or when no rule matches;
     * the switch defaults to false, so missing config disables interception.
     */
    public static boolean processUrl(String url) {
        if(!TextUtils.isEmpty(url)) {
            boolean orderNative = ConfigCenter.getInstance().getSwitch("etao_switch", ORDER_NATIVE, false);
            if(orderNative) {
                Uri uri = Uri.parse(url);
                // Only hierarchical URIs expose query parameters, so for other URIs the opt-out
                // and cart checks are skipped, but the detail rule below still runs on the raw
                // string.
                if(uri != null && uri.isHierarchical()) {
                    String ignore = uri.getQueryParameter("etaoignore");
                    if (TextUtils.equals("true", ignore)) {
                        return false;
                    }

                    String flag = uri.getQueryParameter("etaoflag");
                    boolean isFromCart = TextUtils.equals("cart", flag);
                    // A cart URL that matches no cart prefix is not rejected; it falls through to
                    // the detail rule.
                    if (isFromCart) {
                        boolean intercept = cartUrlHandle(uri, url);
                        if (intercept) {
                            return true;
                        }
                    }
                }


                if(buyFromDetailUrlHandle(uri, url))
                    return true;
            }
        }
        return false;
    }

    /**
     * Routes with purchase_from 1. The first "cartOrder" prefix the URL starts with wins, and a
     * null list means no match. For a repeated query name only the value getQueryParameter returns
     * is kept.
     */
    private static boolean cartUrlHandle(Uri uri, String url) {
        List<String> urlList = UrlFilter.getInstance().getUrlList("cartOrder");
        if (urlList != null) {
            for (int i = 0; i < urlList.size(); i++) {
                if (url.startsWith(urlList.get(i))) {
                    String pageName = "etao://order";
                    HashMap<String, String> map = new HashMap<String, String>();

                    if (uri != null && uri.isHierarchical()) {
                        Set<String> parameterNames = uri.getQueryParameterNames();

                        for (String name : parameterNames) {
                            String value = uri.getQueryParameter(name);
                            map.put(name, value);
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("from", "etao_h5_interrupt");
                    bundle.putInt("purchase_from", 1);
                    bundle.putSerializable("buildOrderParams", map);
                    bundle.putString("originUrl", url);
                    PageRouter.getInstance().gotoPage(pageName, bundle);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same flow as cartUrlHandle, but uses the "orderIntercept" prefix list and purchase_from 2.
     */
    private static boolean buyFromDetailUrlHandle(Uri uri, String url) {
        List<String> urlList = UrlFilter.getInstance().getUrlList("orderIntercept");
        if(urlList != null) {
            for(int i = 0; i < urlList.size(); ++i) {
                if(url.startsWith(urlList.get(i))) {
                    String pageName = "etao://order";
                    HashMap<String, String> map = new HashMap<String, String>();

                    if(uri != null && uri.isHierarchical()) {
                        Set<String> parameterNames = uri.getQueryParameterNames();
                        for(String name : parameterNames) {
                            String value = uri.getQueryParameter(name);
                            // The name "service" is stored as "serviceId", e.g. ?service=abc&x=1
                            // becomes {serviceId=abc, x=1}; if serviceId also appears, whichever
                            // is put later wins.
                            if (TextUtils.equals(name, "service")) {
                                name = "serviceId";
                            }
                            map.put(name, value);
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("from", "etao_h5_interrupt");
                    bundle.putInt("purchase_from", 2);
                    bundle.putSerializable("buildOrderParams", map);
                    bundle.putString("originUrl", url);
                    PageRouter.getInstance().gotoPage(pageName, bundle);
                    return true;
                }
            }
        }

        return false;
    }
}
