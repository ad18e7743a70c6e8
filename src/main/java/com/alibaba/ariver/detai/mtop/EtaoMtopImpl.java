/*
 * Wraps the inherited mtop request so that each synchronous call has two side effects: a
 * cart-refresh broadcast after a successful add-to-bag call, and a success or failure record for
 * the network point. requestSync first checks $ipChange and, when it is set, hands the whole call
 * to it. ipc$super, super$requestSync and rethrow$ let such a handler reach the superclass
 * requestSync and rethrow its errors unchanged.
 */
package com.alibaba.ariver.detai.mtop;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.tools.ConvertUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.log.MiniAppMonitor;
import com.alibaba.ariver.mtop.SendMtopProxyImpl;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;

/**
 * Description: Etao mtop request impl  发送Mtop请求, 请求中做错误码监控
 */
public class EtaoMtopImpl extends SendMtopProxyImpl {
    /**
     * When non-null, requestSync forwards its arguments to this object and returns its result
     * instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * After delegating, this sends a cart refresh broadcast when the add-to-bag api succeeds, then records
     * the outcome of the request for monitoring.
     */
    public SendMtopResponse requestSync(App app, SendMtopParams params) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (SendMtopResponse) $ipChange.ipc$dispatch("requestSync.(Lcom/alibaba/ariver/app/api/App;Lcom/alibaba/ariver/app/api/mtop/SendMtopParams;)Lcom/alibaba/ariver/app/api/mtop/SendMtopResponse;", new Object[]{this, app, params});

        }

        // The network call itself happens in the superclass. A null response skips both the
        // broadcast and the monitoring below and is returned as is.
        SendMtopResponse response = super.requestSync(app, params);
        // The broadcast is sent after the request runs, and only when adding to the bag
        // succeeds.
        if (response != null && response.success && params != null && (!TextUtils.isEmpty(params.api))) {
            if ("mtop.trade.addBag".equals(params.api)) {
                Intent localIntent = new Intent();
                localIntent.setFlags(0x10000000);
                // Receivers listen by the action name cartRefreshData, and the broad_key extra
                // tells them to refresh.
                localIntent.setAction("cartRefreshData");
                localIntent.putExtra("broad_key", "refresh");
                Activity currentActivity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
                // With no current activity the broadcast is skipped without notice, and the
                // returned response is unaffected.
                if (currentActivity != null) {
                    currentActivity.sendBroadcast(localIntent);
                }
            }
        }

        if (response != null) {
            if (response.success) {
                MiniAppMonitor.success("network");
            } else {
                // Failures go to the UNW logger under MiniAppMonitor/network. The message is built
                // as code:msg, so errorCode FAIL with errorMsg busy gives FAIL:busy, and a map
                // keyed by api and code goes with it.
                UNWManager.getInstance().getLogger().
                        fail("MiniAppMonitor", "network",
                                response.errorCode + ":" + response.errorMsg,
                                ConvertUtils.array2Map("api", params.api, "code", response.errorCode));
            }
        }
        return response;
    }

    /**
     * Lets patched code reach the superclass implementation of an overridden method.
     */
    public static Object ipc$super(EtaoMtopImpl impl, String method, Object... args) {
        try {
            // Only one method-name hash is recognised. Any other name throws
            // InstantReloadException carrying the name, its hash and this class path.
            if (method.hashCode() != 320375478) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        method, Integer.valueOf(method.hashCode()), "com/alibaba/ariver/detai/mtop/EtaoMtopImpl"));
            }
            return impl.super$requestSync((App) args[0], (SendMtopParams) args[1]);
        } catch (Throwable thrown) {
            // rethrow$ throws the original throwable, checked or not, so callers see the
            // superclass failure itself rather than a wrapper.
            throw rethrow$(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exposes super.requestSync to ipc$super, which as a static method cannot call super directly.
     */
    private SendMtopResponse super$requestSync(App app, SendMtopParams params) {
        return super.requestSync(app, params);
    }

}
