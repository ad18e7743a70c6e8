package com.taobao.android.purchase.core.bridge;

import android.app.Activity;
import android.content.Intent;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * The web pages that the purchase page opens (address, invoice ...) call "BuyBridgeComponent" to hand their result
 * back: "setResult" ends the web page with its parameters as the result data ("data"), which the purchase page's
 * onActivityResult reads.
 */
public class BuyBridge extends WVApiPlugin {
    private static final String ACTION_SET_RESULT = "setResult";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!ACTION_SET_RESULT.equals(action) || !(mContext instanceof Activity)) {
            return false;
        }
        Intent data = new Intent();
        data.putExtra("data", params);
        Activity activity = (Activity) mContext;
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        callback.success();
        return true;
    }
}
