/*
 * Launches data requests for a mini app when it starts. preLoad runs only at the data-prefetch
 * point. It turns the app's config array into chains of prefetch configs linked by
 * prefetchDepends, and sends each chain to the network executor. There, doPrefetchInternal builds
 * a type-specific prefetcher, uses the shared TriverDataPrefetchCache loading flag so one key is
 * not fetched twice at once, reports timing, stores successful results in the cache and on the
 * AppNode, and then runs the next config in the chain. When a first-page URL is given, the same
 * array is also filtered and rewritten into http and mtop request descriptions (cloud functions
 * become mtop) for the DataPreloadPoint extension.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.triver.permission.TBAccessToken;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.AbstractDataPrefetcher;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverCloudAppPrefetcher;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverCloudFuncPrefetcher;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverDataPrefetchResultMap;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverHttpPrefetcher;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverMtopPrefetcher;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverTopPrefetcher;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.point.DataPreloadPoint;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import mtopsdk.common.util.StringUtils;
import mtopsdk.xstate.XState;

/**
 * Preload job whose result type is DataPreloadResultModel; the scheduler identifies it by
 * getJobName and getResultClazz and calls preLoad with a parameter map.
 */
public class TriverDataPrefetchJob implements IPreloadJob<TriverDataPrefetchJob.DataPreloadResultModel>, Serializable  {

    /**
     * Static hook checked at the top of every method: when it is set, the call goes to its
     * ipc$dispatch with a signature string and an argument array starting with this, and that
     * value is returned instead of running the method body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Runs one config on the calling thread, then recurses into its nextPrefetchConfig only if
     * this one succeeded, so a failure anywhere skips the rest of that chain.
     */
    public void doPrefetchInternal(@NonNull TriverDataPrefetchConfig prefetchConfig, AppNode appNode, AppModel appModel,
                        Bundle startParams) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("doPrefetchInternal.(Lcom/alibaba/triver/kit/alibaba/prefetch/dataprefetch/TriverDataPrefetchConfig;Lcom/alibaba/ariver/app/AppNode;Lcom/alibaba/ariver/resource/api/models/AppModel;Landroid/os/Bundle;)V", new Object[]{this, prefetchConfig, appNode, appModel, startParams});
            return;

        }
        // Declared outside the try so the catch can clear the loading flag; it stays null if an
        // exception comes before getCacheKey, and then nothing is reset.
        String cacheKey = null;
        try {
            // Null when the type has no case in makeDataPrefetcher; a null type makes the switch
            // there throw NullPointerException, which lands in the catch below.
            ITriverDataPrefetcher dataPrefetcher = makeDataPrefetcher(prefetchConfig.type);
            if (dataPrefetcher == null) {
                RVLogger.w(TAG, "doPrefetch fail with prefetcher null, type = " + prefetchConfig.type);
                return;
            }

            // prepare
            dataPrefetcher.init(prefetchConfig.params, appNode, appModel, startParams);
            // Asked only after init, so the prefetcher can decide from the params and app data it
            // was given.
            boolean interceptPrefetch = dataPrefetcher.interceptPrefetch();
            if(interceptPrefetch){
                RVLogger.d(TAG, "doPrefetch fail, type = " + prefetchConfig.type + " is intercepted");
                return;
            }

            // check cache
            cacheKey = dataPrefetcher.getCacheKey();
            // A key already marked loading means another run for the same key is in flight, so
            // this one returns without a request; otherwise the key is marked before requesting so
            // later runs skip it.
            if (TriverDataPrefetchCache.getInstance().isCacheLoading(cacheKey)){// cache is loading
                return;
            } else {
                // mark cache loading
                TriverDataPrefetchCache.getInstance().setCacheStatus(cacheKey, true);
            }

            // do prefetch
            long start = System.currentTimeMillis();
            // Cost covers only doPrefetch, in milliseconds; a start of 1000 and an end of 1350
            // report 350.
            TriverDataPrefetchResult result = dataPrefetcher.doPrefetch();
            long cost = System.currentTimeMillis() - start;
            // Reported for every finished request, successful or not, before the result is
            // handled.
            monitorPrefetchRequest(appNode, result, prefetchConfig.type, cost);

            // save cache
            if (result != null && result.success) {// fetch success, save cache
                RVLogger.d(TAG, "doPrefetch success " + ", type = " + prefetchConfig.type + " cacheKey = " + cacheKey);
                // Reusability and validity time come from the prefetcher itself, so each type
                // decides how long its data may be served.
                TriverDataPrefetchCache.getInstance().saveCache(cacheKey, dataPrefetcher.isCacheReusable(), dataPrefetcher.getCacheValidTime(), result);

                // save into global data
                saveConfigResultToApp(prefetchConfig, appNode, result);

                // do next prefetch
                if (prefetchConfig.nextPrefetchConfig != null) {
                    // Same thread, same app objects; a chain A→B→C runs strictly in order and B
                    // never starts before A's result is cached.
                    doPrefetchInternal(prefetchConfig.nextPrefetchConfig, appNode, appModel, startParams);
                }
            } else {
                // reset loading state
                TriverDataPrefetchCache.getInstance().setCacheStatus(cacheKey, false);
                if (result == null) {
                    RVLogger.d(TAG, "doPrefetch fail " + ", type = " + prefetchConfig.type + " cacheKey = " + cacheKey
                            + " result = null");
                }else{
                    RVLogger.d(TAG, "doPrefetch fail " + ", type = " + prefetchConfig.type + " cacheKey = " + cacheKey
                            + " resp "+result.errorCode+" "+result.errorMsg);
                }
            }
        } catch(Exception e) {
            RVLogger.e(TAG, e.getMessage(), e);
            // Only a key that was reached could have been marked loading, so only then is there a
            // flag to clear.
            if (cacheKey != null) {
                // reset loading state
                TriverDataPrefetchCache.getInstance().setCacheStatus(cacheKey, false);
            }
        }
    }

    /**
     * Sends one alarm per request with app id, version, template id (when present), time cost and
     * type; success is true only for a non-null, successful result.
     */
    public void monitorPrefetchRequest(App app, TriverDataPrefetchResult result, TriverPrefetchType type, long timeCost){
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("monitorPrefetchRequest.(Lcom/alibaba/ariver/app/api/App;Lcom/alibaba/triver/kit/alibaba/prefetch/dataprefetch/TriverDataPrefetchResult;Lcom/alibaba/triver/kit/alibaba/prefetch/dataprefetch/TriverPrefetchType;J)V",new Object[]{this,app,result,type,timeCost});

            return;
        }
        try{
            JSONObject monitorJson = new JSONObject();
            if(app!=null){
                monitorJson.put("miniAppId",app.getAppId());
                // App may be null here; the app fields are then left out and the alarm still
                // carries time and type.
                monitorJson.put("miniAppVersion",app.getAppVersion());
                AppModel appModel = app.getData(AppModel.class);
                if(appModel!=null && appModel.getAppInfoModel()!=null){
                    TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
                    if(templateConfigModel!=null){
                        monitorJson.put("templateId",templateConfigModel.getTemplateId());
                    }
                }
            }
            monitorJson.put("timeCost",timeCost);
            // The type name gets a fixed prefix, so MTOP is sent as "TypeMTOP"; a null type throws
            // here and is caught below.
            monitorJson.put("prefetchType","Type"+type.name());
            // Error code and message are null when no result came back.
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(result != null && result.success,"Triver","dataPrefetchRequest",result != null ? result.errorCode : null,result != null ? result.errorMsg : null,monitorJson.toString());
        }catch(Exception e){
            RVLogger.e(TAG,"monitorPrefetchRequest",e);
        }
    }

    /**
     * Makes a successful result reachable from the app under its config id; configs without an id
     * are not stored.
     */
    private void saveConfigResultToApp(TriverDataPrefetchConfig prefetchConfig, AppNode appNode, TriverDataPrefetchResult result) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("saveConfigResultToApp.(Lcom/alibaba/triver/kit/alibaba/prefetch/dataprefetch/TriverDataPrefetchConfig;Lcom/alibaba/ariver/app/AppNode;Lcom/alibaba/triver/kit/alibaba/prefetch/dataprefetch/TriverDataPrefetchResult;)V", new Object[]{this, prefetchConfig, appNode, result});
            return;

        }
        if (prefetchConfig == null || TextUtils.isEmpty(prefetchConfig.id) || appNode == null
                || result == null || !result.success) {
            return;
        }

        // The map lives as data on the AppNode; a map is created on first use.
        TriverDataPrefetchResultMap resultMap = appNode.getData(TriverDataPrefetchResultMap.class);
        if (resultMap == null) {
            resultMap = new TriverDataPrefetchResultMap();
        }
        // A later result for the same id replaces the earlier one.
        resultMap.put(prefetchConfig.id, result);
        // Set back every time, which registers the map when it was just created.
        appNode.setData(TriverDataPrefetchResultMap.class, resultMap);
    }

    /**
     * Maps each supported type to a new prefetcher instance; each call returns a fresh object, so
     * no state is shared between runs.
     */
    private ITriverDataPrefetcher makeDataPrefetcher(TriverPrefetchType type) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((ITriverDataPrefetcher) $ipChange.ipc$dispatch("makeDataPrefetcher.(Lcom/alibaba/triver/kit/alibaba/prefetch/dataprefetch/TriverPrefetchType;)Lcom/alibaba/triver/kit/alibaba/prefetch/dataprefetch/ITriverDataPrefetcher;", new Object[]{this, type}));

        }
        AbstractDataPrefetcher dataPrefetcher = null;
        switch (type) {
            case CloudApplication:
                dataPrefetcher = new TriverCloudAppPrefetcher();
                break;
            case CloudFunction:
                dataPrefetcher = new TriverCloudFuncPrefetcher();
                break;
            case TOP:
                dataPrefetcher = new TriverTopPrefetcher();
                break;
            case MTOP:
                dataPrefetcher = new TriverMtopPrefetcher();
                break;
            case HTTP:
                dataPrefetcher = new TriverHttpPrefetcher();
                break;
            // Any other type gives null, and doPrefetchInternal logs and stops.
            default:
                break;
        }
        return dataPrefetcher;
    }

    /**
     * Log tag shared by every message of this job.
     */
    private static final String TAG = "TDataPrefetch.Job";

    @Override
    public String getJobName() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((String) $ipChange.ipc$dispatch("getJobName.()Ljava/lang/String;", new Object[]{this}));

        }
        // Name the preload scheduler knows this job by.
        return "triver-data-prefetch";
    }

    @Override
    public Class<DataPreloadResultModel> getResultClazz() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Class<DataPreloadResultModel>) $ipChange.ipc$dispatch("getResultClazz.()Ljava/lang/Class;", new Object[]{this}));

        }
        return DataPreloadResultModel.class;
    }

    /**
     * Runs on the normal executor; the network requests it starts are moved onto the network
     * executor by doPrefetch.
     */
    @PreloadThreadType(ExecutorType.NORMAL)
    @Override
    public DataPreloadResultModel preLoad(Map params, PreloadScheduler.PointType type) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((DataPreloadResultModel) $ipChange.ipc$dispatch("preLoad.(Ljava/util/Map;Lcom/alibaba/triver/kit/api/preload/core/PreloadScheduler$PointType;)Lcom/alibaba/triver/kit/alibaba/prefetch/dataprefetch/TriverDataPrefetchJob$DataPreloadResultModel;", new Object[]{this, params, type}));

        }
        try{
            // Any other preload point is ignored.
            if (type != PreloadScheduler.PointType.DATA_PREFETCH){
                return null;
            }
            RVLogger.d(TAG, "preLoad: method begin ");
            // Without the app model nothing can be configured, so null is returned.
            if(params==null||params.get("appInfo")==null){
                return null;
            }
            String firstPageUrl = null;
            if(params.get("url")!=null){
                firstPageUrl = params.get("url").toString();
            }
            // The token is unboxed directly, so a missing startToken throws, is caught below, and
            // null is returned.
            long startToken = (long)params.get("startToken");
            AppModel appModel = (AppModel) params.get("appInfo");
            Bundle startParams = (Bundle)params.get("startParams");
            AppNode appNode = (AppNode) params.get("appNode");

            // A global switch turns off both the cached prefetch and the preload hand-off.
            if (TriverDataPrefetchUtils.closeNewDataPrefetch()) {// do not do new data prefetch
                return null;
            }

            // check config
            JSONArray configJsonArray = TriverDataPrefetchUtils.getAvailableConfig(appModel);
            // Without an available config array there is nothing to prefetch or preload.
            if (configJsonArray != null) {
                // Null when prefetch is switched off for this app; the preload hand-off below
                // still runs in that case.
                List<TriverDataPrefetchConfig> configList = getPrefetchConfig(appModel, configJsonArray);
                if (configList != null) {
                    // Each root of a chain is queued on its own; this loop does not wait for any
                    // request.
                    for (TriverDataPrefetchConfig oneConfig : configList) {
                        doPrefetch(oneConfig, appNode, appModel, startParams);
                    }
                }

                //返回数据
                JSONArray preloadConfigs = configJsonArray;
                // The preload step works on the full config array, so neither the max count nor
                // the per-app switch used by getPrefetchConfig applies to it.
                if(firstPageUrl!=null){
                    DataPreloadResultModel dataPreloadResultModel = configProcessFilter(appModel,appModel.getPermissionModel(),preloadConfigs, startToken, startParams);
                    if(dataPreloadResultModel!=null){
                        List<JSONObject> jsonObjectList = dataPreloadResultModel.orgData;
                        if(jsonObjectList!=null&&!jsonObjectList.isEmpty()&&firstPageUrl!=null){
                            // The model is returned only when the extension accepts the list; an
                            // empty list or a rejection falls through to null.
                            boolean success = ExtensionPoint.as(DataPreloadPoint.class).create().onPreload(firstPageUrl,startToken, jsonObjectList);
                            if (success) {
                                return dataPreloadResultModel;
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            RVLogger.e(TAG,e.getMessage(),e);
        }
        // Null means nothing was handed off, whether by choice or after an error.
        return null;
    }

    /**
     * Moves one chain to the network executor so preLoad returns without waiting for any request.
     */
    private void doPrefetch(@NonNull TriverDataPrefetchConfig prefetchConfig, AppNode appNode, AppModel appModel,
                            Bundle startParams) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("doPrefetch.(Lcom/alibaba/triver/kit/alibaba/prefetch/dataprefetch/TriverDataPrefetchConfig;Lcom/alibaba/ariver/app/AppNode;Lcom/alibaba/ariver/resource/api/models/AppModel;Landroid/os/Bundle;)V", new Object[]{this, prefetchConfig, appNode, appModel, startParams});
            return;


        }
        ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
            @Override
            public void run() {
                doPrefetchInternal(prefetchConfig, appNode, appModel, startParams);
            }
        });
    }

    /**
     * Reads config entries up to the max count and links dependents behind their parent. For a (id
     * a), b (depends a) and c (depends a): b becomes a.next; for c the walk goes from a to b,
     * b.next is empty, so c becomes b.next. The result is the root list [a] and the chain a→b→c.
     */
    private List<TriverDataPrefetchConfig> getPrefetchConfig(AppModel appModel, JSONArray configJsonArray) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((List<TriverDataPrefetchConfig>) $ipChange.ipc$dispatch("getPrefetchConfig.(Lcom/alibaba/ariver/resource/api/models/AppModel;Lcom/alibaba/fastjson/JSONArray;)Ljava/util/List;", new Object[]{this, appModel, configJsonArray}));

        }
        // Null here stops the cached prefetch for this app only.
        if (TriverDataPrefetchUtils.isDataPrefetchClose(appModel)) {
            RVLogger.d(TAG, "data prefetch is off with config");
            return null;
        }

        List<TriverDataPrefetchConfig> resultConfig = new ArrayList<>();
        Map<String, TriverDataPrefetchConfig> configMap = new HashMap<>();
        List<TriverDataPrefetchConfig> dependConfig = new ArrayList<>();

        if (configJsonArray != null) {
            for (int i = 0; i < configJsonArray.size(); i++) {

                // only max count
                if (i >= TriverDataPrefetchUtils.getMaxPrefetchCount()) {
                    RVLogger.d(TAG, "data prefetch stops while meets max count = " + i);
                    break;
                }

                TriverDataPrefetchConfig prefetchConfig = new TriverDataPrefetchConfig();
                JSONObject configJson = configJsonArray.getJSONObject(i);
                prefetchConfig.id = configJson.getString("id");
                prefetchConfig.prefetchDepends = configJson.getString("prefetchDepends");
                prefetchConfig.type = TriverPrefetchType.from(configJson.getString("type"));
                prefetchConfig.params = configJson.getJSONObject("params");

                if (!TextUtils.isEmpty(prefetchConfig.id)) {
                    // Configs without an id can't be a parent; with duplicate ids the later entry
                    // wins, so dependents attach to it.
                    configMap.put(prefetchConfig.id, prefetchConfig);
                }
                // Only configs naming a parent are linked in the second pass; all configs first go
                // into the root list.
                if (!TextUtils.isEmpty(prefetchConfig.prefetchDepends)) {
                    dependConfig.add(prefetchConfig);
                }

                resultConfig.add(prefetchConfig);
            }

            // confirm prefetch tree
            for (TriverDataPrefetchConfig prefetchConfig : dependConfig) {
                if (!TextUtils.isEmpty(prefetchConfig.prefetchDepends)) {
                    // An unknown parent id leaves the config in the root list, so it runs on its
                    // own.
                    TriverDataPrefetchConfig parentConfig = configMap.get(prefetchConfig.prefetchDepends);
                    // append after the configs already chained behind the parent
                    for (int n = 0; parentConfig != null && parentConfig.nextPrefetchConfig != null && n < dependConfig.size(); n++) {
                        parentConfig = parentConfig.nextPrefetchConfig;
                    }
                    if (parentConfig != null && parentConfig.nextPrefetchConfig == null) {
                        parentConfig.nextPrefetchConfig = prefetchConfig;
                        // Once attached, the config runs only through its parent's chain and not a
                        // second time as a root.
                        resultConfig.remove(prefetchConfig);
                    }
                }
            }
        }
        return resultConfig;
    }

    /**
     * Inner class, so each instance holds its enclosing job; both maps are created on first use
     * and keyed by name, and orgData holds the request descriptions built by configProcessFilter.
     */
    public class DataPreloadResultModel implements Serializable {
        public transient volatile IpChange $ipChange;
        public Map<String,DataPreloadResultItemModel> successConfig;
        public Map<String,DataPreloadResultItemModel> invalidateConfig;
        public List<JSONObject> orgData;

        public void addSuccessConfig(String name,String type,boolean hit){
            if(null!=$ipChange&&$ipChange instanceof IpChange){
                $ipChange.ipc$dispatch("addSuccessConfig.(Ljava/lang/String;Ljava/lang/String;Z)V",new Object[]{this,name,type,hit});

                return ;
            }
            if(successConfig == null){
                successConfig = new HashMap<>();
            }
            // A second entry with the same name replaces the first.
            successConfig.put(name,new DataPreloadResultItemModel(name,type,hit));
        }

        public void addInvalidateConfig(String name,String type,String msg){
            if(null!=$ipChange&&$ipChange instanceof IpChange){
                $ipChange.ipc$dispatch("addInvalidateConfig.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,name,type,msg});

                return ;
            }
            if(invalidateConfig == null){
                invalidateConfig = new HashMap<>();
            }
            invalidateConfig.put(name,new DataPreloadResultItemModel(name,type,msg));
        }

        /**
         * Moves the entry stored under the given key from the success map to the invalidate map,
         * storing msg as its error code; it does nothing when the map or the entry is missing.
         */
        public void moveSuccessConfig2Invalidate(String type,String msg){
            if(null!=$ipChange&&$ipChange instanceof IpChange){
                $ipChange.ipc$dispatch("moveSuccessConfig2Invalidate.(Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,type,msg});

                return ;
            }
            if(successConfig==null){
                return;
            }
            DataPreloadResultItemModel remove = successConfig.remove(type);
            if(remove==null){
                return;
            }
            if(invalidateConfig == null){
                invalidateConfig = new HashMap<>();
            }
            remove.errorCode = msg;
            invalidateConfig.put(type,remove);
        }

    }
    /**
     * One reported config: the errorCode constructor is used for rejected configs and the hit
     * constructor for successful ones.
     */
    public class DataPreloadResultItemModel implements Serializable {

        public transient volatile IpChange $ipChange;
        public String type;
        public String name;
        public String errorCode;
        public boolean hit = false;

        public DataPreloadResultItemModel(String name, String type, String errorCode){
            this.type=type;
            this.name=name;
            this.errorCode = errorCode;
        }
        public DataPreloadResultItemModel(String name, String type,boolean hit){
            this.type=type;
            this.name=name;
            this.hit = hit;
        }
        public void setHit(boolean hit){
            if(null!=$ipChange&&$ipChange instanceof IpChange){
                $ipChange.ipc$dispatch("setHit.(Z)V",new Object[]{this,hit});

                return;
            }
            this.hit = hit;
        }
    }

    /**
     * Builds the preload list from the raw configs. http entries are checked against the valid
     * domains only when a permission model exists, and mtop entries are rewritten with headers.
     * cloudFunc entries are first turned into mtop and then rewritten, while other types are
     * dropped. The returned model is never null, though orgData may be empty.
     */
    private DataPreloadResultModel configProcessFilter(AppModel appModel,PermissionModel permissionModel, JSONArray needPreloads, long token, Bundle startParams) {
        if(null != $ipChange && $ipChange  instanceof IpChange){
            return ((DataPreloadResultModel)$ipChange.ipc$dispatch("configProcessFilter.(Lcom/alibaba/ariver/resource/api/models/AppModel;Lcom/alibaba/ariver/resource/api/models/PermissionModel;Lcom/alibaba/fastjson/JSONArray;JLandroid/os/Bundle;)Lcom/alibaba/triver/kit/alibaba/prefetch/dataprefetch/TriverDataPrefetchJob$DataPreloadResultModel;",new Object[]{this,appModel,permissionModel,needPreloads,token,startParams}));

        }
        DataPreloadResultModel returnData = new DataPreloadResultModel();
        boolean hasCheckHttpPermission = (permissionModel != null);
        List<JSONObject> returnDatas = new ArrayList<>();
        for (Object json : needPreloads) {
            if (json == null) {
                continue;
            }
            // The cast sits outside the try, so an element that is not a JSONObject throws out to
            // preLoad's catch.
            JSONObject jsonObject = (JSONObject)json;
            try {
                // The type is read through the utils helper, not from the raw "type" field used by
                // getPrefetchConfig.
                final String preloadType = TriverDataPrefetchUtils.getPreloadType(jsonObject);

                if ("http".equals(preloadType)) {
                    if (hasCheckHttpPermission && !hasHttpPermission(permissionModel.getValidDomains(), jsonObject, returnData)) {
                        continue;
                    }
                } else if ("mtop".equals(preloadType)) {
                    //对mtop的请求进行加工
                    jsonObject = transMtopConfig(appModel, jsonObject, token, startParams);
                    if (jsonObject == null) {
                        continue;
                    }
                } else if ("cloudFunc".equals(preloadType)) {
                    jsonObject = transCloudFuncConfig(jsonObject);
                    if (jsonObject == null) {
                        continue;
                    }
                    jsonObject = transMtopConfig(appModel, jsonObject, token, startParams);
                    if (jsonObject == null) {
                        continue;
                    }
                } else {
                    // Types other than http, mtop and cloudFunc are not preloaded.
                    continue;
                }
            } catch (Exception e) {
                // A failure in one entry drops only that entry; the loop continues with the next.
                RVLogger.e("DataPreloadJob", "preload config merge error", e);
                continue;
            }
            // Every accepted entry is tagged with the same trigger and bizCode before it is added.
            jsonObject.put("trigger", "triver");
            jsonObject.put("bizCode","miniApp");
            returnDatas.add(jsonObject);
        }
        returnData.orgData = returnDatas;
        return returnData;
    }

    /**
     * True when the request url matches one of the valid domains. Only a domain mismatch is
     * recorded as NO_PERMISSION, keyed by the url; an empty domain set or a missing url returns
     * false without a record.
     */
    private boolean hasHttpPermission(Set<String> validDomains, @NonNull JSONObject preloadConfig,DataPreloadResultModel returnData) {
        if (null!=$ipChange&&$ipChange instanceof IpChange){
            return ((boolean)$ipChange.ipc$dispatch("hasHttpPermission.(Ljava/util/Set;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/triver/kit/alibaba/prefetch/dataprefetch/TriverDataPrefetchJob$DataPreloadResultModel;)Z",new Object[]{this, validDomains,preloadConfig,returnData}));

        }
        if (validDomains == null || validDomains.isEmpty()) {
            return false;
        }

        if(preloadConfig.getJSONObject("params")==null){
            return false;
        }
        String url = preloadConfig.getJSONObject("params").getString("url");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        for (String domain : validDomains) {
            // Each domain is used as a regex fragment anchored at the start of the url, and the
            // lookahead requires an optional port and then /, ?, # or the end. A domain d matches
            // "d:8080/x" but not "dx/". The second test lets the parsed host match the domain as a
            // whole.
            Pattern pattern = Pattern.compile("(?:" + domain + ")(?=(?::\\d+)?(?:[/?#]|$))");
            if (pattern.matcher(url).lookingAt()
                    || (host != null && Pattern.compile(domain).matcher(host).matches())){
                return true;
            }
        }
        returnData.addInvalidateConfig(url,"http","NO_PERMISSION");
        return false;
    }

    /**
     * Edits the config's params in place and returns the same object. It returns null when there
     * is no app model or params, or when the generated header map is empty, and the caller then
     * drops the entry.
     */
    private JSONObject transMtopConfig(AppModel appModel, @NonNull JSONObject jsonObject, long token, Bundle startParams) {
        if (null!=$ipChange&&$ipChange instanceof IpChange){
            return ((JSONObject)$ipChange.ipc$dispatch("transMtopConfig.(Lcom/alibaba/ariver/resource/api/models/AppModel;Lcom/alibaba/fastjson/JSONObject;JLandroid/os/Bundle;)Lcom/alibaba/fastjson/JSONObject;",new Object[]{this, appModel,jsonObject,token,startParams}));

        }
        if(appModel==null){
            return null;
        }
        JSONObject params = jsonObject.getJSONObject("params");
        if(params==null){
            return null;
        }
        Map<String, String> mtopHeaders = MtopHeadUtils.genMtopHead(null, appModel, null);
        if(mtopHeaders.isEmpty()){
            return null;
        }

        AppManager appManager = RVProxy.get(AppManager.class);
        // Looks for the running app by start token; if there is none, a temporary AppNode is built
        // from the app id and start params, only so the permission key can be formed.
        App app = appManager.findAppByToken(token);
        boolean needExitApp = false;
        if(app==null){
            app = new AppNode(appManager);
            app.init(appModel.getAppId(),startParams,new Bundle());
            needExitApp = true;
        }

        // The key is read from storage under the app id, and its name comes from the permission
        // key built from the app key plus "token".
        String v0AccessToken = RVProxy.get(KVStorageProxy.class).getString(appModel.getAppId(), TRVOpenAuthHelper.buildPermissionKey(app, appModel.getAppInfoModel().getAppKey()+"token"));
        if(!TextUtils.isEmpty(v0AccessToken)){
            TBAccessToken accessToken = new TBAccessToken(v0AccessToken);
            // Header value has the form "openappkey=<appKey>;accesstoken=<token>".
            mtopHeaders.put("x-extdata", String.format("openappkey=%s;accesstoken=%s", appModel.getAppInfoModel().getAppKey(), accessToken.accessToken));
            mtopHeaders.put(MtopHeadUtils.KEY_ACT, accessToken.accessToken);
            // Also stores the token in XState under "INNER" joined with the app key.
            XState.setValue(StringUtils.concatStr("INNER", appModel.getAppInfoModel().getAppKey()), "accessToken", accessToken.accessToken);
        }

        JSONObject existHeader = params.getJSONObject("headers");
        String appKey = appModel.getAppInfoModel().getAppKey();
        // Existing headers are kept, but generated headers overwrite any with the same name.
        if(existHeader!=null){
            existHeader.putAll(mtopHeaders);
        }else{
            params.put("headers", mtopHeaders);
        }
        // openAppKey is added only when the app has a permission model; the other app key fields
        // are always set.
        if (appModel.getPermissionModel() != null) {
            params.put("openAppKey", appKey);
        }
        params.put("miniAppkey",appKey);
        params.put("requestAppkey",appKey);
        params.put("openBizCode","mini-app");
        params.put("openBizData",mtopHeaders.get("x-open-biz-data"));
        // The request host depends on the app group reported by the environment proxy.
        if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            params.put("customHost", "guide-acs4miniapp-inner.m.taobao.com");
        } else {
            params.put("customHost", "acs4baichuan.m.taobao.com");
        }
        // Response type defaults to originaljson; an existing type is left as set.
        JSONObject extParams = params.getJSONObject("extParams");
        if(extParams==null){
            extParams=new JSONObject();
            extParams.put("type","originaljson");
            params.put("extParams",extParams);
        }else if(extParams.getString("type")==null){
            extParams.put("type","originaljson");
        }

        // Exits the temporary app on the idle executor after the config is built; an app that was
        // found by token is left running.
        if(needExitApp){
            // the temporary app was only created to build the permission key
            App tempApp = app;
            ExecutorUtils.execute(ExecutorType.IDLE, new Runnable() {
                @Override
                public void run() {
                    tempApp.exit();
                }
            });
        }

        return jsonObject;
    }

    /**
     * Builds a new mtop config that calls the cloud-function invoke API. Name "shop" with handler
     * "list" gives alias "shop.list" and apiParams with fcName "shop" and handler "list". It
     * returns null without both; the caller then passes the result through transMtopConfig.
     */
    private JSONObject transCloudFuncConfig(@NonNull JSONObject jsonObject) {
        if (null!=$ipChange&&$ipChange instanceof IpChange){
            return ((JSONObject)$ipChange.ipc$dispatch("transCloudFuncConfig.(Lcom/alibaba/fastjson/JSONObject;)Lcom/alibaba/fastjson/JSONObject;",new Object[]{this, jsonObject}));

        }
        JSONObject params = jsonObject.getJSONObject("params");
        if(params==null){
            return null;
        }
        String name = params.getString("name");
        String handler = params.getString("handler");
        if(TextUtils.isEmpty(name)||TextUtils.isEmpty(handler)){
            return null;
        }
        String timeout = params.getString("timeout");
        String env = params.getString("env");
        Object data = params.get("data");

        JSONObject apiParam = new JSONObject();
        apiParam.put("handler",handler);
        apiParam.put("fcName",name);
        if(data==null){
            // A missing data value is sent as the string "null", and any other value as its
            // toString.
            apiParam.put("data","null");
        }else{
            apiParam.put("data",data.toString());
        }
        JSONObject protocol = new JSONObject();
        protocol.put("mc-env",env);
        protocol.put("Content-Type","application/json");
        protocol.put("mc-timestamp",System.currentTimeMillis());
        // Protocols go in as a JSON string holding env, content type and the current time, and are
        // listed in mtopIgnore below.
        apiParam.put("protocols",protocol.toJSONString());


        JSONObject mtopJsonObjct = new JSONObject();
        mtopJsonObjct.put("type","mtop");
        mtopJsonObjct.put("version","1");

        JSONObject mtopParams = new JSONObject();
        mtopParams.put("api","mtop.miniapp.cloud.invoke.fc");
        mtopParams.put("version","1.0");
        mtopParams.put("requestType","get");
        // Timeout is copied as read from params and may be null.
        mtopParams.put("timeout",timeout);
        mtopParams.put("apiParams",apiParam);
        JSONArray mtopIgnore = new JSONArray();
        mtopIgnore.add("protocols");
        mtopParams.put("mtopIgnore", mtopIgnore);

        mtopJsonObjct.put("params",mtopParams);
        mtopJsonObjct.put("alias",name+"."+handler);

        return mtopJsonObjct;
    }

}
