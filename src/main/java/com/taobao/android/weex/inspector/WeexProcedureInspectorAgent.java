/*
 * Provides the inspector command "Weex.getProcedure", which returns an instance's performance
 * procedure data as JSON. The handler maps the inspector session to a Weex instance, reads the
 * procedure string from that instance's APM monitor adapter, parses it and, when the Unicorn
 * extension reports a raster end timestamp, adds it as an extra stage. Each failure on the way
 * answers with its own numeric code and message, and only a fully parsed result is sent as
 * success. The connection and session hooks do nothing without the dispatch hook.
 */
package com.taobao.android.weex.inspector;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.riverlogger.inspector.InspectorAgent;
import com.taobao.android.riverlogger.inspector.InspectorCommandContext;
import com.taobao.android.riverlogger.inspector.InspectorCommandHandler;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.ext.WeexApmExtendImpl;
import com.taobao.android.weex.ext.WeexUnicornExtendImpl;
import com.taobao.android.weex_framework.performance.WMInstanceApm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexProcedureInspectorAgent implements InspectorAgent {
    /**
     * When this static hook is non-null, each method passes its call to ipc$dispatch and skips its
     * own body; the anonymous handler carries a hook of its own.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public Map<String, InspectorCommandHandler> getCommands() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map<String, InspectorCommandHandler>) ipChange.ipc$dispatch("getCommands.()Ljava/util/Map;", new Object[]{this});
        }
        HashMap hashMap = new HashMap();
        hashMap.put("Weex.getProcedure", new InspectorCommandHandler() {
            public static transient volatile IpChange $ipChange;

            @Override // com.taobao.android.riverlogger.inspector.InspectorCommandHandler
            public void handle(@NonNull JSONObject jSONObject, @NonNull InspectorCommandContext inspectorCommandContext) {
                WMInstanceApm wMInstanceApm;
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // The session id of the request is turned back into an instance id; code 101
                    // is returned if no live instance has that id.
                    WeexInstanceImpl queryInstance = WeexInstanceImpl.queryInstance(WeexInspector.getInstanceId(inspectorCommandContext.getSessionId()));
                    if (queryInstance == null) {
                        inspectorCommandContext.callbackFailed(101, "Instance not found");
                        return;
                    }
                    // The APM object is reached through the instance's APM extension; a missing
                    // extension or a missing APM object both end with code 102.
                    WeexApmExtendImpl weexApmExtendImpl = queryInstance.getExtend(WeexApmExtendImpl.class);
                    if (weexApmExtendImpl != null) {
                        wMInstanceApm = weexApmExtendImpl.getApm();
                    } else {
                        wMInstanceApm = null;
                    }
                    if (wMInstanceApm == null) {
                        inspectorCommandContext.callbackFailed(102, "Instance apm not found");
                        return;
                    }
                    try {
                        // Code 104 covers an adapter that returns null, and the NoSuchMethodError
                        // catch below turns an adapter without this method into code 103.
                        String proceduce = wMInstanceApm.getIWMApmMonitorAdapter().toProcedureString();
                        if (proceduce == null) {
                            inspectorCommandContext.callbackFailed(104, "Procedure data is null.");
                            return;
                        }
                        // The string must be a JSON object; a parse failure is reported as code
                        // 105.
                        JSONObject jSONObject2 = new JSONObject(proceduce);
                        WeexUnicornExtendImpl weexUnicornExtendImpl = queryInstance.getExtend(WeexUnicornExtendImpl.class);
                        if (weexUnicornExtendImpl != null) {
                            // The timestamp is read from the performance map as a String, and an
                            // absent or empty value leaves the procedure unchanged.
                            String rasterEndTime = (String) weexUnicornExtendImpl.getPerformanceInfo().get("raster_end_time_stamp_opt");
                            if (!TextUtils.isEmpty(rasterEndTime)) {
                                try {
                                    // The value is stored as a long under value.stages, e.g.
                                    // "1234" becomes 1234; a non-numeric string is ignored, while
                                    // a procedure lacking the value or stages objects throws
                                    // JSONException and ends as code 105.
                                    jSONObject2.getJSONObject("value").getJSONObject("stages").put("wxInteractionRasterOpt", Long.parseLong(rasterEndTime));
                                } catch (NumberFormatException unused) {
                                }
                            }
                        }
                        // Success is sent only after every step above, so the inspector never gets
                        // a half-built result.
                        inspectorCommandContext.callbackSuccess(jSONObject2);
                    } catch (NoSuchMethodError unused2) {
                        inspectorCommandContext.callbackFailed(103, "Can not get procedure data.");
                    } catch (JSONException unused3) {
                        inspectorCommandContext.callbackFailed(105, "Procedure data is invalid.");
                    }
                } else {
                    ipChange.ipc$dispatch("handle.(Lorg/json/JSONObject;Lcom/taobao/android/riverlogger/inspector/InspectorCommandContext;)V", new Object[]{this, jSONObject, inspectorCommandContext});
                }
            }
        });
        return hashMap;
    }

    @Override // com.taobao.android.riverlogger.inspector.InspectorAgent
    public void connectionChanged(boolean connected) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("connectionChanged.(Z)V", new Object[]{this, new Boolean(connected)});
        }
    }

    @Override // com.taobao.android.riverlogger.inspector.InspectorAgent
    public void sessionClosed(String sessionId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sessionClosed.(Ljava/lang/String;)V", new Object[]{this, sessionId});
        }
    }
}
