/*
 * Routes JS API calls from a V8 worker and reports monitoring data about them. While no App is
 * bound (a preloaded worker), handleMsgFromJs records each API name that is not whitelisted into
 * preCallApiSet, answers three APIs locally and sends every other one back with a null result;
 * once setApp or the constructor supplies an App, calls go to the parent handler. onApiCall and
 * onApiCallback wrap the parent's hooks: they commit JSAPI points, flow logs and alarms, and run
 * the parent hook even when monitoring throws. needMonitor lazily loads the remote list of APIs
 * that get major-API alarms, and each method first forwards to $ipChange when it is set.
 */
package com.alibaba.triver.triver_worker.v8worker.jsi;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.JsApiHandler;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.idePanel.IDEPanelUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.kit.api.systemInfo.SystemInfoUtil;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TRJsApiHandler extends JsApiHandler {
    /**
     * When non-null, every method hands its name signature and arguments to this object and
     * returns its result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "TRJsApiHandler";
    /**
     * Names that handleMsgFromJs never records in preCallApiSet while no App is bound; shared by
     * all instances and filled once in the static block below.
     */
    private static Set<String> preCallApiWhiteList;
    /**
     * Per-instance record of API names called before an App was bound, returned as the live set by
     * getPreCallApiSet.
     */
    private Set<String> preCallApiSet;
    /**
     * Kept alongside the parent's copy because handleMsgFromJs tests it for null to choose between
     * preload handling and normal dispatch.
     */
    private App app;
    /**
     * Stays null until needMonitor first runs and finds a config group; it then holds the API
     * names that get major-API alarms.
     */
    private JSONArray mMonitorApiList;

    static {
        // The nine names added here cover the calls a worker makes before any App exists, so they
        // do not show up as real pre-calls.
        Set<String> set = new HashSet<>();
        preCallApiWhiteList = set;

        set.add("getClientInfo");
        preCallApiWhiteList.add("getTinyLocalStorage");
        preCallApiWhiteList.add("getSystemInfo");
        preCallApiWhiteList.add("getConfig4Appx");
        preCallApiWhiteList.add("onAppPerfEvent");
        preCallApiWhiteList.add("getNetworkType");
        preCallApiWhiteList.add("originalRouteUrl");
        preCallApiWhiteList.add("handleLoggingAction");
        preCallApiWhiteList.add("remoteLog");
    }

    /**
     * Passing a null app puts the handler in preload mode until setApp is called.
     */
    public TRJsApiHandler(App app, V8Worker v8Worker) {
        super(app, v8Worker);
        preCallApiSet = new HashSet<>();
        mMonitorApiList = null;
        this.app = app;
    }

    @Override
    public void setApp(App app) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setApp.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
            return;
        }
        super.setApp(app);
        this.app = app;
    }

    /**
     * Returns the set itself, so a caller can read or clear the names recorded so far.
     */
    public Set<String> getPreCallApiSet() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Set) change.ipc$dispatch("getPreCallApiSet.()Ljava/util/Set;", new Object[]{this});
        }
        return preCallApiSet;
    }

    @Override
    public void handleMsgFromJs(String api, JSONObject param, SendToWorkerCallback callback, String pageId, boolean fromServer) {
        String realApi = api;
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("handleMsgFromJs.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/SendToWorkerCallback;Ljava/lang/String;Z)V",
                    new Object[]{this, api, param, callback, pageId, new Boolean(fromServer)});
            return;
        }
        // Preloaded worker not yet bound to an app: record the call and answer a few APIs locally
        if (app == null) {
            if ("internalAPI".equals(api)) {
                try {
                    // For internalAPI the recorded name is data.method, so
                    // {"data":{"method":"getNetworkType"}} yields getNetworkType, which is
                    // whitelisted and so not recorded; a missing data object only prints the
                    // exception and keeps internalAPI as the name.
                    realApi = param.getJSONObject("data").getString("method");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Duplicate calls add nothing because the set keeps one copy of each name.
            if (!preCallApiWhiteList.contains(realApi)) {
                preCallApiSet.add(realApi);
            }
            // The debug-only perf logs are each wrapped in try/catch so a logging failure cannot
            // stop the callback below.
            if (CommonUtils.isApkDebug()) {
                try {
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("JSApiHandler", "preload worker , get api call : " + api + " param : " + param);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            JSONObject obj = null;
            // The local answers test the raw api name, not realApi, so an internalAPI call is
            // never answered here and gets null.
            if ("getSystemInfo".equals(api)) {
                String resStr = SystemInfoUtil.getSystemInfoInner(null);
                try {
                    // A parse failure leaves obj null, so the caller still gets a callback, just
                    // with no data.
                    obj = JSONObject.parseObject(resStr);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } else if ("getClientInfo".equals(api)) {
                obj = SystemInfoUtil.getClientInfo(null);
            } else if ("getTinyLocalStorage".equals(api)) {
                // Local storage reads get an empty-string data value, because nothing is stored
                // yet.
                obj = new JSONObject();
                obj.put("data", (Object) "");
            }
            if (CommonUtils.isApkDebug()) {
                try {
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("JSApiHandler", "preload worker , get api call : " + api + " param : " + param + " result : " + obj);
                    // param.toJSONString throws here when param is null, but the catch keeps the
                    // callback reachable.
                    RVProxy.get(RVMonitor.class).flowLog("MessageChannel::w2r", param.toJSONString(), "Worker", "", "", null);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            // APIs other than the three above are sent back with a null result.
            callback.onCallBack(obj);
            return;
        }
        super.handleMsgFromJs(api, param, callback, pageId, fromServer);
    }

    @Override
    public void onApiCall(long startTs, NativeCallContext context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onApiCall.(JLcom/alibaba/ariver/engine/api/bridge/model/NativeCallContext;)V",
                    new Object[]{this, new Long(startTs), context});
            return;
        }
        // Everything before the parent hook sits in one try/catch on Throwable, so a monitoring
        // error is only logged and super.onApiCall still runs.
        try {
            String apiName = context.getName();
            // Only watchShake gets sensor tracking here; every other API goes straight to the
            // parent hook.
            if (TextUtils.equals(apiName, "watchShake")) {
                Render render = context.getRender();
                JSONObject param = context.getParams();
                Page page = null;
                if (render.getPage() instanceof Page) {
                    page = (Page) render.getPage();
                }
                String flag = null;
                // The checks run in order gyroscope, accelerometer, compass and stop at the first
                // key present, so {"monitorGyroscope":false,"monitorCompass":true} gives
                // offGyroscopeChange and the compass key is ignored.
                if (param.containsKey("monitorGyroscope") && param.getBoolean("monitorGyroscope").booleanValue()) {
                    flag = "onGyroscopeChange";
                } else if (param.containsKey("monitorGyroscope") && !param.getBoolean("monitorGyroscope").booleanValue()) {
                    flag = "offGyroscopeChange";
                } else if (param.containsKey("monitorAccelerometer") && param.getBoolean("monitorAccelerometer").booleanValue()) {
                    flag = "onAccelerometerChange";
                } else if (param.containsKey("monitorAccelerometer") && !param.getBoolean("monitorAccelerometer").booleanValue()) {
                    flag = "offAccelerometerChange";
                } else if (param.containsKey("monitorCompass") && param.getBoolean("monitorCompass").booleanValue()) {
                    flag = "onCompassChange";
                } else if (param.containsKey("monitorCompass") && !param.getBoolean("monitorCompass").booleanValue()) {
                    flag = "offCompassChange";
                }
                // Nothing is committed when no sensor key was found or the render's page is not a
                // Page.
                if (flag != null && page != null) {
                    // Status 1.0 marks the call as successful; the value 0.0 passed on the next
                    // line is the error code.
                    TriverLaunchPointer pointer = TriverLaunchPointer.build().setApp(page.getApp()).setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null).setStage("JSAPI").setStatus(1.0d).create();
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(pointer, flag, 0.0d, "");
                    if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                        // TimeCost is measured from startTs to now, so it covers only the time
                        // until the call is dispatched, not until its result arrives.
                        RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS", context.getId() + "____" + apiName + "____" + param + "____" + render.getCurrentUri() + "____TimeCost=" + (System.currentTimeMillis() - startTs), "Api", (render == null || render.getAppId() == null) ? "" : render.getAppId(), page.getPageURI(), null);
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.e("TRJsApiHandler", e);
        }
        super.onApiCall(startTs, context);
    }

    @Override
    public void onApiCallback(long startTs, NativeCallContext context, JSONObject result, boolean allowed) {
        Page page;
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onApiCallback.(JLcom/alibaba/ariver/engine/api/bridge/model/NativeCallContext;Lcom/alibaba/fastjson/JSONObject;Z)V",
                    new Object[]{this, new Long(startTs), context, result, new Boolean(allowed)});
            return;
        }
        // As in onApiCall, one catch on Throwable wraps all monitoring so the parent's
        // onApiCallback is always reached.
        try {
            Render render = context.getRender();
            String apiName = context.getName();
            JSONObject param = context.getParams();
            if (render.getPage() instanceof Page) {
                page = (Page) render.getPage();
            } else {
                page = null;
            }
            // errorCode defaults to 0 when the result has no error key.
            int errorCode = JSONUtils.getInt(result, "error", 0);
            Boolean success = true;
            // success is a second check: an error value that getInteger cannot convert counts as
            // failure, so {"error":"abc"} goes to the failure branch whatever errorCode holds.
            if (result.containsKey("error")) {
                try {
                    if (result.getInteger("error").intValue() != 0) {
                        success = false;
                    }
                } catch (Exception e) {
                    success = false;
                }
            }
            long after = System.currentTimeMillis();
            long timeCost = after - startTs;
            String pluginId = context.getPluginId();
            String pluginVersion = null;
            // A plugin version is looked up only for calls that carry a plugin id; otherwise the
            // launch points get a null version.
            if (!TextUtils.isEmpty(pluginId)) {
                pluginVersion = CommonUtils.getPluginVersion(pluginId, page);
            }
            // Both checks must pass: {"error":0} or no error key means success, while {"error":11}
            // means failure with code 11.
            if (errorCode == 0 && success.booleanValue()) {
                // The monitored name can differ from apiName, for example pushWindow with
                // param.closeAllWindow true is reported as reLaunch.
                String monitorApiName = resolveApiName(context.getName(), param);
                monitorAPISuccess(page, monitorApiName, param);
                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen() && page != null) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS", context.getId() + "____" + apiName + "____" + param + "____" + render.getCurrentUri() + "____TimeCost=" + timeCost, "Api", render.getAppId() != null ? render.getAppId() : "", page != null ? page.getPageURI() : "", result);
                }
                if (page != null) {
                    TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setApp(page.getApp()).setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null).setStage("JSAPI").setStatus(1.0d)
                            .putExtra("pluginId", pluginId)
                            .putExtra("pluginVersion", pluginVersion)
                            .create();
                    // The success point carries errorCode, which is 0 on this path, and an empty
                    // message.
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(triverLaunchPointer, monitorApiName, (double) errorCode, "");
                }
                // A loadPlugin call made through internalAPI also raises the DynamicPluginTotal
                // alarm, with no error code or message on success.
                if (TextUtils.equals(apiName, "internalAPI") && param != null && param.containsKey("method") && TextUtils.equals(param.getString("method"), "loadPlugin")) {
                    monitorLoadPluginApi(param, page, timeCost, (String) null, (String) null, true);
                }
                CommonUtils.monitorAuthorizeApi(context, param, page, timeCost, monitorApiName, (String) null, (String) null);
            } else {
                String monitorApiName2 = resolveApiName(context.getName(), param);
                // UNKNOWN stands in when the result has no errorMessage.
                String errorMessage = JSONUtils.getString(result, "errorMessage", "UNKNOWN");
                // The code goes to the alarm as text, so error 11 is sent as "11".
                monitorAPIFail(page, monitorApiName2, errorCode + "", errorMessage, param);
                if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen() && page != null) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_FAILED", context.getId() + "____" + apiName + "____" + param + "____" + page.getPageURI() + "____TimeCost=" + timeCost, "Api", render.getAppId() != null ? render.getAppId() : "", page.getPageURI(), result);
                }
                if (page != null) {
                    TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setApp(page.getApp()).setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null).setStage("JSAPI").setStatus(0.0d)
                            .putExtra("pluginId", pluginId)
                            .putExtra("pluginVersion", pluginVersion)
                            .create();
                    // On failure the full result JSON is attached as the message, and the status
                    // is 0.0 instead of 1.0.
                    RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(triverLaunchPointer, monitorApiName2, (double) errorCode, result.toJSONString());
                }
                if (TextUtils.equals(apiName, "internalAPI") && param != null && param.containsKey("method") && TextUtils.equals(param.getString("method"), "loadPlugin")) {
                    // On failure the alarm takes the result's error and message fields, read as
                    // strings.
                    monitorLoadPluginApi(param, page, timeCost, result.getString("error"), result.getString("message"), false);
                }
                CommonUtils.monitorAuthorizeApi(context, param, page, timeCost, monitorApiName2, result.getString("error"), result.getString("message"));
            }
            // Time cost is sent to the IDE panel for both outcomes, tagged as worker, with the
            // start and end times.
            IDEPanelUtils.sendApiTimeCost(apiName, timeCost, param, result, allowed, startTs, after, "worker");
        } catch (Throwable e2) {
            RVLogger.e("TRJsApiHandler", e2);
        }
        super.onApiCallback(startTs, context, result, allowed);
    }

    private void monitorLoadPluginApi(JSONObject param, Page page, long timeCost, String errorCode, String errorMsg, boolean success) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("monitorLoadPluginApi.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/app/api/Page;JLjava/lang/String;Ljava/lang/String;Z)V",
                    new Object[]{this, param, page, new Long(timeCost), errorCode, errorMsg, new Boolean(success)});
            return;
        }
        JSONObject commonDimension = new JSONObject();
        // Needs param.param.plugin to be present; when it is missing this throws, and the caller's
        // catch logs it.
        String[] pluginIdWithVersion = param.getJSONObject("param").getString("plugin").split("@");
        String pluginId = pluginIdWithVersion[0];
        String pluginVersion = pluginIdWithVersion.length > 1 ? pluginIdWithVersion[1] : "*";
        commonDimension.put("pluginId", pluginId);
        commonDimension.put("pluginVersion", pluginVersion);
        commonDimension.put("timeCost", Long.valueOf(timeCost));
        // App-level dimensions are merged in only when the page and its App are both available.
        if (page != null && page.getApp() != null) {
            commonDimension.putAll(CommonUtils.getBasicAppMonitorData(page.getApp()));
        }
        // Sends one alarm per call, whose outcome is given by the success flag and whose
        // dimensions go as a JSON string.
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(success, "Triver", "DynamicPluginTotal", errorCode, errorMsg, commonDimension.toString());
    }

    /**
     * Maps a bridge name to the name used in monitoring; for any case not matched below, and on
     * any exception, the original apiName is returned.
     */
    private String resolveApiName(String apiName, JSONObject param) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("resolveApiName.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)Ljava/lang/String;",
                    new Object[]{this, apiName, param});
        }
        if (apiName != null && param != null) {
            try {
                if (TextUtils.equals(apiName, "pushWindow")) {
                    if (param.containsKey("param") && param.getJSONObject("param") != null) {
                        JSONObject params = param.getJSONObject("param");
                        // closeAllWindow is checked before closeCurrentWindow, so a push with both
                        // set is reported as reLaunch.
                        if (params.containsKey("closeAllWindow") && params.getBoolean("closeAllWindow")) {
                            return "reLaunch";
                        } else if (params.containsKey("closeCurrentWindow") && params.getBoolean("closeCurrentWindow")) {
                            return "redirectTo";
                        }
                    }
                } else if (TextUtils.equals(apiName, "switchTab")) {
                    // switchTab with recreate true is reported as reLaunch; otherwise it stays
                    // switchTab.
                    if (param.containsKey("recreate") && param.getBoolean("recreate")) {
                        return "reLaunch";
                    }
                } else if (TextUtils.equals(apiName, "internalAPI") && param.containsKey("method")) {
                    String realApiName = param.getString("method");
                    // internalAPI is reported by its method field, so {"method":"loadPlugin"} is
                    // reported as loadPlugin; an empty method keeps internalAPI.
                    return !TextUtils.isEmpty(realApiName) ? realApiName : apiName;
                }
            } catch (Exception e) {
                RVLogger.e("TRJsApiHandler", e);
            }
        }
        return apiName;
    }

    /**
     * Raises a success major-API alarm only for names on the monitor list; a null page sends a
     * null App.
     */
    private void monitorAPISuccess(Page page, String apiName, JSONObject args) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("monitorAPISuccess.(Lcom/alibaba/ariver/app/api/Page;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V",
                    new Object[]{this, page, apiName, args});
            return;
        }
        try {
            if (needMonitor(apiName)) {
                App app = page != null ? page.getApp() : null;
                RVProxy.get(ITriverAppMonitorProxy.class).commitMajorAPIAlarm(true, app, apiName, (String) null, (String) null, args);
            }
        } catch (Exception e) {
            RVLogger.e("TRJsApiHandler", e);
        }
    }

    /**
     * Failure counterpart of monitorAPISuccess, also passing the code and message text.
     */
    private void monitorAPIFail(Page page, String apiName, String code, String message, JSONObject args) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("monitorAPIFail.(Lcom/alibaba/ariver/app/api/Page;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V",
                    new Object[]{this, page, apiName, code, message, args});
            return;
        }
        try {
            if (needMonitor(apiName)) {
                App app = page != null ? page.getApp() : null;
                RVProxy.get(ITriverAppMonitorProxy.class).commitMajorAPIAlarm(false, app, apiName, code, message, args);
            }
        } catch (Exception e) {
            RVLogger.e("TRJsApiHandler", e);
        }
    }

    /**
     * Fallback list used when the remote config value is empty or not a valid JSON array; it
     * appends to mMonitorApiList, so that array must be created first.
     */
    private void initDefaultMonitorApiList() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initDefaultMonitorApiList.()V", new Object[]{this});
            return;
        }
        this.mMonitorApiList.add("chooseAddress");
        this.mMonitorApiList.add("addToCart");
        this.mMonitorApiList.add("favorShop");
        this.mMonitorApiList.add("checkShopFavoredStatus");
        this.mMonitorApiList.add("checkGoodsCollectedStatus");
        this.mMonitorApiList.add("unCollectGoods");
    }

    /**
     * Loads the list on first use and reuses it afterwards; if the config group itself is null the
     * list stays null, this returns false, and the next call tries again.
     */
    private boolean needMonitor(String apiName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("needMonitor.(Ljava/lang/String;)Z", new Object[]{this, apiName})).booleanValue();
        }
        if (this.mMonitorApiList == null) {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_important_config");
            if (configs != null) {
                String monitorAPIList = configs.get("monitorAPIList");
                if (!TextUtils.isEmpty(monitorAPIList)) {
                    try {
                        // A value such as ["addToCart","favorShop"] replaces the default list
                        // entirely rather than adding to it.
                        this.mMonitorApiList = JSON.parseArray(monitorAPIList);
                    } catch (Exception e) {
                        RVLogger.e("TRJsApiHandler", "parse monitorAPIList error, use default white list", e);
                        this.mMonitorApiList = new JSONArray();
                        initDefaultMonitorApiList();
                    }
                } else {
                    this.mMonitorApiList = new JSONArray();
                    initDefaultMonitorApiList();
                }
            }
        }
        JSONArray jSONArray = this.mMonitorApiList;
        if (jSONArray != null) {
            // Matching is exact and case-sensitive, against the name after resolveApiName.
            return jSONArray.contains(apiName);
        }
        return false;
    }

    /**
     * Runs the parent's version of an overridden method for $ipChange: the key's hash picks one of
     * the four super$ bridges, and an unknown key throws InstantReloadException.
     */
    public static Object ipc$super(TRJsApiHandler handler, String methodKey, Object... args) {
        try {
            switch (methodKey.hashCode()) {
                case -1440233350:
                    handler.super$setApp((App) args[0]);
                    return null;
                case 1062706249:
                    handler.super$handleMsgFromJs((String) args[0], (JSONObject) args[1], (SendToWorkerCallback) args[2],
                            (String) args[3], (Boolean) args[4]);
                    return null;
                case 1395986435:
                    handler.super$onApiCallback(((Number) args[0]).longValue(), (NativeCallContext) args[1],
                            (JSONObject) args[2], (Boolean) args[3]);
                    return null;
                case 1725884326:
                    handler.super$onApiCall(((Number) args[0]).longValue(), (NativeCallContext) args[1]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodKey, Integer.valueOf(methodKey.hashCode()),
                            "com/alibaba/triver/triver_worker/v8worker/jsi/TRJsApiHandler"));
            }
        } catch (Throwable undeclared$) {
            // Any Throwable from the parent call is rethrown unchanged instead of being wrapped.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast lets a checked Throwable pass through without being declared; the return
     * type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The super$ methods below exist so ipc$super, a static method, can reach the parent versions
     * that the overrides hide.
     */
    private void super$setApp(App app) {
        super.setApp(app);
    }

    private void super$handleMsgFromJs(String api, JSONObject param, SendToWorkerCallback callback, String pageId, boolean fromServer) {
        super.handleMsgFromJs(api, param, callback, pageId, fromServer);
    }

    private void super$onApiCallback(long startTs, NativeCallContext context, JSONObject result, boolean allowed) {
        super.onApiCallback(startTs, context, result, allowed);
    }

    private void super$onApiCall(long startTs, NativeCallContext context) {
        super.onApiCall(startTs, context);
    }
}
