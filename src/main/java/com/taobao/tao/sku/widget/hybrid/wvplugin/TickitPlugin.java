/*
 * A WindVane JS-bridge plugin that handles only the "doBuy" action. It forwards the page's
 * parameters as three messages posted in a fixed order to the message hub of the current hybrid
 * SKU wrapper. Any other action returns false, so the bridge treats it as unhandled.
 */
package com.taobao.tao.sku.widget.hybrid.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.protocol.utils.LogUtils;
import com.taobao.tao.sku.control.message.ISkuMessageHub;
import com.taobao.tao.sku.util.JsonUtils;
import com.taobao.tao.sku.widget.hybrid.HybridSkuHelper;

@Deprecated
public class TickitPlugin extends WVApiPlugin {
    public static transient volatile IpChange $ipChange;
    public static final String PLUGIN_NAME = "TBDetailTicketSkuView";

    public boolean execute(String action, String params, WVCallBackContext callback) {
        // When the static $ipChange hook is set, the whole call goes to it and the local body is
        // skipped.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callback})).booleanValue();
        } else if (!"doBuy".equals(action)) {
            return false;
        } else {
            LogUtils.Logd("[jsbridge params]", params);
            // If there is no current wrapper or it has no queue, nothing is posted, but true is
            // still returned, so the page sees the action as handled.
            if (!(HybridSkuHelper.getCurrentWrapper() == null || HybridSkuHelper.getCurrentWrapper().msgQueue == null)) {
                ISkuMessageHub msgQueue = HybridSkuHelper.getCurrentWrapper().msgQueue;
                // Order matters: message 10 carries the parsed parameter map (null if parsing
                // fails), then 11 and 7 follow with no payload.
                msgQueue.postMessage(10, JsonUtils.parseJson(params));
                msgQueue.postMessage(11, null);
                msgQueue.postMessage(7, null);
            }
            return true;
        }
    }

    // Entry point used by the instant-patch runtime to reach super implementations; none exist here.
    public static Object ipc$super(TickitPlugin tickitPlugin, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // No super methods are routed, so every name reaches this throw.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/widget/hybrid/wvplugin/TickitPlugin"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * An unchecked generic cast lets any Throwable escape without a throws clause; the
     * RuntimeException return type lets callers write "throw rethrow$(th)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
