/*
 * Builds explicit VIEW intents that open one of two purchase Activities in the com.taobao.taobao
 * package, carrying over the current Activity's intent data and extras. Both methods return false
 * without navigating when the context is null, is not an Activity, or the url is empty. Otherwise
 * they return true after startActivity.
 */
package com.taobao.android.purchase.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class PurchaseNav {
    private static final String PACKAGE_NAME = "com.taobao.taobao";
    private static final String CLASS_NAME = "com.taobao.android.purchase.OldPurchaseActivity";
    private static final String ORDER_V1_CLASS_NAME = "com.taobao.android.purchase.TBPurchaseActivity";



    /**
     * Delegates with no extra bundle.
     */
    public static boolean jumpToOldPurchase(Context activity, String url) {
        return jumpToOldPurchase(activity, null, url);
    }

    /**
     * 重新打开下单页面
     * @return  跳转成功
     */
    public static boolean reloadPurchase(Context context, Bundle bundle, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }

        if (!(context instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) context;

        Intent intent = activity.getIntent();//这里activity即为当前的Activity
        Intent i = new Intent();

        i.setAction("android.intent.action.VIEW");
        i.addCategory("android.intent.category.DEFAULT");

        // Reuses the current intent's data unchanged, so the reopened page sees the same query.
        i.setData(intent.getData());
        i.setComponent(new ComponentName(PACKAGE_NAME, ORDER_V1_CLASS_NAME));

        if (bundle != null) {
            i.putExtras(bundle);
        }

        // Added after the optional bundle, so the current intent's extras overwrite any bundle
        // entries with the same key.
        i.putExtras(intent);
        activity.startActivity(i);
        return true;
    }

    /**
     * 下单页面降级
     * @return  跳转成功
     */
    public static boolean jumpToOldPurchase(Context context, Bundle bundle, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }

        if (!(context instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) context;

        Intent intent = activity.getIntent();//这里activity即为当前的Activity
        Intent i = new Intent();

        i.setAction("android.intent.action.VIEW");
        i.addCategory("android.intent.category.DEFAULT");

        // URL 合并
        Uri oldPurchaseData = intent.getData();
        // Copies the current query onto OLD_PURCHASE_URL: data ending in ?a=1&b=2 yields
        // OLD_PURCHASE_URL with ?a=1&b=2, and with no data the bare URL is used.
        if (oldPurchaseData != null) {
            oldPurchaseData = Uri.parse(OrangeUtils.OLD_PURCHASE_URL).buildUpon()
                    .encodedQuery(oldPurchaseData.getQuery()).build();
        } else {
            oldPurchaseData = Uri.parse(OrangeUtils.OLD_PURCHASE_URL);
        }

        i.setData(oldPurchaseData);
        // Targets the old purchase Activity class, whereas reloadPurchase targets the
        // TBPurchaseActivity class name.
        i.setComponent(new ComponentName(PACKAGE_NAME, CLASS_NAME));

        if (bundle != null) {
            i.putExtras(bundle);
        }

        i.putExtras(intent);
        activity.startActivity(i);
        return true;
    }


}
