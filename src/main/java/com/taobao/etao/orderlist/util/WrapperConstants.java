/*
 * Each call builds a new Bundle whose "page" key names the page; the detail bundle also carries
 * the order id, and the activity argument is not read.
 */
package com.taobao.etao.orderlist.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Page information the order pages hand to the page tracker.
 */
public class WrapperConstants {

    public static Bundle getZzbListBundle(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("page", "orderList");
        return bundle;
    }

    public static Bundle getZzbDetailBundle(Activity activity, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("page", "orderDetail");
        bundle.putString("orderId", orderId);
        return bundle;
    }
}
