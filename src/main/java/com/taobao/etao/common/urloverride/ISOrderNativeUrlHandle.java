package com.taobao.etao.common.urloverride;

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

    //渲染的页面从哪里进入的
    public static final String ORDER_FROM = "from";
    public static final String ETAO_H5_INTERRUPT = "etao_h5_interrupt";
//  详情H5的进入
    public static final String ETAO_NATIVE_DETAIL = "etao_native_detail";

    private static final String ORDER_H5= "order_h5";

    /**
     * 订单底层原生化Handle处理
     * @return true 如果url处理成功
     */
    public static boolean processUrl(String url) {
        boolean ret = false;
        if (TextUtils.isEmpty(url)) {
            return ret;
        }

        // The switch defaults to false, so without that config value URLs are taken over natively.
        boolean isUseWeex = ConfigCenter.getInstance().getSwitch("etao_switch", ORDER_H5, false);

        if(!isUseWeex) {
            Uri uri = Uri.parse(url);
            // A non-hierarchical URI skips the ignore and cart checks but still reaches the detail
            // check below, which then sends no query parameters.
            if (uri != null && uri.isHierarchical()) {
                //判断taobao 是否有意忽略
                String etaoignore = uri.getQueryParameter("etaoignore");
                if (TextUtils.equals("true", etaoignore)) {
                    return ret;
                }
                String etaoflag = uri.getQueryParameter("etaoflag");
                boolean isFCart = TextUtils.equals("cart", etaoflag);
                //判断出是否是购物车
                if (isFCart) {
                    // When no cart prefix matches, control falls through to the detail check, so a
                    // cart-flagged URL can still be taken as a detail purchase.
                    boolean success = cartUrlHandle(uri, url);
                    if (success) {
                        return true;
                    }
                }
            }

            return buyFromDetailUrlHandle(uri, url);
        }else{
            return ret;
        }
    }

    /**
     * 购物车逻辑处理
     */
    private static boolean cartUrlHandle(Uri uri, String url) {
        List<String> urlList = UrlFilter.getInstance().getUrlList("cartOrder");
        if (urlList != null) {
            for (int i = 0; i < urlList.size(); i++) {
                // Plain prefix match; the first listed prefix that matches wins and navigation
                // happens at once.
                if (url.startsWith(urlList.get(i))) {
                    String originUrl = "etao://order";
                    HashMap<String, String> queryParamsMap = new HashMap<String, String>();
                    if (uri != null && uri.isHierarchical()) {
                        Set<String> paramKeys = uri.getQueryParameterNames();
                        for (String key : paramKeys) {
                            // For a key repeated in the query, getQueryParameter gives only its
                            // first value.
                            String value = uri.getQueryParameter(key);
                            queryParamsMap.put(key, value);
                        }
                    }
                    Bundle mBundle = new Bundle();
                    mBundle.putString(ORDER_FROM, ETAO_H5_INTERRUPT);
                    // purchase_from is 1 for the cart path and 2 for the detail path, which lets
                    // the order page tell them apart.
                    mBundle.putInt("purchase_from", 1);
                    mBundle.putSerializable("buildOrderParams", queryParamsMap);
                    mBundle.putString("originUrl", url);
                    PageRouter.getInstance().gotoPage(originUrl, mBundle);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 详情页立即购买逻辑
     */
    private static boolean buyFromDetailUrlHandle(Uri uri, String url) {
        List<String> urlList = UrlFilter.getInstance().getUrlList("orderIntercept");
        if (urlList != null) {
            for (int i = 0; i < urlList.size(); i++) {
                if (url.startsWith(urlList.get(i))) {
                    String originUrl = "etao://order";
                    HashMap<String, String> queryParamsMap = new HashMap<String, String>();
                    if (uri != null && uri.isHierarchical()) {
                        Set<String> paramKeys = uri.getQueryParameterNames();
                        for (String key : paramKeys) {
                            String value = uri.getQueryParameter(key);
                            //Taobao的参数service 是 build接口需要的参数serviceId
                            if (TextUtils.equals(key, "service")) {
                                key = "serviceId";
                            }
                            queryParamsMap.put(key, value);
                        }
                    }
                    Bundle mBundle = new Bundle();
                    mBundle.putString(ORDER_FROM, ETAO_H5_INTERRUPT);
                    mBundle.putInt("purchase_from", 2);
                    mBundle.putSerializable("buildOrderParams", queryParamsMap);
                    mBundle.putString("originUrl", url);
                    PageRouter.getInstance().gotoPage(originUrl, mBundle);
                    return true;
                }
            }
        }
        return false;
    }
}
