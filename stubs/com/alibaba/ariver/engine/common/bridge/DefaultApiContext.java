/* Stand-in for the mini-program container's DefaultApiContext (outside SDK): the place a bridge call comes from when
 * native code makes it for an app (a prefetch, say) rather than a page script: the app, the page if any, and a
 * context id that names the caller. Events sent to it reach no page script and are answered with nothing. */
package com.alibaba.ariver.engine.common.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;

public class DefaultApiContext implements ApiContext {
    private final App mApp;
    private final Page mPage;
    private final String mContextId;

    public DefaultApiContext(App app, Page page, String contextId) {
        mApp = app;
        mPage = page;
        mContextId = contextId;
    }

    public Page getPage() {
        return mPage;
    }

    @Override
    public String getAppId() {
        return mApp != null ? mApp.getAppId() : null;
    }

    @Override
    public String getPluginId() {
        return null;
    }

    @Override
    public String getContextId() {
        return mContextId;
    }

    @Override
    public Activity getActivity() {
        Context context = mApp != null && mApp.getAppContext() != null ? mApp.getAppContext().getContext() : null;
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public Context getAppContext() {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    @Override
    public void startActivity(Intent intent) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getAppContext().startActivity(intent);
        }
    }

    @Override
    public void sendEvent(String eventName, JSONObject data, SendToRenderCallback callback) {
        if (callback != null) {
            callback.onCallBack(null);
        }
    }
}
