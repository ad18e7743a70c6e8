/*
 * Answers a UPP request from locally cached scheme material when every requested scheme can be
 * filled from the cache, and otherwise falls through to the parent's network request. execute
 * reads the cached scheme map from the store held by UppProtocolImpl and asks
 * filterCachedSchemeMapWithSchemeMap to rebuild each requested scheme from cached material. On a
 * full hit, execute hands the callback a result of the form {schemeMap: ...} and makes no network
 * call. isValidMaterial judges each material's freshness against the store's last service success
 * time, and makeSchemeInfoWithCachedMaterialMap shapes each scheme's result. Every hit, and every
 * miss that had a cache, is recorded on a tracker forked for this instance and committed as a UT
 * event.
 */
package com.taobao.android.behavir.cache;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.network.ICacheableUCPRequest;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.UCPServerConfig;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.upp.UppProtocolImpl;

import java.util.Map;
import java.util.Set;

public class UppMTopRequestOrCacheWrapper extends UppMTopRequest {
    public static transient volatile IpChange $ipChange;
    /**
     * Request whose scheme map decides which schemes must be found in the cache; it is also given
     * to the parent constructor for the network path.
     */
    private final ICacheableUCPRequest mRequestParams;
    /**
     * Read on every execute for the config name that goes into the UT event and into each served
     * algParams, so it must not be null.
     */
    private ContextImpl mContext;
    /**
     * Forked once in the constructor; its trace id is written into served algParams, and hit or
     * miss traces are added to it.
     */
    private IUcpTracker mTracker;

    /**
     * Stands in when execute receives a null callback, so later start, success and error calls
     * need no null checks; its methods run nothing unless $ipChange is set.
     */
    public static class EmptyCallback implements UppMTopRequestCallback {
        public static transient volatile IpChange $ipChange;

        private EmptyCallback() {
        }

        @Override
        public void start() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return;
            }
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
        }

        @Override
        public void success(JSONObject result) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return;
            }
            ipChange.ipc$dispatch("success.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, result});
        }

        @Override
        public void error(String errcode, String errMsg) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return;
            }
            ipChange.ipc$dispatch("error.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errcode, errMsg});
        }
    }

    public UppMTopRequestOrCacheWrapper(ICacheableUCPRequest params, ContextImpl context) {
        super(params);
        this.mRequestParams = params;
        this.mContext = context;
        this.mTracker = UppUtils.getTrack(this.mContext).fork();
    }

    @Override
    public void execute(boolean needAuth, @Nullable final Map<String, String> ext, final boolean async, final UppMTopRequest.UppMTopRequestCallback requestCallback) {
        UppMTopRequestCallback originalCallback;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (requestCallback != null) {
                originalCallback = requestCallback;
            } else {
                originalCallback = new EmptyCallback();
            }
            // finalResult and mIdMap are filled by the filter as it goes; when the filter fails,
            // the partial contents are simply dropped.
            JSONObject cacheSchemeMap = UppProtocolImpl.getInstanceImpl().getUppStore().getCachedSchemeMap();
            JSONObject finalResult = new JSONObject();
            JSONObject mIdMap = new JSONObject();
            String usedCacheConfigName = this.mContext.getConfig().getConfigName();
            // A hit needs the filter to accept every requested scheme and the assembled result to
            // be a valid object; mIdMap then maps each scheme key to the material id served.
            if (filterCachedSchemeMapWithSchemeMap(this.mRequestParams.getSchemeMap(), cacheSchemeMap, finalResult, mIdMap)
                    && JSONUtils.isValidJSONObject(finalResult)) {
                reportLogWithInfo(true, mIdMap, this.mTracker, usedCacheConfigName);
                JSONObject result = JSONUtils.buildObject("schemeMap", finalResult);
                originalCallback.success(result);
                return;
            }
            // A miss is traced only when a valid cache existed; with no usable cached map, the
            // request goes to the network without a report.
            if (JSONUtils.isValidJSONObject(cacheSchemeMap)) {
                reportLogWithInfo(false, null, this.mTracker, usedCacheConfigName);
            }
            final UppMTopRequestCallback uppMTopRequestCallback = originalCallback;
            // The wrapper forwards start, success and error to the caller's callback unchanged,
            // and after a success also calls the hook a with the same result.
            super.execute(needAuth, ext, async, new UppMTopRequestCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void start() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        uppMTopRequestCallback.start();
                        return;
                    }
                    ipChange.ipc$dispatch("start.()V", new Object[]{this});
                }

                @Override
                public void success(JSONObject result) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        uppMTopRequestCallback.success(result);
                        a(result);
                        return;
                    }
                    ipChange.ipc$dispatch("success.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, result});
                }

                @Override
                public void error(String errcode, String errMsg) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        uppMTopRequestCallback.error(errcode, errMsg);
                        return;
                    }
                    ipChange.ipc$dispatch("error.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errcode, errMsg});
                }

                // Hook after a network success; does nothing unless patched
                private void a(JSONObject result) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, result});
                }
            });
        } else {
            // With a patch installed, the whole call, including the null-callback substitution, is
            // handed to it by signature.
            ipChange.ipc$dispatch("execute.(ZLjava/util/Map;ZLcom/taobao/android/behavir/network/UppMTopRequest$UppMTopRequestCallback;)V", new Object[]{this, new Boolean(needAuth), ext, new Boolean(async), requestCallback});
        }
    }

    /**
     * Records one cache outcome in two sinks: a tracker trace under UCP_POP (PASS with popHitCache
     * on a hit, WARNING with popNotHitCache on a miss) and a UT event popCacheResult carrying the
     * config name. A non-null mIdMap is sent as both the trace data and the event data; a null one
     * is replaced by two separate empty objects.
     */
    private void reportLogWithInfo(boolean hit, JSONObject mIdMap, IUcpTracker tracker, String usedCacheConfig) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            JSONObject ut = mIdMap != null ? mIdMap : new JSONObject();
            TrackerCode name = TrackerCode.PASS;
            JSONObject track = mIdMap != null ? mIdMap : new JSONObject();
            String result;
            String message;
            String type;
            if (!hit) {
                name = TrackerCode.WARNING;
                type = "popNotHitCache";
                message = "未命中缓存";
                result = "notHit";
            } else {
                type = "popHitCache";
                message = "命中缓存";
                result = "hit";
            }
            TrackUtils.from(tracker).addTrace(name, "UCP_POP", type, message, track);
            UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "popCacheResult", result, usedCacheConfig, ut);
            return;
        }
        ipChange.ipc$dispatch("reportLogWithInfo.(ZLcom/alibaba/fastjson/JSONObject;Lcom/taobao/android/ucp/track/IUcpTracker;Ljava/lang/String;)V", new Object[]{this, new Boolean(hit), mIdMap, tracker, usedCacheConfig});
    }

    // Builds the result from the cache; true only when every requested scheme can be served from it
    private boolean filterCachedSchemeMapWithSchemeMap(JSONObject schemeMap, JSONObject cachedSchemeMap, JSONObject pickedCacheResult, JSONObject mIdMap) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("filterCachedSchemeMapWithSchemeMap.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;)Z", new Object[]{this, schemeMap, cachedSchemeMap, pickedCacheResult, mIdMap})).booleanValue();
        } else if (!UCPServerConfig.getInstance().enablePerfOptimize) {
            LogUtils.d("ucp", "UppMTopRequestOrCacheWrapper", "Performance optimize not enable");
            return false;
        } else {
            JSONObject mutableSchemeMap = (JSONObject) schemeMap.clone();
            // A missing or invalid map on either side counts as a miss.
            if (!JSONUtils.isValidJSONObject(cachedSchemeMap) || !JSONUtils.isValidJSONObject(mutableSchemeMap)) {
                return false;
            }
            Set<String> keys = cachedSchemeMap.getInnerMap().keySet();
            Set<String> schemeKey = schemeMap.getInnerMap().keySet();
            // Every requested key needs a cache entry; for example, request keys {A, B} against
            // cache keys {A, C} fail here before any material is examined.
            if (!keys.containsAll(schemeKey)) {
                return false;
            }
            int hitCount = 0;
            // Taken once, so every material in this call is judged against the same instant.
            long now = System.currentTimeMillis();
            // Each requested scheme either adds exactly one hit or returns false at once; entries
            // already put into pickedCacheResult and mIdMap remain, and the caller discards them.
            for (String key : schemeKey) {
                JSONObject scheme = schemeMap.getJSONObject(key);
                JSONArray materialPriorityList = null;
                JSONObject ext = scheme.getJSONObject("ext");
                if (JSONUtils.isValidJSONObject(ext)) {
                    materialPriorityList = ext.getJSONArray("materialPriorityList");
                }
                JSONArray bizList = scheme.getJSONArray("bizList");
                // Without a priority list, the default is the first material of the first biz
                // entry, which must exist and be fresh in the cache.
                if (!JSONUtils.isValidJSONArray(materialPriorityList)) {
                    if (!JSONUtils.isValidJSONArray(bizList)) {
                        return false;
                    }
                    JSONArray bizSchemeList = bizList.getJSONObject(0).getJSONArray("materialSchemeList");
                    if (!JSONUtils.isValidJSONArray(bizSchemeList)) {
                        return false;
                    }
                    String defaultMaterialNumId = bizSchemeList.getJSONObject(0).getString("materialNumId");
                    JSONObject defaultSchemeInfo = makeDefaultSchemeInfo(scheme, bizList, now, cachedSchemeMap, key);
                    if (!JSONUtils.isValidJSONObject(defaultSchemeInfo)) {
                        return false;
                    }
                    pickedCacheResult.putAll(defaultSchemeInfo);
                    mIdMap.put(key, defaultMaterialNumId);
                    hitCount++;
                } else {
                    // Priority path: for each id in priority order, scan the biz entries that have
                    // no invalidReason and have a non-empty materialSchemeList, looking for a
                    // material with that id; the first match wins.
                    boolean hit = false;
                    JSONArray schemeList = null;
                    for (int i = 0; i < materialPriorityList.size(); i++) {
                        if (!JSONUtils.isValidJSONArray(bizList)) {
                            return false;
                        }
                        String materialNumId = materialPriorityList.getString(i);
                        int j = 0;
                        while (true) {
                            if (j >= bizList.size()) {
                                break;
                            }
                            JSONObject bizScheme = bizList.getJSONObject(j);
                            // A biz entry with any non-empty invalidReason is skipped for priority
                            // matching.
                            if (!TextUtils.isEmpty(bizScheme.getString("invalidReason"))) {
                                j++;
                            } else {
                                schemeList = bizScheme.getJSONArray("materialSchemeList");
                                if (!JSONUtils.isValidJSONArray(schemeList)) {
                                    j++;
                                } else {
                                    JSONObject algParams = bizScheme.getJSONObject("algParams");
                                    for (int k = 0; k < schemeList.size(); k++) {
                                        JSONObject scheme2 = schemeList.getJSONObject(k);
                                        String checkMaterialId = scheme2.getString("materialNumId");
                                        if (materialNumId.equals(checkMaterialId)) {
                                            JSONObject materialMap = cachedSchemeMap.getJSONObject(key);
                                            JSONObject cacheMaterialInfo = materialMap.getJSONObject(checkMaterialId);
                                            // A matched but missing or expired cached material
                                            // fails the whole lookup instead of trying the next
                                            // priority; for example, priorities [m1, m2] with m1
                                            // matched but expired return false even if m2 is
                                            // fresh.
                                            if (!isValidMaterial(checkMaterialId, now, materialMap)) {
                                                return false;
                                            }
                                            JSONObject schemeInfoObj = makeSchemeInfoWithCachedMaterialMap(cacheMaterialInfo, key, scheme, bizScheme, algParams, scheme2);
                                            pickedCacheResult.putAll(schemeInfoObj);
                                            mIdMap.put(key, checkMaterialId);
                                            hitCount++;
                                            // The hit flag carries this break out through the biz
                                            // loop and then the priority loop.
                                            hit = true;
                                            break;
                                        }
                                    }
                                    if (hit) {
                                        break;
                                    }
                                    j++;
                                }
                            }
                        }
                        if (hit) {
                            break;
                        }
                    }
                    // No priority id matched a usable biz entry, so fall back to the default
                    // material of the first biz entry; that entry is not checked for
                    // invalidReason.
                    if (!hit) {
                        JSONObject defaultSchemeInfo2 = makeDefaultSchemeInfo(scheme, bizList, now, cachedSchemeMap, key);
                        if (!JSONUtils.isValidJSONObject(defaultSchemeInfo2)) {
                            return false;
                        }
                        // makeDefaultSchemeInfo has already succeeded, so this path is known to
                        // exist and to hold a material list.
                        String defaultMaterialNumId2 = bizList.getJSONObject(0).getJSONArray("materialSchemeList").getJSONObject(0).getString("materialNumId");
                        pickedCacheResult.putAll(defaultSchemeInfo2);
                        mIdMap.put(key, defaultMaterialNumId2);
                        hitCount++;
                    }
                }
            }
            // Each iteration that finishes adds exactly one hit, so this holds whenever the loop
            // runs to the end.
            if (hitCount == schemeMap.size()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Builds the result for the first material of the first biz entry. It returns null when that
     * entry has no material list or the material is absent or expired, and callers treat null as a
     * miss. bizList must be non-empty.
     */
    private JSONObject makeDefaultSchemeInfo(JSONObject scheme, JSONArray bizList, long now, JSONObject cachedSchemeMap, String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSONObject) ipChange.ipc$dispatch("makeDefaultSchemeInfo.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONArray;JLcom/alibaba/fastjson/JSONObject;Ljava/lang/String;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, scheme, bizList, new Long(now), cachedSchemeMap, key});
        }
        JSONArray bizSchemeList = bizList.getJSONObject(0).getJSONArray("materialSchemeList");
        if (!JSONUtils.isValidJSONArray(bizSchemeList)) {
            return null;
        }
        String defaultMaterialNumId = bizSchemeList.getJSONObject(0).getString("materialNumId");
        JSONObject materialMap = cachedSchemeMap.getJSONObject(key);
        if (!isValidMaterial(defaultMaterialNumId, now, materialMap)) {
            return null;
        }
        JSONObject cacheMaterialInfo = materialMap.getJSONObject(defaultMaterialNumId);
        JSONObject bizScheme = bizList.getJSONObject(0);
        return makeSchemeInfoWithCachedMaterialMap(cacheMaterialInfo, key, scheme, bizScheme, bizScheme.getJSONObject("algParams"), bizSchemeList.getJSONObject(0));
    }

    /**
     * Returns {key: copy of scheme} whose bizList is replaced by a single biz entry: a copy of biz
     * carrying the cached actualResult, merged algParams, and a materialSchemeList holding only
     * the chosen material.
     */
    private JSONObject makeSchemeInfoWithCachedMaterialMap(JSONObject cachedMaterialInfo, String key, JSONObject scheme, JSONObject biz, JSONObject algParams, JSONObject materialSchemeInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSONObject) ipChange.ipc$dispatch("makeSchemeInfoWithCachedMaterialMap.(Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, cachedMaterialInfo, key, scheme, biz, algParams, materialSchemeInfo});
        }
        JSONObject cachedBData = cachedMaterialInfo.getJSONObject("actualResult");
        JSONObject cachedAlgParams = cachedMaterialInfo.getJSONObject("algParams");
        // Request algParams override cached ones key by key; traceId and configName are written
        // afterwards, so they win over both.
        if (JSONUtils.isValidJSONObject(algParams)) {
            cachedAlgParams.putAll(algParams);
        }
        cachedAlgParams.put("traceId", (Object) this.mTracker.getTraceId());
        cachedAlgParams.put("configName", (Object) this.mContext.getConfig().getConfigName());
        // scheme and biz are cloned, so replacing bizList and the biz fields leaves the request's
        // own objects as they were.
        JSONObject mutateScheme = (JSONObject) scheme.clone();
        JSONObject schemeInfoObj = JSONUtils.buildObject(key, mutateScheme);
        JSONObject mutateBiz = (JSONObject) biz.clone();
        mutateBiz.put("actualResult", (Object) cachedBData);
        mutateBiz.put("algParams", (Object) cachedAlgParams);
        JSONArray singleSchemeList = new JSONArray();
        singleSchemeList.add(materialSchemeInfo);
        mutateBiz.put("materialSchemeList", (Object) singleSchemeList);
        JSONArray mutateBizList = new JSONArray();
        mutateBizList.add(mutateBiz);
        mutateScheme.put("bizList", (Object) mutateBizList);
        return schemeInfoObj;
    }

    /**
     * A material is fresh while serviceSuccessTime + expiredTime > now, with now from
     * System.currentTimeMillis(). For example, a success time of 1,000,000 and an expiredTime of
     * "60000" stay valid while now < 1,060,000. A missing material or missing expiredTime is
     * invalid, and a non-numeric expiredTime throws NumberFormatException from Long.parseLong up
     * through execute.
     */
    private boolean isValidMaterial(String materialNumId, long now, JSONObject materialMap) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isValidMaterial.(Ljava/lang/String;JLcom/alibaba/fastjson/JSONObject;)Z", new Object[]{this, materialNumId, new Long(now), materialMap})).booleanValue();
        }
        JSONObject material = materialMap.getJSONObject(materialNumId);
        if (!JSONUtils.isValidJSONObject(material)) {
            return false;
        }
        long serviceTime = UppProtocolImpl.getInstanceImpl().getUppStore().getServiceSuccessTime();
        String expiredTimeStr = material.getString("expiredTime");
        if (expiredTimeStr == null) {
            return false;
        }
        if (serviceTime + Long.parseLong(expiredTimeStr) > now) {
            return true;
        }
        return false;
    }

    /**
     * Gives a patch access to the parent's execute. Only a signature whose hashCode equals the
     * constant is accepted; any other signature throws InstantReloadException, and any Throwable
     * from the call is rethrown unchanged through rethrow$.
     */
    public static Object ipc$super(UppMTopRequestOrCacheWrapper wrapper, String methodSignature, Object... args) {
        try {
            if (methodSignature.hashCode() != -1478313715) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()),
                        "com/taobao/android/behavir/cache/UppMTopRequestOrCacheWrapper"));
            }
            wrapper.super$execute(((Boolean) args[0]).booleanValue(), (Map) args[1], ((Boolean) args[2]).booleanValue(),
                    (UppMTopRequest.UppMTopRequestCallback) args[3]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * An unchecked generic cast lets a checked Throwable be thrown without wrapping or declaring
     * it; the return type only allows callers to write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls UppMTopRequest.execute directly, bypassing this class's cache-first override.
     */
    private void super$execute(boolean needAuth, Map ext, boolean async, UppMTopRequest.UppMTopRequestCallback requestCallback) {
        super.execute(needAuth, ext, async, requestCallback);
    }
}
