/*
 * Serves the browser-style DOMStorage inspector domain by mapping command names to handlers that
 * an inspector framework calls with a JSON params object and a reply context. Enable and disable
 * are acknowledged with an empty success, while getDOMStorageItems parses the requested storage id
 * through parseParams and, for local storage only, reads every item for that origin from the SDK's
 * storage adapter. The adapter answers through a callback, so the reply to the inspector is sent
 * from there rather than from the handler itself. Every other path replies with a null success, so
 * each command gets an answer.
 */
package com.taobao.android.weex.inspector;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.riverlogger.inspector.InspectorAgent;
import com.taobao.android.riverlogger.inspector.InspectorCommandContext;
import com.taobao.android.riverlogger.inspector.InspectorCommandHandler;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeexDOMStorageInspectorAgent implements InspectorAgent {
    /**
     * When this static hook is non-null, each method passes its call to ipc$dispatch with a
     * signature string and its arguments and skips its own body; the anonymous handler classes
     * below carry their own hook and follow the same check.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public Map<String, InspectorCommandHandler> getCommands() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map<String, InspectorCommandHandler>) ipChange.ipc$dispatch("getCommands.()Ljava/util/Map;", new Object[]{this});
        }
        // One handler instance is shared by enable and disable because neither keeps any state; it
        // only acknowledges the command with a null result.
        InspectorCommandHandler emptyHandler = new InspectorCommandHandler() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void handle(@NonNull JSONObject jSONObject, @NonNull InspectorCommandContext inspectorCommandContext) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    inspectorCommandContext.callbackSuccess(null);
                } else {
                    ipChange.ipc$dispatch("handle.(Lorg/json/JSONObject;Lcom/taobao/android/riverlogger/inspector/InspectorCommandContext;)V", new Object[]{this, jSONObject, inspectorCommandContext});
                }
            }
        };
        HashMap hashMap = new HashMap();
        hashMap.put("DOMStorage.enable", emptyHandler);
        hashMap.put("DOMStorage.disable", emptyHandler);
        hashMap.put("DOMStorage.getDOMStorageItems", new InspectorCommandHandler() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void handle(@NonNull JSONObject jSONObject, @NonNull final InspectorCommandContext inspectorCommandContext) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // A null id means the params had no storageId object or an empty
                    // securityOrigin, and the command is still acknowledged with no data.
                    StorageId storageId = WeexDOMStorageInspectorAgent.this.parseParams(jSONObject);
                    if (storageId == null) {
                        inspectorCommandContext.callbackSuccess(null);
                    } else if (storageId.isLocalStorage) {
                        // Without a storage adapter registered on the SDK singleton there is
                        // nothing to read, so the handler replies with a null success instead of
                        // failing.
                        IMUSStorageAdapter storageAdapter = MUSDKManager.getInstance().getStorageAdapter();
                        if (storageAdapter == null) {
                            inspectorCommandContext.callbackSuccess(null);
                            return;
                        }
                        // Stored keys carry the origin as a prefix, and this length is captured so
                        // the callback can cut it off, e.g. origin "app" (length 3) turns the key
                        // "appcount" into "count".
                        final int length = storageId.origin.length();
                        // The reply is sent only inside this listener, so the inspector's answer
                        // arrives whenever the adapter delivers the item map.
                        storageAdapter.getItems(storageId.origin, new IMUSStorageAdapter.OnResultReceivedListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onReceived(Map<String, Object> map) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    JSONObject jSONObject = new JSONObject();
                                    JSONArray jSONArray = new JSONArray();
                                    // Each map entry becomes a two-element array [key without
                                    // origin prefix, value], collected into the "entries" array of
                                    // the result.
                                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                                        JSONArray jSONArray2 = new JSONArray();
                                        jSONArray2.put(entry.getKey().substring(length));
                                        jSONArray2.put(entry.getValue());
                                        jSONArray.put(jSONArray2);
                                    }
                                    // If putting the array fails, the exception is swallowed and
                                    // the object is still sent, possibly without "entries".
                                    try {
                                        jSONObject.put("entries", jSONArray);
                                    } catch (JSONException unused) {
                                    }
                                    inspectorCommandContext.callbackSuccess(jSONObject);
                                    return;
                                }
                                ipChange.ipc$dispatch("onReceived.(Ljava/util/Map;)V", new Object[]{this, map});
                            }
                        });
                    } else {
                        // Session storage is not read; it gets the same null success as an
                        // unparsable request.
                        inspectorCommandContext.callbackSuccess(null);
                    }
                } else {
                    ipChange.ipc$dispatch("handle.(Lorg/json/JSONObject;Lcom/taobao/android/riverlogger/inspector/InspectorCommandContext;)V", new Object[]{this, jSONObject, inspectorCommandContext});
                }
            }
        });
        return hashMap;
    }

    /**
     * Reads params.storageId and builds a StorageId from securityOrigin, isLocalStorage and
     * storageKey; returns null when storageId is absent or securityOrigin is missing or empty,
     * since optString yields "" in that case.
     */
    public StorageId parseParams(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (StorageId) ipChange.ipc$dispatch("parseParams.(Lorg/json/JSONObject;)Lcom/taobao/android/weex/inspector/WeexDOMStorageInspectorAgent$StorageId;", new Object[]{this, jSONObject});
        }
        JSONObject storageIdObject = jSONObject.optJSONObject("storageId");
        if (storageIdObject == null) {
            return null;
        } else {
            String optString = storageIdObject.optString("securityOrigin");
            if (optString.length() == 0) {
                return null;
            }
            // optBoolean defaults to false, so a request without isLocalStorage is treated as
            // session storage and answered with null.
            return new StorageId(optString, storageIdObject.optBoolean("isLocalStorage"), storageIdObject.optString("storageKey"));
        }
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

    /**
     * Plain holder for the parsed storage id; fields are public and read directly by the command
     * handler.
     */
    public static class StorageId {
        public static transient volatile IpChange $ipChange;
        public String origin;
        public boolean isLocalStorage;
        public String storageKey;

        /**
         * An empty storageKey leaves the field null, so callers see null rather than "" for an
         * absent key; the argument itself must be non-null, which holds for values from optString.
         */
        public StorageId(String origin, boolean isLocalStorage, String storageKey) {
            this.origin = origin;
            this.isLocalStorage = isLocalStorage;
            if (storageKey.length() > 0) {
                this.storageKey = storageKey;
            }
        }
    }
}
