/*
 * Sends an AliHttpRequestTask over the anetwork DegradableNetwork channel and turns its finish
 * event into a NetResponse for the listener. asyncRequest builds a Request from the task's
 * settings and sends it asynchronously; the finish callback fills the response and notifies the
 * listener. netType reports the fixed name "AliHttpRequest". As in the sibling classes, each
 * method hands the call to $ipChange when one is set.
 */
package com.taobao.alimama.net.core.request;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alimama.net.core.response.NetResponse;
import com.taobao.alimama.net.core.response.NetResponseListener;
import com.taobao.alimama.net.core.task.AliHttpRequestTask;
import com.taobao.utils.Global;

import java.util.Map;

public class AliHttpRequest extends AbsNetRequest<AliHttpRequestTask> {

    public static transient volatile IpChange $ipChange;

    @Override // com.taobao.alimama.net.core.request.AbsNetRequest
    public void asyncRequest(AliHttpRequestTask task, final NetResponseListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("asyncRequest.(Lcom/taobao/alimama/net/core/task/AliHttpRequestTask;Lcom/taobao/alimama/net/core/response/NetResponseListener;)V", new Object[]{this, task, listener});
            return;
        }
        // A new DegradableNetwork is created on every call, bound to the application object from
        // Global.
        DegradableNetwork degradableNetwork = new DegradableNetwork(Global.getApplication());
        // Only the finish event is observed, so no progress or header callbacks reach the
        // listener.
        degradableNetwork.asyncSend(buildRequest(task), null, null, new NetworkCallBack.FinishListener() {
            public static transient volatile IpChange $ipChange;

            @Override // anetwork.channel.NetworkCallBack.FinishListener
            public void onFinished(NetworkEvent.FinishEvent finishEvent, Object context) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onFinished.(Lanetwork/channel/NetworkEvent$FinishEvent;Ljava/lang/Object;)V", new Object[]{this, finishEvent, context});
                    return;
                }
                // When finishEvent is null the response keeps a null code, so isResponseInvalid()
                // reports true for it, and the listener is still called.
                NetResponse netResponse = new NetResponse();
                if (finishEvent != null) {
                    // The HTTP status is stored as text, so 200 becomes "200"; the callback's
                    // context object is kept as the response data.
                    netResponse.code = String.valueOf(finishEvent.getHttpCode());
                    netResponse.codeMsg = finishEvent.getDesc();
                    netResponse.data = context;
                }
                // With a null listener the finished response is dropped.
                NetResponseListener netResponseListener = listener;
                if (netResponseListener != null) {
                    netResponseListener.onFinished(netResponse);
                }
            }
        });
    }

    /**
     * Copies the task's redirect, retry and timeout settings onto a new RequestImpl for the task's
     * URI, with the charset fixed to UTF-8.
     */
    private Request buildRequest(AliHttpRequestTask task) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Request) ipChange.ipc$dispatch("buildRequest.(Lcom/taobao/alimama/net/core/task/AliHttpRequestTask;)Lanetwork/channel/Request;", new Object[]{this, task});
        }
        Request build = new RequestImpl(task.getUri());
        build.setCharset("UTF-8");
        build.setFollowRedirects(task.isRedirect());
        build.setRetryTime(task.getRetryTimes());
        build.setConnectTimeout(task.getConnectTimeout());
        build.setReadTimeout(task.getReadTimeout());
        // Headers are added only when the map is non-null and non-empty; each entry becomes one
        // addHeader call, in the map's iteration order.
        if (!(task.getExtraHeaders() == null || task.getExtraHeaders().isEmpty())) {
            for (Map.Entry<String, String> entry : task.getExtraHeaders().entrySet()) {
                build.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return build;
    }

    @Override // com.taobao.alimama.net.core.request.AbsNetRequest
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("cancel.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.alimama.net.core.request.AbsNetRequest
    public String netType() {
        IpChange ipChange = $ipChange;
        // With no dispatcher set, this returns "AliHttpRequest".
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "AliHttpRequest" : (String) ipChange.ipc$dispatch("netType.()Ljava/lang/String;", new Object[]{this});
    }

    // No super method can be dispatched here, so every name is rejected.
    public static Object ipc$super(AliHttpRequest aliHttpRequest, String methodName, Object... args) {
        try {
            // The message carries the method name, its hash code and this class path; the catch
            // hands the exception to rethrow$ unchanged.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/alimama/net/core/request/AliHttpRequest"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave without a throws clause; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
