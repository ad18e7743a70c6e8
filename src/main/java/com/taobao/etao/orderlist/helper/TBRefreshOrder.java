/*
 * Answers a WebView bridge call: on the action onRefreshOrder it asks ActivityHelper to refresh
 * both the order list and the order detail, passing false, then signals success to the caller.
 */
package com.taobao.etao.orderlist.helper;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class TBRefreshOrder extends WVApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override // android.taobao.windvane.jsbridge.WVApiPlugin
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        // When the flag supports key "1", the whole call is handed to it and its Boolean result is
        // returned instead of running the code below.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback});
        }
        if (!"onRefreshOrder".equals(action)) {
            return false;
        }
        ActivityHelper.refreshOrderList(this.mContext, false);
        ActivityHelper.refreshOrderDetail(this.mContext, false);
        if (callback != null) {
            callback.success();
        }
        return true;
    }
}
