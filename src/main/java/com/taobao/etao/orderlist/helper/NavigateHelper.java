/*
 * Builds fallback page URLs from remote config through OrangeUtil and opens them with the page
 * router, passing an empty bundle. The list and search fallbacks share the same degrade base URL
 * and differ only in the query parameter they add.
 */
package com.taobao.etao.orderlist.helper;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.etao.orderlist.constants.OrangeUtil;
import com.taobao.sns.router.PageRouter;

/**
 * Leaves the native order pages for their fallbacks: the older list or search page, or the H5
 * list and detail.
 */
public class NavigateHelper {

    /**
     * The tab is added only when it is non-empty, but errorCode is always added, as an empty value
     * when null: tab waitPay and code E1 append OrderListType=waitPay&errorCode=E1 to the base
     * URL.
     */
    public static void navigate2OrderList(Activity activity, String tab, String errorCode) {
        Uri.Builder builder = Uri.parse(OrangeUtil.getDegradeOrderList()).buildUpon();
        if (!TextUtils.isEmpty(tab)) {
            builder.appendQueryParameter("OrderListType", tab);
        }
        builder.appendQueryParameter("errorCode", errorCode == null ? "" : errorCode);
        PageRouter.getInstance().gotoPage(builder.build().toString(), new Bundle());
    }

    /**
     * Works like the list fallback, but the same target receives searchKey instead of
     * OrderListType.
     */
    public static void navigate2OrderSearch(Activity activity, String searchKey, String errorCode) {
        Uri.Builder builder = Uri.parse(OrangeUtil.getDegradeOrderList()).buildUpon();
        if (!TextUtils.isEmpty(searchKey)) {
            builder.appendQueryParameter("searchKey", searchKey);
        }
        builder.appendQueryParameter("errorCode", errorCode == null ? "" : errorCode);
        PageRouter.getInstance().gotoPage(builder.build().toString(), new Bundle());
    }

    public static void navigate2ListH5() {
        PageRouter.getInstance().gotoPage(OrangeUtil.orderListH5url(), new Bundle());
    }

    public static void navigate2DetailH5() {
        PageRouter.getInstance().gotoPage(OrangeUtil.orderDetailH5Url(), new Bundle());
    }
}
