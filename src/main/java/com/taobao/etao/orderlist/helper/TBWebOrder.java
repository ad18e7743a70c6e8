/*
 * Turns two WebView bridge actions, closeFullWebView and hideCloseIcon, into local broadcasts
 * whose Intent action is the same string as the bridge action. Receivers registered with
 * LocalBroadcastManager in the same process can then react. A handled action reports success. An
 * unknown action, or a null mContext, ends in an error callback and returns false.
 */
package com.taobao.etao.orderlist.helper;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class TBWebOrder extends WVApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override // android.taobao.windvane.jsbridge.WVApiPlugin
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        // When the flag supports key "1", its Boolean result replaces everything below.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback});
        }
        if ("closeFullWebView".equals(action)) {
            Context context = this.mContext;
            if (context != null) {
                Intent intent = new Intent("closeFullWebView");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                if (callback != null) {
                    callback.success();
                    return true;
                }
                // The action counts as handled even when there is no callback to notify.
                return true;
            }
        } else if ("hideCloseIcon".equals(action)) {
            Context context = this.mContext;
            if (context != null) {
                Intent intent = new Intent("hideCloseIcon");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                if (callback != null) {
                    callback.success();
                    return true;
                }
                return true;
            }
        }
        // Reached for unknown actions and when mContext is null.
        if (callback == null) {
            return false;
        }
        callback.error();
        return false;
    }
}
