/*
 * Reports mini-app telemetry to AppMonitor as success or failure alarms, counters, and dimension
 * and measure statistics. trackStat turns two JSON objects into dimension and measure sets,
 * registers the module and point pair, and commits one record. commitTriverLaunch and
 * commitTriverJSAPI build their dimensions through getDimensionValues and hand them to trackStat
 * under module "Triver". getDimensionValues reads a TriverLaunchPointer and falls back to the
 * current page's app model for versions, template and business type. Every public method wraps its
 * reporting work in a catch of Throwable and logs what it catches.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.android.alibaba.ip.runtime.IpChange;

public class TriverAppMonitorProxyImpl implements ITriverAppMonitorProxy {

    /**
     * Patch hook read at the top of every method: when a handler is set, the call and its
     * arguments go to it and the method's own body is skipped.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "TriverAppMonitorProxy";

    /**
     * On success only module, point and arg are committed; a failure also carries errorCode and
     * errorMsg. The log line below is written only in debuggable builds.
     */
    @Override
    public void trackAlarm(boolean success, String module, String monitorPoint, String errorCode, String errorMsg, String arg) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            Object[] objArr$ = {this, Boolean.valueOf(success), module, monitorPoint, errorCode, errorMsg, arg};
            ipChange$.ipc$dispatch("trackAlarm.(ZLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", objArr$);
            return;
        }
        try {
            if (success) {
                AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
            } else {
                AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorMsg);
            }
            if (CommonUtils.isApkDebug()) {
                RVLogger.d("TRMonitor", "AppMonitor.trackAlarm ----module:" + module + ", monitorPoint:" + monitorPoint + ", errorCode:" + errorCode + ",errorMsg:" + errorMsg + ",args:" + arg);
            }
        } catch (Throwable th) {
            RVLogger.e(TAG, th);
        }
    }

    @Override
    public void trackStat(String module, String monitorPoint, JSONObject dim, JSONObject mea) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            Object[] objArr$ = {this, module, monitorPoint, dim, mea};
            ipChange$.ipc$dispatch("trackStat.(Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;)V", objArr$);
            return;
        }
        try {
            // Nothing is sent unless dim has at least one key and mea is non-null; an empty mea
            // still passes and commits a record with no measures.
            if (dim != null && dim.size() >= 1 && mea != null) {
                DimensionSet dimensionSet = DimensionSet.create();
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                // Each dim key becomes both a declared dimension and a string value, so the two
                // sets hold the same keys; e.g. {"stage":"x"} declares stage with value "x".
                for (String key : dim.keySet()) {
                    dimensionSet.addDimension(new Dimension(key));
                    dimensionValueSet.setValue(key, dim.getString(key));
                }
                MeasureSet measureSet = MeasureSet.create();
                MeasureValueSet measureValueSet = MeasureValueSet.create();
                // Measures are read as doubles, so {"status":1} is committed as 1.0.
                for (String key2 : mea.keySet()) {
                    measureSet.addMeasure(new Measure(key2));
                    measureValueSet.setValue(key2, mea.getDoubleValue(key2));
                }
                String registerKey = module + monitorPoint;
                // Registration runs on every call, right before the commit, so the point's layout
                // is declared from this call's own keys.
                AppMonitor.register(module, monitorPoint, measureSet, dimensionSet, true);
                AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
                // Unlike trackAlarm, this log line is not limited to debug builds.
                RVLogger.d("TRMonitor", "AppMonitor.trackStat---- module:" + module + ", monitorPoint:" + monitorPoint + ", dim:" + dim.toString() + ",measure:" + mea.toString());
            }
        } catch (Throwable th) {
            RVLogger.e(TAG, th);
        }
    }

    /**
     * The int count is widened to double for the counter commit, e.g. 3 becomes 3.0, and is
     * recorded under the single dimension value dimensonK.
     */
    @Override
    public void trackCounter(String module, String monitorPoint, int count, String dimensonK) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            Object[] objArr$ = {this, module, monitorPoint, Integer.valueOf(count), dimensonK};
            ipChange$.ipc$dispatch("trackCounter.(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;)V", objArr$);
            return;
        }
        double k = (double) count;
        try {
            AppMonitor.Counter.commit(module, monitorPoint, dimensonK, k);
        } catch (Throwable th) {
            RVLogger.e(TAG, th);
        }
    }

    /**
     * Sends one Launch stat: the shared dimensions plus stage, with pointer.status as the only
     * measure. A null pointer fails inside getDimensionValues and, like other failures here, is
     * logged as a warning carrying only the exception message.
     */
    @Override
    public void commitTriverLaunch(TriverLaunchPointer pointer) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            Object[] objArr$ = {this, pointer};
            ipChange$.ipc$dispatch("commitTriverLaunch.(Lcom/alibaba/triver/kit/api/appmonitor/TriverLaunchPointer;)V", objArr$);
            return;
        }
        try {
            JSONObject dimension = getDimensionValues(pointer);
            dimension.put("stage", (Object) pointer.stage);
            JSONObject measure = new JSONObject();
            measure.put("status", (Object) pointer.status);
            trackStat("Triver", "Launch", dimension, measure);
        } catch (Throwable th) {
            RVLogger.w(TAG, th.getMessage());
        }
    }

    /**
     * Sends one API stat: the shared dimensions plus API name, status and error details. status is
     * written both as a dimension and as the sole measure.
     */
    @Override
    public void commitTriverJSAPI(TriverLaunchPointer pointer, String apiName, Double error, String errorMessage) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            Object[] objArr$ = {this, pointer, apiName, error, errorMessage};
            ipChange$.ipc$dispatch("commitTriverJSAPI.(Lcom/alibaba/triver/kit/api/appmonitor/TriverLaunchPointer;Ljava/lang/String;Ljava/lang/Double;Ljava/lang/String;)V", objArr$);
            return;
        }
        try {
            JSONObject dimension = getDimensionValues(pointer);
            dimension.put("apiName", (Object) apiName);
            dimension.put("status", (Object) pointer.status);
            dimension.put("error", (Object) error);
            dimension.put("errorMessage", (Object) errorMessage);
            JSONObject measure = new JSONObject();
            measure.put("status", (Object) pointer.status);
            trackStat("Triver", "API", dimension, measure);
        } catch (Throwable th) {
            RVLogger.w(TAG, th.getMessage());
        }
    }

    /**
     * Builds the dimension map for launch and API stats. Its fixed keys are always present:
     * bizType and subBizType start empty, and monitorTime and currentStage get defaults when
     * pointer.extra lacks them. pointer must be non-null.
     */
    private JSONObject getDimensionValues(TriverLaunchPointer pointer) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            Object[] objArr$ = {this, pointer};
            return (JSONObject) ipChange$.ipc$dispatch("getDimensionValues.(Lcom/alibaba/triver/kit/api/appmonitor/TriverLaunchPointer;)Lcom/alibaba/fastjson/JSONObject;", objArr$);
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("miniAppId", (Object) pointer.appId);
        jSONObject.put("miniAppPage", (Object) pointer.page);
        jSONObject.put("errorCode", (Object) pointer.errorCode);
        jSONObject.put("errorMsg", (Object) pointer.errorMsg);
        jSONObject.put("isFirstPage", (Object) pointer.isFirstPage);
        jSONObject.put("bizType", (Object) "");
        jSONObject.put("subBizType", (Object) "");
        jSONObject.put("miniSdkVersion", (Object) "1.0");
        // A null extra or a missing key gives the default; otherwise the stored object is put as
        // it is, whatever its type.
        if (pointer.extra == null || !pointer.extra.containsKey("monitorTime")) {
            jSONObject.put("monitorTime", (Object) 0.0d);
        } else {
            jSONObject.put("monitorTime", pointer.extra.get("monitorTime"));
        }
        if (pointer.extra == null || !pointer.extra.containsKey("currentStage")) {
            jSONObject.put("currentStage", (Object) "");
        } else {
            jSONObject.put("currentStage", pointer.extra.get("currentStage"));
        }
        // Versions and templateId start from the pointer, and each is replaced below only when it
        // is empty.
        String deployVersion = pointer.version;
        String developVersion = pointer.developerVersion;
        String templateId = pointer.templateId;
        // The fallback walks from the current page to its app, its scene params and the "appInfo"
        // model. A null at any step leaves the pointer's values in the map, possibly null.
        Page currentPage = AppLifecycleExtension.getCurrentPage();
        if (currentPage != null) {
            App currentApp = currentPage.getApp();
            if (currentApp != null) {
                if (currentApp.getSceneParams() != null) {
                    AppModel appModel = (AppModel) currentApp.getSceneParams().get("appInfo");
                    if (appModel != null) {
                        if (appModel.getExtendInfos() != null) {
                            // A missing integer key keeps its empty placeholder.
                            if (appModel.getExtendInfos().getInteger("bizType") != null) {
                                // The integer is stored in string form, e.g. 7 becomes "7".
                                jSONObject.put("bizType", (Object) appModel.getExtendInfos().getInteger("bizType").toString());
                            }
                            if (appModel.getExtendInfos().getInteger("subBizType") != null) {
                                jSONObject.put("subBizType", (Object) appModel.getExtendInfos().getInteger("subBizType").toString());
                            }
                        }
                        // TextUtils.isEmpty treats null and "" alike, so either takes the model's
                        // app version.
                        if (TextUtils.isEmpty(deployVersion)) {
                            deployVersion = appModel.getAppVersion();
                        }
                        if (TextUtils.isEmpty(developVersion) && appModel.getAppInfoModel() != null) {
                            developVersion = appModel.getAppInfoModel().getDeveloperVersion();
                        }
                        // The template id needs both the app info model and its template config;
                        // if either is null the pointer's value is kept.
                        if (TextUtils.isEmpty(templateId) && !(appModel.getAppInfoModel() == null || appModel.getAppInfoModel().getTemplateConfig() == null)) {
                            templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
                        }
                    }
                }
            }
        }
        jSONObject.put("deployVersion", (Object) deployVersion);
        jSONObject.put("developVersion", (Object) developVersion);
        jSONObject.put("templateId", (Object) templateId);
        return jSONObject;
    }
}
