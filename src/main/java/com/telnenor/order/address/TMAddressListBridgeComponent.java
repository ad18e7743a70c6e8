/*
 * Exposes one JavaScript bridge action, getSelfPickAddressInfo, to the web view plugin framework.
 * execute routes that action name to a handler that returns the raw params string to the calling
 * screen and closes it. Each method first forwards to $ipChange when a dispatcher is installed
 * there. ipc$super and rethrow$ only produce an InstantReloadException for any method name asked
 * of them.
 */
package com.telnenor.order.address;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class TMAddressListBridgeComponent extends WVApiPlugin {
    public static transient volatile IpChange $ipChange;

    public void getSelfPickAddressInfo(WVCallBackContext wVCallBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getSelfPickAddressInfo.(Landroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/lang/String;)V", new Object[]{this, wVCallBackContext, params});
            return;
        }
        // mContext must be an Activity, or the casts below throw ClassCastException. The params
        // string is stored unparsed under the key "data" and returned with result code 9876.
        // setResult comes before finish so the result is delivered to the screen that started this
        // one, and the web side's success callback fires only after both.
        Intent intent = new Intent();
        intent.putExtra("data", params);
        ((Activity) this.mContext).setResult(9876, intent);
        ((Activity) this.mContext).finish();
        wVCallBackContext.success();
    }

    public boolean execute(String action, String params, WVCallBackContext wVCallBackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, wVCallBackContext})).booleanValue();
        } else if ("getSelfPickAddressInfo".equals(action)) {
            getSelfPickAddressInfo(wVCallBackContext, params);
            return true;
        } else {
            return false;
        }
    }

    /**
     * No name ever matches: every call throws InstantReloadException with methodName and its hash code.
     * The catch only passes it on unchanged.
     */
    public static Object ipc$super(TMAddressListBridgeComponent component, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/telnenor/order/address/TMAddressListBridgeComponent"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
