/*
 * Exposes an ability hub to Weex scripts under the module name megabilityBridge, forwarding a
 * namespace, a method name and parameters to an AbilityHubAdapter. The constructor builds one
 * AbilityEnv and one adapter per instance. Each call refreshes the env's UI context and wraps it
 * in a fresh AbilityContext that carries the instance, its bundle URL and its page id. asyncCall
 * returns results through the script callback, while syncCall runs the adapter on the main thread
 * and blocks the calling thread until the result arrives. Failures become an object holding
 * statusCode 199 and the exception message, and onDestroy releases the adapter.
 */
package com.taobao.android.weex_ability.modules;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.WeexLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class MegaBridgeModule2 extends MUSModule {

    /**
     * Status code put into every error object built here, both in asyncCall's catch block and in
     * createExceptionObject.
     */
    public static final int MEGA_THROW_EXCEPTION = 199;

    public static final String NAME = "megabilityBridge";

    public static final String KEY_STATUS_CODE = "statusCode";

    /**
     * Created once per module in the constructor and destroyed in onDestroy; asyncCall and
     * syncCall both use it.
     */
    public AbilityHubAdapter mAdapter;
    private AbilityEnv mEnv;

    public MegaBridgeModule2(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
        // TextUtils.isEmpty is true for null as well as for an empty string, so an instance with
        // no origin URL gets the env name default.
        String envName = !TextUtils.isEmpty(instance.getOriginURLString()) ? instance.getOriginURLString() : "default";
        mEnv = new AbilityEnv(envName, "Weex");
        mAdapter = new AbilityHubAdapter(mEnv);
        mEnv.withContext(instance.getContext().getUIContext());
    }

    @MUSMethod(uiThread = false)
    public void asyncCall(@Nullable String namespace, @Nullable String name, @Nullable MUSValue params, @Nullable MUSCallback callback) {
        // The UI context is set again before every call, so the env built at construction follows
        // the instance's current context.
        mEnv.withContext(getInstance().getContext().getUIContext());
        AbilityContext invokeContext = new AbilityContext(mEnv);
        invokeContext.setUserContext(buildCommonUserContext());
        invokeContext.setUserDataMap(buildCommonUserData());
        if (getInstance() != null) {
            invokeContext.withInvokeView(getInstance().getRenderRoot());
        }

        // Stays an empty object when params is null or not an object, so the adapter always
        // receives a non-null map.
        JSONObject convertParams = new JSONObject();
        try {
            // type 8 is an object value
            if (params != null && params.getType() == 8) {
                convertParams = JSON.parseObject(params.getJSONStringValue());
            }

            // Sits inside the try, so an exception thrown while starting the call reaches the
            // callback the same way as a parse failure.
            mAdapter.asyncCall(
                    namespace,
                    name,
                    invokeContext,
                    convertParams,
                    new IOnCallbackListener() {
                        @Override
                        public void onCallback(@NotNull ExecuteResult executeResult) {
                            if (callback != null) {
                                // Results are delivered only when the script passed a callback,
                                // and the formatted data is wrapped in a new JSONObject before it
                                // is sent.
                                JSONObject data = new JSONObject(executeResult.toFormattedData());
                                callback.invokeAndKeepAlive(data);
                            }
                        }
                    },
                    true
            );
        } catch (Exception e) {
            // For example, a parse failure with message m reaches the script as {statusCode: 199,
            // msg: m}, and in that case the adapter is never called.
            JSONObject errorResult = new JSONObject();
            errorResult.put(KEY_STATUS_CODE, MEGA_THROW_EXCEPTION);
            errorResult.put("msg", e.getMessage());
            if (callback != null) {
                callback.invokeAndKeepAlive(errorResult);
            }
            MUSLog.e(getInstance(), "Weex AbilityHubAdapter convert params error: ", e);
        }

    }

    @MUSMethod(uiThread = false)
    public JSONObject syncCall(@Nullable String moduleName, @Nullable String methodName, @Nullable MUSValue params, @Nullable MUSCallback callback) {
        mEnv.withContext(getInstance().getContext().getUIContext());
        AbilityContext invokeContext = new AbilityContext(mEnv);
        invokeContext.setUserContext(buildCommonUserContext());
        invokeContext.setUserDataMap(buildCommonUserData());
        if (getInstance() != null) {
            invokeContext.withInvokeView(getInstance().getRenderRoot());
        }

        // Unlike asyncCall, a parse failure below is only logged, and the call still goes ahead
        // with this empty map.
        Map convertParams = (Map) new JSONObject();
        try {
            // type 8 is an object value
            if (params != null && params.getType() == 8) {
                convertParams = JSON.parseObject(params.getJSONStringValue());
            }
        } catch (Exception e) {
            MUSLog.e(getInstance(), "Weex AbilityHubAdapter convert params error: ", e);
        }

        // Runs the call on the main thread and waits up to 4 seconds for its result
        final JSONObject[] result = {new JSONObject()};
        // One count. The posted runnable counts down after both its success branch and its failure
        // branch, so the waiting thread is released as soon as the main thread finishes. The
        // one-element result array lets the anonymous runnable assign a value that this method
        // then reads.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // convertParams is reassigned above, so a final copy is needed for the anonymous runnable
        // to capture it.
        final Map finalConvertParams = convertParams;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ExecuteResult executeResult = mAdapter.syncCall(
                            moduleName,
                            methodName,
                            invokeContext,
                            finalConvertParams,
                            new IOnCallbackListener() {
                                @Override
                                public void onCallback(@NonNull ExecuteResult executeResult) {
                                    // The result is taken from the return value
                                }
                            });

                    // A null result leaves result[0] as the empty object it started as.
                    if (executeResult != null) {
                        result[0] = new JSONObject(executeResult.toFormattedData());
                    }
                } catch (Throwable error) {
                    // Any Throwable, not only an Exception, is caught, so countDown below still
                    // runs and the caller gets a 199 error object.
                    result[0] = createExceptionObject(error.getMessage());
                    MUSLog.e(getInstance(), "Weex AbilityHubAdapter syncCall throwable error: ", error);
                }
                countDownLatch.countDown();
            }
        });

        try {
            // The boolean that tells whether the wait timed out is ignored. After 4000 ms this
            // method returns whatever result[0] holds at that moment, normally the initial empty
            // object, and the runnable may still run later.
            countDownLatch.await(4 * 1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            MUSLog.e(getInstance(), "Weex AbilityHubAdapter syncCall exception error: ", e);
            // An interrupt replaces the result with a 199 error object carrying the interrupt's
            // message.
            result[0] = createExceptionObject(e.getMessage());
        }
        WeexLog.i(getInstance().getInstanceId(), "syncCall", "moduleName:" + moduleName + ",methodName:" + methodName).done();
        return result[0];
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is destroyed after the base class has run its own teardown.
        if (mAdapter != null) {
            mAdapter.destroy();
        }
    }

    /**
     * Passed as the user context of every call, exposing the owning instance under the key
     * instance.
     */
    private Map<String, Object> buildCommonUserContext() {
        Map<String, Object> userContext = new HashMap<>();
        userContext.put("instance", getInstance());
        return userContext;
    }

    private Map<String, Object> buildCommonUserData() {
        Map<String, Object> userData = new HashMap<>();
        // instanceof is also false for null, so a missing instance yields an empty map instead of
        // a NullPointerException.
        if (getInstance() instanceof MUSDKInstance) {
            MUSDKInstance musdkInstance = getInstance();
            userData.put("url", musdkInstance.getInstanceEnv("bundleUrl"));
            // The numeric instance id is sent as a string.
            userData.put("pageId", String.valueOf(musdkInstance.getInstanceId()));
        }
        return userData;
    }

    /**
     * Shared by syncCall's error paths; msg is null when the throwable had no message.
     */
    public JSONObject createExceptionObject(String message) {
        JSONObject errorResult = new JSONObject();
        errorResult.put(KEY_STATUS_CODE, MEGA_THROW_EXCEPTION);
        errorResult.put("msg", message);
        return errorResult;
    }
}
