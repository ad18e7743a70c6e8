package com.telnenor.order.buyv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.application.common.ApmManager;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.router.PageRouter;

/**
 * The order page (buy2) state shared by its extensions; its downgrade opens the old order container
 * with the same start arguments in place of the page on top.
 */
public class OrderV2DataManager {

    private static final OrderV2DataManager sInstance = new OrderV2DataManager();

    public static OrderV2DataManager getInstance() {
        return sInstance;
    }

    /** Opens the old order page with the top page's extras and closes the top page. */
    public void downgradeJump() {
        Activity activity = ApmManager.getTopActivity();
        Bundle args = new Bundle();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null && intent.getExtras() != null) {
                args.putAll(intent.getExtras());
            }
        }
        PageRouter.getInstance().gotoPage(AppPageInfo.ORDER_NEW, args);
        if (activity != null) {
            activity.finish();
        }
    }
}
