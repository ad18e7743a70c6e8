/* Stand-in for the slide config channel's subscriber (outside SDK, remote config): told the results of the pods
   it subscribed to, on its handler when it has one. No slide channel runs in this build, so nothing calls it
   but deliver(). */
package com.taobao.slide.api;

import android.os.Handler;

import com.taobao.slide.model.ResultDO;

import java.util.Map;

public abstract class SlideSubscriber {
    private final Handler handler;

    public SlideSubscriber(Handler handler) {
        this.handler = handler;
    }

    public abstract void onNotify(Map<String, ResultDO> results);

    /** Hands results to onNotify, on the handler's thread when there is a handler. */
    public void deliver(final Map<String, ResultDO> results) {
        if (handler == null) {
            onNotify(results);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onNotify(results);
            }
        });
    }
}
