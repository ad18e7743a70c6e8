/*
 * Exposes the inspector channel to script code of a Weex instance as the module named "inspector".
 * postMessage forwards one JSON message to the inspector API and returns its reply once, while
 * subscribeMessage registers a listener whose callback is kept alive so it can fire for every
 * incoming message. Both route by a session id derived from the owning instance's id, which comes
 * from the module interface stored in onInit, so onInit has to run before either method. The
 * module holds at most one subscription token, replacing it on each subscribe and unregistering it
 * when the JS thread is destroyed.
 */
package com.taobao.android.weex.inspector;

import androidx.annotation.MainThread;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.riverlogger.inspector.InspectorAPI;
import com.taobao.android.riverlogger.inspector.InspectorAPICallback;
import com.taobao.android.riverlogger.inspector.InspectorHandlerToken;
import com.taobao.android.weex.WeexCallback;
import com.taobao.android.weex.WeexMethod;
import com.taobao.android.weex.WeexModule;
import com.taobao.android.weex.WeexModuleInterface;

import org.json.JSONObject;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class WeexInspectorModule implements WeexModule {
    public static transient volatile IpChange $ipChange;
    public static final String NAME = "inspector";
    // Set only in onInit; both message methods read the instance id through it.
    private WeexModuleInterface api;
    // The single live subscription; a new subscribeMessage call replaces it.
    private InspectorHandlerToken token;

    @WeexMethod(uiThread = false)
    public void postMessage(JSONObject jSONObject, final WeexCallback weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            InspectorAPI.postMessage(jSONObject, WeexInspector.getSessionId(this.api.getInstance().getInstanceId()), new InspectorAPICallback() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.riverlogger.inspector.InspectorAPICallback
                public void invoke(JSONObject jSONObject) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        weexCallback.invoke(jSONObject);
                    } else {
                        ipChange.ipc$dispatch("invoke.(Lorg/json/JSONObject;)V", new Object[]{this, jSONObject});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("postMessage.(Lorg/json/JSONObject;Lcom/taobao/android/weex/WeexCallback;)V", new Object[]{this, jSONObject, weexCallback});
        }
    }

    @WeexMethod(uiThread = false)
    public void subscribeMessage(JSONObject jSONObject, final WeexCallback weexCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            InspectorHandlerToken inspectorHandlerToken = this.token;
            // Unregistering the earlier subscription first keeps one listener per module, so
            // messages are not delivered twice to the script.
            if (inspectorHandlerToken != null) {
                inspectorHandlerToken.unregister();
            }
            this.token = InspectorAPI.subscribeMessage(jSONObject, WeexInspector.getSessionId(this.api.getInstance().getInstanceId()), new InspectorAPICallback() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.riverlogger.inspector.InspectorAPICallback
                public void invoke(JSONObject jSONObject) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // invokeAndKeepAlive lets the same script callback receive every later
                        // message rather than only the first.
                        weexCallback.invokeAndKeepAlive(jSONObject);
                    } else {
                        ipChange.ipc$dispatch("invoke.(Lorg/json/JSONObject;)V", new Object[]{this, jSONObject});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("subscribeMessage.(Lorg/json/JSONObject;Lcom/taobao/android/weex/WeexCallback;)V", new Object[]{this, jSONObject, weexCallback});
    }

    @Override // com.taobao.android.weex.WeexModule
    @WorkerThread
    public void onInit(String name, WeexModuleInterface weexModuleInterface) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only the module interface is kept; the name argument is not stored.
            this.api = weexModuleInterface;
        } else {
            ipChange.ipc$dispatch("onInit.(Ljava/lang/String;Lcom/taobao/android/weex/WeexModuleInterface;)V", new Object[]{this, name, weexModuleInterface});
        }
    }

    @Override // com.taobao.android.weex.WeexModule
    @MainThread
    public void onMainThreadDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Main-thread teardown has nothing to release; the subscription is released on the JS
            // thread below.
            return;
        }
        ipChange.ipc$dispatch("onMainThreadDestroy.()V", new Object[]{this});
    }

    @Override // com.taobao.android.weex.WeexModule
    @WorkerThread
    public void onJSThreadDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            InspectorHandlerToken inspectorHandlerToken = this.token;
            if (inspectorHandlerToken != null) {
                // Stops the subscription so the inspector no longer calls back into the destroyed
                // instance.
                inspectorHandlerToken.unregister();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onJSThreadDestroy.()V", new Object[]{this});
    }
}
