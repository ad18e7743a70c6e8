/*
 * Holds configuration values pushed over the tools WebSocket so that callers can use them in place
 * of real config lookups. init registers a long-lived handler for switch-mock messages, but only
 * in network start mode, and each message stores one key/value pair. Callers first ask
 * needInterceptConfig for a key and, if it returns true, read the value through one of the typed
 * getters. Each getter accepts either the native type or its string form.
 */
package com.alibaba.ariver.tools.biz.switchmock;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SwitchMockManager {

    /**
     * Mocked values by config key; a later message for the same key overwrites the earlier value.
     */
    private Map<String, Object> mMockedKeysMap  = new ConcurrentHashMap<>();
    /**
     * A HashSet is not thread-safe, so every access synchronizes on the set itself.
     */
    private final Set<String> mMockedKeysSet = new HashSet<>();

    /**
     * volatile lets other threads that see a non-null instance also see it fully constructed.
     */
    private static volatile SwitchMockManager sInstance;

    private SwitchMockManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static SwitchMockManager getInstance() {
        if (sInstance == null) {
            synchronized (SwitchMockManager.class) {
                if (sInstance == null) {
                    sInstance = new SwitchMockManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // In any other start mode no handler is registered, so no mocks arrive this way.
        if (rvToolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            rvToolsManager.getWebSocketWrapper().registerResponseHandler(MessageType.SWITCH_MOCK, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                    BaseResponse baseResponse = BaseResponse.parseFromMessage(message);
                    onReceiveSwitchMockConfig(baseResponse.getData());
                }

                @Override
                public boolean needKeep() {
                    // Returning true, unlike the one-shot handshake handler, keeps this handler
                    // registered for later switch-mock pushes.
                    return true;
                }

                @Override
                public void onWebSocketClose() {
                }

            });
        }
    }


    public void onReceiveSwitchMockConfig(JSONObject data) {
        String key = data.getString("key");
        Object value = data.get("value");
        // A message missing either field is dropped, so null is never stored for a key.
        if (key == null || value == null) {
            return;
        }
        synchronized (mMockedKeysSet) {
            mMockedKeysSet.add(key);
        }
        mMockedKeysMap.put(key, value);
    }

    public boolean needInterceptConfig(String key) {
        synchronized (mMockedKeysSet) {
            return mMockedKeysSet.contains(key);
        }
    }

    public String getMockedString(String key) {
        Object result = mMockedKeysMap.get(key);
        // Returns null for an unknown key; otherwise toString, so a Boolean true gives "true" and
        // a JSONObject gives its JSON text.
        return result == null ? null : result.toString();
    }

    public boolean getMockedBoolean(String key) {
        Object result = mMockedKeysMap.get(key);
        // A boolean may arrive as text: "TRUE" or "true" gives true, and any other string, e.g.
        // "yes", gives false.
        if (result instanceof String) {
            return "true".equalsIgnoreCase((String) result);
        }
        return (boolean)result;
    }

    public JSONObject getMockedJSONObject(String key) {
        Object result = mMockedKeysMap.get(key);
        if (result instanceof String) {
            // String values are parsed with fastjson, e.g. "{\"a\":1}" becomes an object with a=1.
            return JSON.parseObject((String) result);
        }
        return (JSONObject)result;
    }

    public JSONArray getMockedJSONArray(String key) {
        Object result = mMockedKeysMap.get(key);
        // Same rule as the object getter: "[1,2]" parses to a two-element array.
        if (result instanceof String) {
            return JSON.parseArray((String) result);
        }
        return (JSONArray)result;
    }


}
