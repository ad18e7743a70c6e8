/*
 * Coordinates closing a mini-app window. exitApp first sends a closeWindow event to the app so its
 * script side can object, and only the reply's handler lets a subclass perform the real close.
 * CloseHandler keeps the state for one round trip: whether a reply is awaited, when the last event
 * went out, and the GoBackCallback to hand on. A request to prevent closing is honoured only when
 * the app id is in a remotely configured allow list, looked up once and cached in
 * mEnableIntercept. A repeated exit request while waiting, or within 500 ms of the last event,
 * skips the event and closes at once.
 */
package com.alibaba.triver.app;

import android.text.TextUtils;

import com.alibaba.ariver.app.AppUtils;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.utils.CommonUtils;

import java.util.Map;

/**
 * 关闭窗口或者退出小程序过程的临摹模板
 */
public abstract class BaseCloseWindowPerform {

    private static final String TAG = "AriverEngine:ClosePerform";

    private App mApp;

    private AppModel mAppModel;

    /**
     * Cached result of enableInterceptBack; null means not yet looked up, and it is filled on the
     * first closeWindow reply.
     */
    public Boolean mEnableIntercept = null;
    public CloseHandler mCloseHandler = new CloseHandler();

    public BaseCloseWindowPerform(App app) {
        this.mApp = app;
        if (mApp != null) {
            this.mAppModel = app.getData(AppModel.class);
        }
    }

    /**
     * True only when the closeWindowAccessList entry, parsed as a JSON array, contains this app's
     * id; a null app, missing config, empty list or parse error all give false.
     */
    public boolean enableInterceptBack() {
        if (mApp == null) {
            return false;
        }
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_white_list_config");
            if (configs != null) {
                String accessList = configs.get("closeWindowAccessList");
                if (!TextUtils.isEmpty(accessList)) {
                    JSONArray jsonArray = JSON.parseArray(accessList);
                    if (jsonArray != null) {
                        return jsonArray.contains(mApp.getAppId());
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e("Triver:CloseWindowPerform", "enableInterceptBack() getAccessList error", e);
        }
        return false;
    }

    /**
     * Subclass hook that does the actual close with the given callback; reached either straight
     * from exitApp or from the UI executor after the event reply.
     */
    public abstract void performCloseWindow(GoBackCallback callback);

    /**
     * 退出app接口，通过关闭视窗进行
     */
    public void exitApp(GoBackCallback callback) {
        long now = System.currentTimeMillis();
        // 发送closeWindow，等待应用进行回调；已在等待或间隔过短时直接关闭当前小程序窗口
        boolean ignore = mCloseHandler.waiting;
        // Example: a second back press 300 ms after the first event is within 500 ms, so it goes
        // straight to performCloseWindow instead of sending another event.
        ignore = ignore || now - mCloseHandler.lastCloseWindow <= 500;
        if (ignore) {
            RVLogger.d(TAG, "ignore bridge, perform exit!");
            performCloseWindow(callback);
            return;
        }
        RVLogger.d(TAG, "send closeWindow event to bridge!");
        // State is set before sending so a repeated exit request arriving before the reply sees
        // waiting and closes directly.
        mCloseHandler.waiting = true;
        mCloseHandler.lastCloseWindow = now;
        mCloseHandler.setGoBackCallback(callback);
        sendCloseEvent();
    }

    /**
     * 发送 closeWindow 事件
     */
    private void sendCloseEvent() {
        AppUtils.sendToApp(mApp, "closeWindow", null, new SendToRenderCallback() {
            @Override
            public void onCallBack(JSONObject result) {
                if (mCloseHandler != null) {
                    mCloseHandler.onCallBack(result);
                }
            }
        });
    }

    public class CloseHandler implements SendToRenderCallback {

        // 是否正在等待应用逻辑
        public boolean waiting = false;
        // 最后一次发起closeWindow事件的时间
        public long lastCloseWindow = 0;
        public GoBackCallback callback;

        public void setGoBackCallback(GoBackCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCallBack(JSONObject result) {
            // Cleared before deciding, so a later exit request outside the 500 ms window sends a
            // fresh event even when this reply blocks the close.
            waiting = false;
            // If this check returns true the prevent flags are never read and the close always
            // goes ahead.
            if (!CommonUtils.unableCloseWindowEventIntercept()) {
                boolean prevent = JSONUtils.getBoolean(result, "prevent",
                        false) || JSONUtils.getBoolean(result, "prevented", false);

                if (mEnableIntercept == null) {
                    mEnableIntercept = enableInterceptBack();
                }
                RVLogger.d(TAG, "closeWindow event prevent " + prevent + " with cfgOpen: " + mEnableIntercept);
                // Stopping the close needs both a prevent or prevented flag from the script and
                // the allow list; in that case the stored callback is not invoked here.
                if (prevent && mEnableIntercept) {
                    return;
                }
            }
            // The close runs on the UI executor rather than on the thread that delivered the
            // reply.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    performCloseWindow(callback);
                }
            });
        }
    }
}
