/*
 * Hosts a JS engine for a PHA app worker. createJSEngine asks JSEngineManager for an engine and,
 * once it reports success, registers native bindings, injects the API list and the bridge JS, and
 * then runs any worker script saved earlier. A script can arrive before the engine is ready, so
 * executeWorkerScriptInternal stores it and registerPHAAPI runs it later. The mExecuteFinished,
 * mHasAppear and mAppearExecuteFinished flags let the appear events go out at most once, and only
 * after the worker script has run, whichever of the two arrives first. Calls from JS enter through
 * AppWorkerBridge or the message-queue binding, reach the adapter's API handlers, and answer
 * through callJS or JS callback functions, moving onto the PHASDK handler looper when needed.
 */
package com.taobao.pha.core.app_worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.AssetsHandler;
import com.taobao.pha.core.PHAAPIManager;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.app_worker.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.app_worker.jsbridge.JSBridge;
import com.taobao.pha.core.app_worker.jsbridge.JSBridgeContext;
import com.taobao.pha.core.app_worker.jsengine.IBindingCallback;
import com.taobao.pha.core.app_worker.jsengine.IFunction;
import com.taobao.pha.core.app_worker.jsengine.IJSEngineHandler;
import com.taobao.pha.core.app_worker.jsengine.IJSEngineInstance;
import com.taobao.pha.core.app_worker.jsengine.IParams;
import com.taobao.pha.core.app_worker.jsengine.JSEngineManager;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 负责创建JS引擎，然后维护JS引擎的生命周期
 */
public class AppWorker implements JSBridgeContext.IJSBridgeTarget {
    /**
     * When this static hook is set, each method other than the constructor forwards its receiver
     * and arguments to ipc$dispatch under its signature string and returns that result instead of
     * running its own body. Each nested and anonymous class below repeats the same pattern with
     * its own field.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * release sets this to null. Callbacks check it to detect a destroyed worker; for example, the
     * engine success callback releases the new engine when it finds this null.
     */
    public AppContext mContext;

    /**
     * 应用的appData
     */
    public IPHAAppDataListener mDataListener;


    /**
     * Receives the object parsed from the __phaAppData__ binding, always on the main looper and
     * never as null.
     */
    public static interface IPHAAppDataListener {
        void onGetData(JSONObject jsonObject);
    }

    /**
     * Stays null until registerPHAAPI finishes. evaluateJavaScript and callJS drop their input
     * while it is null, and triggerAppAppearInternal defers its work instead.
     */
    private IJSEngineInstance mJSEngine;
    public IJSEngineInstance.OnJSErrorListener mJSErrorListener;
    /**
     * Set once a worker script has been handed to the engine. It is the precondition for
     * dispatching appear events, and release resets it to false.
     */
    private boolean mExecuteFinished = false;
    /**
     * Set after the appear events are dispatched, so they are sent at most once; release does not
     * reset it.
     */
    private boolean mAppearExecuteFinished = false;
    /**
     * Records an appear request that came before the engine or the worker script was ready, so
     * registerPHAAPI or executeWorkerScriptInternal can replay it later.
     */
    private boolean mHasAppear = false;
    /**
     * Script saved by executeWorkerScriptInternal while no engine exists; registerPHAAPI runs it,
     * and release clears it.
     */
    private String mExecutedJS;

    public AppWorkerBridge mAppWorkerBridge;
    /**
     * Saved together with mExecutedJS and invoked by registerPHAAPI right after that deferred
     * script runs.
     */
    private WorkerJSCallback mWorkerJSCallback;

    /**
     * Static, so it is shared by every instance and each engine gets a distinct name suffix.
     */
    private static final AtomicInteger mCounter = new AtomicInteger();
    private static final String TAG = "AppWorker";

    /**
     * Only stores the arguments. No engine exists until createJSEngine is called, and the bridge
     * is built inside its success callback.
     */
    public AppWorker(AppContext appContext,
                     IPHAAppDataListener dataListener, final IJSEngineInstance.OnJSErrorListener jsErrorListener) {
        this.mContext = appContext;
        this.mDataListener = dataListener;
        this.mJSErrorListener = jsErrorListener;
    }

    /**
     * 将 container 的上下文共享到 appWorker 及其 bridge
     */
    public void setPHAContainer(IPHAContainer phaContainer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPHAContainer.(Lcom/taobao/pha/core/phacontainer/IPHAContainer;)V", new Object[]{this, phaContainer});
            return;
        }

        // A null container leaves the worker context alone, but the bridge branch below still
        // passes the null container to its own context.
        if (this.mContext != null && phaContainer != null) {
            this.mContext.setPHAContainer(phaContainer);
        }

        // The bridge was built with mContext, so for a non-null container the same AppContext
        // usually receives the container twice.
        if (mAppWorkerBridge != null && mAppWorkerBridge.appContext != null) {
            mAppWorkerBridge.appContext.setPHAContainer(phaContainer);
            // The JSBridge keeps the Android context it was built with; this points it at the new
            // container's context.
            if (mAppWorkerBridge.mJSBridge != null && phaContainer != null) {
                mAppWorkerBridge.mJSBridge.setContext(phaContainer.getContext());
            }
        }
    }

    /**
     * Engine setup calls this before mJSEngine is assigned, so it works on the engine argument and
     * not on the field.
     */
    public void registerPHAAPI(IJSEngineInstance engine) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerPHAAPI.(Lcom/taobao/pha/core/app_worker/jsengine/IJSEngineInstance;)V", new Object[]{this, engine});
            return;
        }

        // 1. 注入 JS-SDK 的 API
        AssetsHandler assetsHandler = PHASDK.adapter().getAssetsHandler();
        // The JS-SDK bridge script runs before the worker script so the script can use what the
        // SDK defines. A missing handler or empty content just skips this step.
        if (assetsHandler != null) {
            String bridgeJS = assetsHandler.getBridgeJSContent();
            if (!TextUtils.isEmpty(bridgeJS)) {
                engine.executeJavaScript(bridgeJS);
            }
        }

        // 2. Execute Worker JS
        if (!TextUtils.isEmpty(mExecutedJS)) {
            // Marking the script as run lets triggerAppAppearInternal dispatch directly from now
            // on. It also makes executeWorkerScriptInternal only save, not run, any further
            // script.
            mExecuteFinished = true;
            engine.executeJavaScript(mExecutedJS);

            if (mWorkerJSCallback != null) {
                mWorkerJSCallback.onWorkerJSExecuteFinish();
            }

            // 3.  Trigger App Appear
            if (mHasAppear && !mAppearExecuteFinished) {
                engine.executeJavaScript(CommonUtils.getEventScriptString("appappear", "", null));
                engine.executeJavaScript(CommonUtils.getEventScriptString("phaappear", "", null));
                mAppearExecuteFinished = true;
            }
        }

        // Assigned last. Up to this point evaluateJavaScript and callJS drop their input and
        // executeWorkerScriptInternal keeps saving scripts.
        this.mJSEngine = engine;
    }

    /**
     * Setup happens inside onSuccess, and the caller's callback is told only after all bindings
     * and scripts are in place; onFail passes the error message straight through.
     */
    public void createJSEngine(final IJSEngineInstance.IInitCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createJSEngine.(Lcom/taobao/pha/core/app_worker/jsengine/IJSEngineInstance$IInitCallback;)V", new Object[]{this, callback});
            return;
        }

        // Produces names such as pha_tab0, pha_tab1 and so on across all workers in the process.
        final String engineName = "pha_tab" + mCounter.getAndAdd(1);
        // Captured so the anonymous callbacks can hand the outer instance to the bridge.
        AppWorker appWorker = this;

        IJSEngineInstance jsEngine = JSEngineManager.
                getInstance().
                createJSEngine(engineName,
                        mContext,
                        new IJSEngineInstance.IInitCallback() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onSuccess(IJSEngineInstance iJSEngineInstance) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null && ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("onSuccess.(Lcom/taobao/pha/core/app_worker/jsengine/IJSEngineInstance;)V", new Object[]{this, iJSEngineInstance});
                                    return;
                                }

                                // 引擎初始化完成前 context 已被销毁
                                if (mContext == null && iJSEngineInstance != null) {
                                    LogUtils.loge("context has been destroyed");
                                    iJSEngineInstance.release(); // 即使只初始化了jsengine，也要释放，否则内存泄露！

                                    JSEngineManager.getInstance().removeJSEngine(iJSEngineInstance);
                                    return;
                                }

                                // 1. 创建Bridge，注册Bridge
                                mAppWorkerBridge = new AppWorkerBridge(mContext, appWorker);

                                // One bridge object serves both binding names, so JS calls through
                                // either name take the same module and method dispatch.
                                iJSEngineInstance.registerBinding("__pha_bridge__", mAppWorkerBridge);
                                // 2. [web worker] 注册call job bridge
                                iJSEngineInstance.registerBinding("__pha_worker_bridge__", mAppWorkerBridge);

                                // 3. 注入 API 列表
                                registerBindingGetAPIList(iJSEngineInstance);
                                // 4. 注册 MessageQueue
                                registerBindingMessageQueue(iJSEngineInstance);
                                // 5. [web worker] PHA AppData
                                registerBindingPHAAppData(iJSEngineInstance);
                                // 6. 注入 JS-SDK 并执行 Script
                                registerPHAAPI(iJSEngineInstance);

                                // Runs after registerPHAAPI has set mJSEngine, so the caller can
                                // use evaluateJavaScript right away.
                                if (callback != null) {
                                    callback.onSuccess(iJSEngineInstance);
                                }
                            }

                            @Override
                            public void onFail(String errMsg) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null && ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("onFail.(Ljava/lang/String;)V", new Object[]{this, errMsg});
                                    return;
                                }

                                // On failure no bridge is created and mJSEngine stays null, so
                                // later scripts are only saved.
                                LogUtils.loge(TAG, "JSEngine init failed: " + errMsg);
                                if (callback != null) {
                                    callback.onFail(errMsg);
                                }
                            }
                        });

        // 监听 JS 异常，上报并通知 worker 的监听者
        if (jsEngine != null) {
            // The listener goes on the instance that createJSEngine returns; a null return means
            // JS errors are neither reported nor forwarded.
            jsEngine.setJSErrorListener(new IJSEngineInstance.OnJSErrorListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onJSError(String errMsg) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onJSError.(Ljava/lang/String;)V", new Object[]{this, errMsg});
                        return;
                    }

                    // 统计报警
                    IJSEngineHandler jsEngineHandler = PHASDK.adapter().getJSEngineHandler();
                    // Reporting needs a live context for the page URL. After release only
                    // mJSErrorListener is consulted, and release nulls that too.
                    if (jsEngineHandler != null && mContext != null) {
                        jsEngineHandler.reportJSError(mContext.getPageUrl(), errMsg);
                    }

                    if (mJSErrorListener != null) {
                        //回调给业务
                        mJSErrorListener.onJSError(errMsg);
                    }
                }
            });
        }
    }

    public static interface WorkerJSCallback {
        void onWorkerJSExecuteFinish();
    }

    public void executeWorkerScript(final String js, final WorkerJSCallback workerJSCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("executeWorkerScript.(Ljava/lang/String;Lcom/taobao/pha/core/app_worker/AppWorker$WorkerJSCallback;)V", new Object[]{this, js, workerJSCallback});
            return;
        }

        // Scripts run on the PHASDK handler's looper. A call already on that looper runs inline; a
        // call from any other thread is posted.
        if (Looper.myLooper() == PHASDK.handler().getLooper()) {
            executeWorkerScriptInternal(js, workerJSCallback);
        } else {
            PHASDK.handler().post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }

                    executeWorkerScriptInternal(js, workerJSCallback);
                }
            });
        }

    }

    /**
     * Expects to run on the PHASDK handler looper, which executeWorkerScript arranges.
     */
    public void executeWorkerScriptInternal(String js, WorkerJSCallback workerJSCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("executeWorkerScriptInternal.(Ljava/lang/String;Lcom/taobao/pha/core/app_worker/AppWorker$WorkerJSCallback;)V", new Object[]{this, js, workerJSCallback});
            return;
        }

        // 引擎未就绪时先保存脚本，待 registerPHAAPI 时执行；此处只会执行一次
        if (mJSEngine == null || mExecuteFinished || TextUtils.isEmpty(js)) {
            this.mExecutedJS = js;
            this.mWorkerJSCallback = workerJSCallback;
            return;
        }
        // Set before the script runs, so the appear logic and later calls treat it as done.
        mExecuteFinished = true;
        LogUtils.logd(TAG, "Execute script: " + js);

        mJSEngine.executeJavaScript(js);

        // An appear that arrived before the script is replayed through triggerAppAppear, which
        // runs inline or posts to the handler looper.
        if (mHasAppear && !mAppearExecuteFinished) {
            triggerAppAppear();
        }

        // The callback fires only after both the script and any pending appear dispatch have been
        // issued.
        if (workerJSCallback != null) {
            workerJSCallback.onWorkerJSExecuteFinish();
        }
    }

    @Override
    public boolean post(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("post.(Ljava/lang/Runnable;)Z", new Object[]{this, runnable});
        }

        PHASDK.instance();
        Handler handler = PHASDK.handler();
        // 已在 JS 线程时直接执行
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
            return false;
        }
        return handler.post(runnable);
    }

    @Override
    public void evaluateJavaScript(String js) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("evaluateJavaScript.(Ljava/lang/String;)V", new Object[]{this, js});
            return;
        }

        // Before the engine is ready the script is silently dropped, not queued.
        if (mJSEngine != null) {
            mJSEngine.executeJavaScript(js);
        }
    }

    /**
     * Goes through post so the appear check always runs on the handler looper, inline when already
     * there.
     */
    public void triggerAppAppear() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("triggerAppAppear.()V", new Object[]{this});
            return;
        }

        post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }

                triggerAppAppearInternal();
            }
        });
    }

    public void triggerAppAppearInternal() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("triggerAppAppearInternal.()V", new Object[]{this});
            return;
        }

        if (mJSEngine != null) {
            // Both events go out only once the worker script has run; otherwise mHasAppear
            // remembers the request for registerPHAAPI or executeWorkerScriptInternal. This path
            // sends phaappear before appappear.
            if (mExecuteFinished && !mAppearExecuteFinished) {
                LogUtils.logd(TAG, "dispatch event appappear.");

                mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("phaappear", "", null));

                mJSEngine.executeJavaScript(CommonUtils.getEventScriptString("appappear", "", null));

                mAppearExecuteFinished = true;
            } else {
                mHasAppear = true;
            }
        } else {
            // 引擎未就绪，记录下来待脚本执行后触发
            mHasAppear = true;
        }
    }

    /**
     * 通知WorkerJS有关JS回调结果.
     *
     * @param result JS Success Result or Failure Result
     */
    public void callJS(Object result) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("callJS.(Ljava/lang/Object;)V", new Object[]{this, result});
            return;
        }

        // Results that arrive before engine creation or after release are dropped.
        if (mJSEngine != null) {
            final ArrayList<Object> data = new ArrayList<>();
            // A JSONObject is serialized, so JS receives a string. Any other value, such as an
            // error string from a failed API call, is passed unchanged as the single argument to
            // __jsbridge__.callJS.
            if (result instanceof JSONObject) {
                data.add(((JSONObject) result).toJSONString());
            } else {
                data.add(result);
            }
            LogUtils.logd(TAG, "callJS: " + data.toString());
            mJSEngine.callGlobalFunction("__jsbridge__.callJS", data);
        }

    }

    public AppContext getAppContext() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AppContext) ipChange.ipc$dispatch("getAppContext.()Lcom/taobao/pha/core/tabcontainer/AppContext;", new Object[]{this});
        }

        return this.mContext;
    }

    /**
     * The engine is released and unregistered before the bridge and context are cleared. Callbacks
     * still in flight then see null fields: engine success frees a late engine, and callJS and
     * evaluateJavaScript do nothing.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("release.()V", new Object[]{this});
            return;
        }

        // 1. 释放mJSEngine资源
        if (mJSEngine != null) {
            mJSEngine.release();
            JSEngineManager.getInstance().removeJSEngine(mJSEngine);
            mJSEngine = null;
        }

        // 2. 释放mAppWorkerBridge
        if (mAppWorkerBridge != null) {
            mAppWorkerBridge.release();
            mAppWorkerBridge = null;
        }

        // 3. 释放AppContext
        if (mContext != null) {
            mContext.destroy();
            mContext = null;
        }

        // 4. 释放DataListener
        if (mDataListener != null) {
            mDataListener = null;
        }

        // 5. 释放JSErrorListener
        if (mJSErrorListener != null) {
            mJSErrorListener = null;
        }

        LogUtils.logd(TAG, "released.");
        // Clears the saved script and the executed flag; mHasAppear and mAppearExecuteFinished
        // keep their values.
        mExecutedJS = null;
        mExecuteFinished = false;
    }

    /*************************
     * App Worker JSBridge  *
     *************************/

    @Deprecated
    public void registerBindingMessageQueue(IJSEngineInstance iJSEngineInstance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerBindingMessageQueue.(Lcom/taobao/pha/core/app_worker/jsengine/IJSEngineInstance;)V", new Object[]{this, iJSEngineInstance});
            return;
        }

        AppWorker appWorker = this;

        // JS calls __nativeMessageQueue__ with an API URI and a JSON parameter string. The binding
        // returns null at once, and the API result arrives later through callJS rather than as a
        // return value.
        iJSEngineInstance.registerBinding("__nativeMessageQueue__", new IBindingCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public Object onCallback(IParams iParams) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return ipChange.ipc$dispatch("onCallback.(Lcom/taobao/pha/core/app_worker/jsengine/IParams;)Ljava/lang/Object;", new Object[]{this, iParams});
                }

                String apiUri = iParams.getString(0);
                String params = iParams.getString(1);

                LogUtils.loge(TAG, "PHA Worker call native " + apiUri);
                final IBridgeAPIHandler jsAPIHandler = PHASDK.adapter().getJSAPIHandler();
                if (jsAPIHandler != null) {
                    // apiUri 形如 "module.method" 或 "bridge.xxx.yyy"
                    String[] item = apiUri.split("\\.");
                    // For example, 'ui.toast' gives module 'ui' and method 'toast'. 'bridge.a.b'
                    // gives module 'bridge' and method 'a.b', which is the text after the
                    // seven-character prefix. 'a.b.c' or 'x' leave both empty, so nothing runs.
                    String module = "";
                    String method = "";
                    if (apiUri.startsWith("bridge.") && item.length == 3) {
                        module = "bridge";
                        method = apiUri.substring(7);
                    } else if (item.length == 2) {
                        module = item[0];
                        method = item[1];
                    }

                    JSONObject paramsJson = null;
                    // Invalid JSON is only logged. paramsJson stays null and the call is skipped
                    // without any reply to JS.
                    try {
                        paramsJson = JSONObject.parseObject(params);
                    } catch (Throwable t) {
                        LogUtils.loge(TAG, CommonUtils.getErrorMsg(t));
                    }
                    if (paramsJson != null && !TextUtils.isEmpty(module) && !TextUtils.isEmpty(method)) {
                        // Success data and the failure string both return to JS through callJS on
                        // this worker.
                        jsAPIHandler.executeHandler(mContext.getContext(), appWorker, module, method, paramsJson, new IBridgeAPIHandler.IDataCallback<JSONObject, String>() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onSuccess(JSONObject data) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null && ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("onSuccess.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, data});
                                    return;
                                }

                                appWorker.callJS(data);
                            }

                            @Override
                            public void onFail(String error) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null && ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("onFail.(Ljava/lang/String;)V", new Object[]{this, error});
                                    return;
                                }

                                appWorker.callJS(error);
                            }
                        });
                    }

                }
                return null;
            }
        });
    }


    @Deprecated
    public void registerBindingPHAAppData(IJSEngineInstance iJSEngineInstance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerBindingPHAAppData.(Lcom/taobao/pha/core/app_worker/jsengine/IJSEngineInstance;)V", new Object[]{this, iJSEngineInstance});
            return;
        }

        // Lets JS send app data as a JSON string. The binding returns null immediately, and the
        // parsed object reaches mDataListener on the main looper.
        iJSEngineInstance.registerBinding("__phaAppData__", new IBindingCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public Object onCallback(IParams iParams) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return ipChange.ipc$dispatch("onCallback.(Lcom/taobao/pha/core/app_worker/jsengine/IParams;)Ljava/lang/Object;", new Object[]{this, iParams});
                }

                String jsonString = iParams.getString(0);
                if (!TextUtils.isEmpty(jsonString)) {

                    JSONObject parsed = null;
                    try {
                        // A string that fails to parse, or that parses to something other than a
                        // JSON object, throws here (the cast included) and leaves parsed null, so
                        // the listener is not called.
                        parsed = (JSONObject) JSON.parse(jsonString);
                    } catch (Throwable t) {
                        // 解析失败时不回调数据
                    }
                    final JSONObject jsonObject = parsed;
                    // mDataListener is read only when the runnable runs on the main thread, so a
                    // release before then stops delivery.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }

                            if (mDataListener != null && jsonObject != null) {
                                mDataListener.onGetData(jsonObject);
                            }
                        }
                    });

                }
                return null;
            }
        });
    }

    /**
     * Runs the injection script from PHAAPIManager directly. Engine setup calls this before
     * registerPHAAPI, so the API list is in place ahead of the bridge JS and the worker script.
     */
    public void registerBindingGetAPIList(IJSEngineInstance iJSEngineInstance) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerBindingGetAPIList.(Lcom/taobao/pha/core/app_worker/jsengine/IJSEngineInstance;)V", new Object[]{this, iJSEngineInstance});
            return;
        }

        iJSEngineInstance.executeJavaScript(PHAAPIManager.getAPIListInjectionCode());
    }


    /**
     * Binding target for __pha_bridge__ and __pha_worker_bridge__. It turns a JS call into a
     * JSBridgeContext for JSBridge and answers through the JS success or fail function.
     */
    public static class AppWorkerBridge implements IBindingCallback {
        public static transient volatile IpChange $ipChange;
        private static final String TAG = "AppWorkerBridge";
        /**
         * Set from the worker's context at creation and nulled by release; onCallback treats null
         * as a missing context.
         */
        public AppContext appContext;
        public final JSBridge mJSBridge;

        private AppWorker appWorker;

        public AppWorkerBridge(AppContext appContext, AppWorker appWorker) {
            this.appContext = appContext;
            this.appWorker = appWorker;
            // Reads appContext.getContext() during construction, so appContext must not be null
            // here; createJSEngine builds the bridge only after checking mContext.
            this.mJSBridge = new JSBridge(this.appContext.getContext(), appWorker);
        }

        @Override
        public Object onCallback(final IParams iParams) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ipChange.ipc$dispatch("onCallback.(Lcom/taobao/pha/core/app_worker/jsengine/IParams;)Ljava/lang/Object;", new Object[]{this, iParams});
            }

            // Arguments are positional: module, method, options string, success function and fail
            // function.
            String module = iParams.getString(0);
            String method = iParams.getString(1);
            String options = iParams.getString(2);
            final IFunction success = iParams.getFunction(3);
            final IFunction fail = iParams.getFunction(4);

            final ArrayList<Object> result = new ArrayList<>();
            // Each early exit passes fail first to callFunction, which invokes its first argument
            // and releases both functions.
            Context context = appContext == null ? null : appContext.getContext();
            if (context == null) {
                LogUtils.loge(TAG, "Context can't be null.");
                result.add("Context can't be null.");
                callFunction(fail, success, result);
                return null;
            }

            ITabContainer tabContainer = CommonUtils.getTabContainer(context);
            // Calls that arrive after the hosting activity has finished are rejected through the
            // fail function.
            if (tabContainer != null && tabContainer.isActivityFinished()) {
                LogUtils.loge(TAG, "Activity is finished.");
                result.add("Activity is finished.");
                callFunction(fail, success, result);
                return null;
            }

            // An empty module or method is answered with 'no impl' through the fail function.
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) {
                result.add("no impl");
                callFunction(fail, success, result);
            } else {
                if (appContext != null) {
                    JSBridgeContext bridgeContext = new JSBridgeContext();
                    // The target is the AppWorker, which implements IJSBridgeTarget through post
                    // and evaluateJavaScript.
                    bridgeContext.options = JSBridge.parseParamsToOptions(options);
                    bridgeContext.moduleName = module;
                    bridgeContext.methodName = method;
                    bridgeContext.target = appWorker;
                    bridgeContext.callback = new IBridgeAPIHandler.IDataCallback<JSONObject, String>() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onSuccess(JSONObject data) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onSuccess.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, data});
                                return;
                            }

                            // A null success payload still resolves, just with an empty argument
                            // list.
                            if (data != null) {
                                result.add(data.toJSONString());
                            }

                            callFunction(success, fail, result);
                        }

                        @Override
                        public void onFail(String error) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onFail.(Ljava/lang/String;)V", new Object[]{this, error});
                                return;
                            }

                            // The error string becomes the single argument to the fail function.
                            result.add(error);
                            callFunction(fail, success, result);
                        }
                    };
                    this.mJSBridge.call(bridgeContext);
                } else {
                    LogUtils.loge(TAG, "AppWorkerBridge instance not found.");
                    result.add("AppWorkerBridge instance not found.");
                    callFunction(fail, success, result);
                }
            }
            return null;
        }

        /**
         * The first IFunction is the one invoked and the second is only released, so callers swap
         * the two to choose success or fail. The work moves to the PHASDK handler looper unless
         * the call is already on it.
         */
        public void callFunction(final IFunction resolve, final IFunction reject, final ArrayList<Object> result) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("callFunction.(Lcom/taobao/pha/core/app_worker/jsengine/IFunction;Lcom/taobao/pha/core/app_worker/jsengine/IFunction;Ljava/util/ArrayList;)V", new Object[]{this, resolve, reject, result});
                return;
            }

            Looper looper = Looper.myLooper();
            PHASDK.instance();
            if (looper == PHASDK.handler().getLooper()) {
                callFunctionInternal(resolve, reject, result);
            } else {
                PHASDK.instance();
                PHASDK.handler().post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }

                        callFunctionInternal(resolve, reject, result);
                    }
                });
            }
        }

        public void callFunctionInternal(final IFunction resolve, final IFunction reject, final ArrayList<Object> result) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("callFunctionInternal.(Lcom/taobao/pha/core/app_worker/jsengine/IFunction;Lcom/taobao/pha/core/app_worker/jsengine/IFunction;Ljava/util/ArrayList;)V", new Object[]{this, resolve, reject, result});
                return;
            }

            // 调用其一后两个回调都要释放
            try {
                // An exception from the JS call is printed and swallowed. The finally block
                // releases both functions, whichever one was invoked.
                if (resolve != null) {
                    resolve.call(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (resolve != null) {
                    resolve.release();
                }

                if (reject != null) {
                    reject.release();
                }
            }
        }


        /**
         * Drops references only; mJSBridge is final and kept. Later onCallback calls find
         * appContext null and answer through the fail function.
         */
        public void release() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("release.()V", new Object[]{this});
                return;
            }

            this.appContext = null;
            this.appWorker = null;
        }
    }
}
