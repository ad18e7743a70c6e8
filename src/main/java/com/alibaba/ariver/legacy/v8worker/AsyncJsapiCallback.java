/*
 * Receives asynchronous JS API calls from a V8 script and passes them to its V8Worker. It tries
 * the worker's message channel first and uses the worker's JS API handler only when that post
 * returns false.
 */
package com.alibaba.ariver.legacy.v8worker;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.jsengine.v8.JavaVoidCallback;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Object;
import com.android.alibaba.ip.runtime.IpChange;

public class AsyncJsapiCallback implements JavaVoidCallback {
    public transient static volatile IpChange $ipChange;

    private V8Worker mWorker;

    public AsyncJsapiCallback(V8Worker worker) {
        this.mWorker = worker;
    }

    @Override
    public void invoke(V8Object v8Object, V8Array v8Array) {
        IpChange change = $ipChange;
        // When the hook is set, the whole call is forwarded to it and neither delivery path runs.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("invoke.(Lcom/alipay/mobile/jsengine/v8/V8Object;Lcom/alipay/mobile/jsengine/v8/V8Array;)V", new Object[]{this, v8Object, v8Array});
        } else if (!mWorker.tryPostMessageByMessageChannel(v8Array)) {
            // The request object is the third array element, converted to JSON before it is passed
            // to handleAsyncJsapiRequest.
            JSONObject message = V8Utils.fromV8Object(v8Array.get(2));
            mWorker.getJsApiHandler().handleAsyncJsapiRequest(message);
        }
    }
}
