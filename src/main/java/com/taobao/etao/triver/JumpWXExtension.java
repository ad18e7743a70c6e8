/*
 * Exposes two actions to mini-app pages through the bridge. justCallbackJSON answers with an empty
 * JSON object, and etaoStartWX launches a fixed external app or shows a toast when that app is not
 * installed. etaoStartWX returns BridgeResponse.SUCCESS in every branch, so the page cannot tell a
 * launch from a missing app. The lifecycle hooks do nothing beyond patch dispatch, and permit
 * returns null.
 */
package com.taobao.etao.triver;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.tools.UNWLog;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.AppUtils;

public class JumpWXExtension implements BridgeExtension {

    public static transient volatile IpChange $ipChange;

    private static final String TAG = JumpWXExtension.class.getSimpleName();

    @ActionFilter
    public void justCallbackJSON(@BindingCallback BridgeCallback callback) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("justCallbackJSON.(Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, callback});
            return;
        }

        // Replies at once with an empty object, so the caller receives a response that carries no
        // fields.
        callback.sendJSONResponse(new JSONObject());
    }

    /**
     * ThreadType UI makes the bridge run this on the main thread, which the Toast and
     * startActivity calls rely on; AutoCallback sends the returned response back to the caller.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @AutoCallback
    public BridgeResponse etaoStartWX() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (BridgeResponse) ipChange.ipc$dispatch("etaoStartWX.()Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeResponse;", new Object[]{this});
        }

        Application app = UNWManager.getInstance().application;
        UNWLog.error(TAG, "startApp");
        // The package is checked first; if it is installed but has no launch intent, nothing is
        // started and the call still reports success.
        if (AppUtils.isInstalledApp("com.tencent.mm", app)) {
            PackageManager packageManager = app.getPackageManager();
            // Any exception while getting or starting the launch intent is swallowed, so a failed
            // launch also returns SUCCESS.
            try {
                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                if (intent != null) {
                    app.startActivity(intent);
                }
            } catch (Exception e) {
                // launch failure is ignored
            }
        } else {
            // Shown only when the package is not installed; the message reads "app not installed".
            Toast.makeText(app, "应用未安装", Toast.LENGTH_LONG).show();
        }

        return BridgeResponse.SUCCESS;
    }

    @Override
    public void onFinalized() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
        }
    }

    @Override
    public void onInitialized() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
        }
    }

    @Override
    public Permission permit() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Permission) ipChange.ipc$dispatch("permit.()Lcom/alibaba/ariver/kernel/api/security/Permission;", new Object[]{this});
        }

        // No Permission object is supplied by this extension.
        return null;
    }
}
