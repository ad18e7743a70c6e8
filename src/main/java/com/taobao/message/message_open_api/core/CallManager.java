/*
 * Holds one process-wide registry and sends each request through a fixed sequence of steps. The
 * caller's observer is normalised first and may then be wrapped with a timeout. Next the class is
 * looked up and a fresh instance is made, and the context map is built before the call runs. Each
 * failure along the way is reported through onError rather than thrown to the caller.
 */
package com.taobao.message.message_open_api.core;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.api.WrapCall;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.observer.StandardObserver;
import com.taobao.message.message_open_api.core.observer.TimeoutObserver;
import com.taobao.message.message_open_api.util.CUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the open APIs (name to ICall class, filled by the generated export service) and the
 * place every call goes through: it makes a new ICall of the registered class and hands it the
 * parameters and the caller's context (Context, its OpenContext, the identity).
 */
public class CallManager {
    private static final String TAG = "CallManager";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CallManager INSTANCE = new CallManager();

    /**
     * This is a ConcurrentHashMap, so register and call can use it from different threads.
     * Registering a name again replaces the earlier entry.
     */
    private final Map<String, WrapCall> mCalls = new ConcurrentHashMap<>();

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public void register(String name, int level, Class<? extends ICall> clazz) {
        mCalls.put(name, new WrapCall(clazz, level));
    }

    public void register(String name, Class<? extends ICall> clazz) {
        mCalls.put(name, new WrapCall(clazz));
    }

    /**
     * The null check comes first because ConcurrentHashMap.containsKey throws on a null key.
     */
    public boolean isRegistered(String name) {
        return name != null && mCalls.containsKey(name);
    }

    public <T> void call(Context context, CallRequest request, IObserver<T> observer) {
        IObserver<T> result = StandardObserver.obtain(observer);
        if (request == null || request.api == null) {
            result.onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "request is invalid!!!"));
            return;
        }
        // Timeout wrapping comes after the validity check, so an invalid request fails at once
        // with no timer. Zero or a negative value means no timeout.
        if (request.timeout > 0) {
            result = new TimeoutObserver<>(result, request.timeout);
        }
        WrapCall wrapCall = mCalls.get(request.api);
        if (wrapCall == null) {
            MessageLog.e(TAG, "api not found: " + request.api);
            result.onError(new CallException(ErrorCodes.ERR_CODE_API_NOT_FOUND, "api not found: " + request.api));
            return;
        }
        ICall<T> call;
        try {
            // A new instance is made per call, so call classes need an accessible no-argument
            // constructor and keep no state between calls. A missing constructor ends in
            // ERR_CODE_CALL_FAIL. The unchecked cast relies on the registered class producing T.
            call = (ICall<T>) wrapCall.getClazz().newInstance();
        } catch (Exception e) {
            MessageLog.e(TAG, e.toString());
            result.onError(new CallException(ErrorCodes.ERR_CODE_CALL_FAIL, e.toString()));
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put(CUtil.PARAM_CONTEXT, context);
        // When the context yields no OpenContext, the entry is left out of the map rather than set
        // to null.
        OpenContext openContext = CUtil.getOpenContextFromContext(context);
        if (openContext != null) {
            data.put(CUtil.PARAM_OPEN_CONTEXT, openContext);
        }
        if (request.identity != null) {
            data.put(CUtil.PARAM_IDENTITY, request.identity);
        }
        // Missing parameters become an empty object, so call implementations are never handed null
        // params.
        JSONObject params = request.data != null ? request.data : new JSONObject();
        try {
            // Exceptions thrown synchronously by the call become ERR_CODE_CALL_FAIL. Failures
            // after it returns must arrive through the observer.
            call.call(request.api, params, data, result);
        } catch (Exception e) {
            MessageLog.e(TAG, request.api + " " + e);
            result.onError(new CallException(ErrorCodes.ERR_CODE_CALL_FAIL, e.toString()));
        }
    }
}
