package com.alibaba.ariver.legacy.v8worker;

import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alipay.mobile.jsengine.v8.V8Array;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The older worker whose scripts call Java through V8 callbacks (AsyncJsapiCallback): it runs as
 * the JSI worker does; a call is posted over a message channel when one is open between workers,
 * else it goes to the JS API handler.
 */
public class V8Worker extends com.alibaba.ariver.v8worker.V8Worker {

    public V8Worker(App app, String userAgent, List<PluginModel> plugins, HandlerThread thread, CountDownLatch startupWait) {
        super(app, userAgent, plugins, thread, startupWait);
    }

    /** No message channel is opened between workers here, so no call is taken by one. */
    public boolean tryPostMessageByMessageChannel(V8Array parameters) {
        return false;
    }
}
