/*
 * Each report becomes one warning line under TAG; the activity argument is not read.
 */
package com.taobao.etao.orderlist.util;

import android.app.Activity;
import android.util.Log;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Reports the order pages' data and request failures (monitoring: logged only).
 */
public class UmbrellaUtil {
    private static final String TAG = "OrderUmbrella";

    public static void handlePageDataError(Activity activity, String tag, String page, String key, String msg) {
        Log.w(TAG, tag + " " + page + " " + key + " " + msg);
    }

    public static void handleRequestNoData(Activity activity, String tag, MtopResponse response) {
        // A null response still logs the tag and "no data", just without an api name.
        Log.w(TAG, tag + " no data " + (response == null ? "" : response.getApi()));
    }

    /**
     * The error line adds the response's api, return code and return message, separated by spaces;
     * a null response logs none of them.
     */
    public static void handleRequestError(Activity activity, String tag, MtopResponse response) {
        Log.w(TAG, tag + " error " + (response == null ? "" : response.getApi() + " " + response.getRetCode()
                + " " + response.getRetMsg()));
    }
}
