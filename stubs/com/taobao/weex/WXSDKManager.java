/* Stand-in for the weex engine's manager (outside SDK): callbacks and events for page script go nowhere, as no script runs. */
package com.taobao.weex;

import com.taobao.weex.ui.WXRenderManager;

import java.util.Map;

public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();

    private final WXRenderManager mRenderManager = new WXRenderManager();

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    public WXRenderManager getWXRenderManager() {
        return mRenderManager;
    }

    /** Answers the page script's callback callbackId of instance instanceId; no script runs. */
    public void callback(String instanceId, String callbackId, Map<String, Object> data) {
    }

    public void fireEvent(String instanceId, String ref, String type) {
        fireEvent(instanceId, ref, type, null);
    }

    /** Fires event type on component ref of instance instanceId; no script runs. */
    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params) {
    }
}
