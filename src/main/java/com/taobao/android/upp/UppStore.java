/*
 * Caches what the upp-hub service last returned (regulations, decision levels, user features,
 * plans, bucket args and fatigue policies) and refreshes it through a single request path,
 * fetchData. Cold start, resume once the data has expired, a login broadcast, a local preview
 * broadcast, an Orange config change and triggerServiceRequest all call fetchData. fetchData
 * builds the request from the plan store and FatigueManager and sends an MTop call. On success it
 * posts updateData, which rewrites every cache, onto ThreadUtil. On failure it backdates the
 * update time so that the next expiry check retries after mFailReqTimeInterval. The static
 * CUR_STATE moves from ON_INIT to INIT_END when a request is sent, then to COLD_START_EVENT_SEND
 * when a request ends, and the broadcast receivers fetch only once it has left ON_INIT.
 */
package com.taobao.android.upp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.fatigue.FatigueManager;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.network.UppRequestParams;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.ThreadUtil;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.behavix.UserActionUtils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.status.GlobalBehaviX;
import com.taobao.android.testutils.DebugUtil;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.UCPServerConfig;
import com.taobao.android.ucp.UcpSolution;
import com.taobao.android.ucp.entity.plan.PlanWrapper;
import com.taobao.android.ucp.plan.IPlanStore;
import com.taobao.android.ucp.plan.PlanStore;
import com.taobao.android.ucp.preview.PreviewHandler;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.upp.features.UppGlobalResource;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.tmall.android.dai.DAIKVStoreage;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class UppStore {
    /**
     * Static, so it is shared by every instance. fetchData sets INIT_END just before sending, and
     * dispatchServiceRequestEndEvent sets COLD_START_EVENT_SEND after each request, whether it
     * succeeded or failed.
     */
    public static volatile State CUR_STATE = State.ON_INIT;
    public static final String NOTIFY_LOGIN_SUCCESS = "NOTIFY_LOGIN_SUCCESS";
    public static final String NOTIFY_PREVIEW = "com.taobao.android.upp.NOTIFY_PREVIEW";
    public static final String CHECK_IS_DISABLE_WITH_SCHEME_ID_AND_BIZ_ID = "checkIsDisableWithSchemeIdAndBizId";
    private static final String KEY_REQUEST_PREVIEW = "preview";
    private static final String KEY_REQUEST_LOOP_REFRESH = "loopRefresh";
    private static final String KEY_REQUEST_COLD_START = "coldStart";
    private static final String KEY_REQUEST_ORANGE_CHANGE = "orangeChange";
    private static final String KEY_REQUEST_SERVICE = "triggerService";
    private static final String KEY_USER_LOGIN_IN = "userLogin";
    /**
     * String form of the full policies array from the last response that had one, fatigue and
     * non-fatigue alike. The same string is also put into the DAI memory store.
     */
    public String mTempPolicies;

    public enum State {
        ON_INIT,
        INIT_END,
        COLD_START_EVENT_SEND
    }

    public static final String TAG = "UppStore";
    /**
     * Lower bound that recordExpireTime applies to the server's expireMs. EXPIRE_TIME is used only
     * until the first successful response.
     */
    public static final long MIN_EXPIRE_TIME = 1 * 60 * 1000L;
    public static final long EXPIRE_TIME = 60 * 60 * 1000L;  // 1 hour.
    /**
     * mCurrentRequestStatus is START only between the callback's start() and its success() or
     * error(). fetchData drops any call made in that window.
     */
    public static final int STATUS_REQUEST_START = 0;
    public static final int STATUS_REQUEST_END = 1;
    public static final String NAMESPACE = "uppConfig";
    public static final String REGISTER_UCP_PLANS = "registerUCPPlans";
    /**
     * Static and shared by every instance: the last non-null schemeMapCache from a response,
     * together with the time it was stored.
     */
    private static JSONObject mCacheSchemeMap;
    private static long serviceSuccessTime = 0;

    private JSONObject mRegulationJson = null;
    private JSONObject mUserFeaturesJson = null;
    /**
     * One feature object per source name (updateData passes the MTop API name). addUserFeature
     * flattens all of them into mUserFeaturesJson.
     */
    private final Map<String, JSONObject> mUserFeaturesJsonMap = new ConcurrentHashMap<>();
    private JSONObject mDecisionLevelJson = null;
    public long mExpireTime = EXPIRE_TIME;
    /**
     * Starts at -1, so checkExpired is true until the first update.
     */
    public long mLatestUpdateTime = -1;
    public int mCurrentRequestStatus = STATUS_REQUEST_END;
    private JSONObject mDecisionLevelFromOrange = null;
    private boolean mAlreadyColdStart = false;
    private Map<String, UppGlobalResource> mGlobalResourceMap;
    public IPlanStore mPlanStore;
    private volatile JSONObject mBucketArgs = null;
    /**
     * Read once here, so later switch changes do not affect it.
     */
    public final int mFailReqTimeInterval;

    public UppStore() {
        mGlobalResourceMap = Collections.synchronizedMap(new HashMap<String, UppGlobalResource>(10));
        mPlanStore = new PlanStore();
        // Assigned before the early return because the field is final and must be set on every
        // path.
        mFailReqTimeInterval = getFailedRetryTime();
        // Before BehaviX finishes init, no Orange, login or preview listeners are registered and
        // no plan-change listener is set. Only explicit calls then drive this store.
        if (!BehaviX.isInitEnd()) {
            return;
        }
        mPlanStore.setChangedListener(UcpSolution.getInstance());
        getDecisionFromOrange();
        addOrangeListener();
        addUserLoginListener();
        addPreviewListener();
    }

    /**
     * 冷启动
     */
    public void onColdStart() {
        try {
            // mAlreadyColdStart is set only after both calls return. If either throws,
            // updateDataIfNeed stays inert. It is also set when fetchData returns early because
            // its switch is off.
            mPlanStore.onColdStart();
            fetchData(KEY_REQUEST_COLD_START);
            mAlreadyColdStart = true;
        } catch (Throwable e) {
            ExceptionUtils.catchException(TAG, "coldStart exception", e);
        }
    }

    /**
     * 暖启动
     */
    public void onResume() {
        updateDataIfNeed();
    }

    public void updateDataIfNeed() {
        // Example: with mExpireTime at one hour and the last update 70 minutes ago, the check
        // passes and a loopRefresh is sent. Nothing is fetched before onColdStart has run.
        if (mAlreadyColdStart && checkExpired()) {
            fetchData(KEY_REQUEST_LOOP_REFRESH);
        }
    }

    @Nullable
    public JSONObject getDecisionLevelWithSchemeId(String schemeId) {
        // Orange is re-read on every call, so a non-empty Orange map always wins. The server's
        // decisionLevels are used only when the Orange map is empty; the default "{}" parses to
        // empty.
        getDecisionFromOrange();
        if (mDecisionLevelFromOrange != null && !mDecisionLevelFromOrange.isEmpty()) {
            return mDecisionLevelFromOrange.getJSONObject(schemeId);
        } else if (mDecisionLevelJson != null) {
            return mDecisionLevelJson.getJSONObject(schemeId);
        }
        return null;
    }

    @Nullable
    public JSONObject getRegulationWithSchemeId(String schemeId) {
        if (mRegulationJson != null) {
            return mRegulationJson.getJSONObject(schemeId);
        }
        return null;
    }

    @Nullable
    public JSONObject getFeatureWithName(String featureName) {
        JSONObject userFeatures = null;
        if (mUserFeaturesJson != null) {
            userFeatures = mUserFeaturesJson.getJSONObject(featureName);
        }
        JSONObject globalResourceFeatureData = null;
        UppGlobalResource globalResource = getGlobalResourceForSchemeId(featureName);
        if (globalResource != null && !globalResource.isUsed()) {
            globalResourceFeatureData = globalResource.getResourceData();
        }
        if (userFeatures == null) {
            return globalResourceFeatureData;
        } else if (globalResourceFeatureData == null) {
            return userFeatures;
        } else {
            // 目前约定如果有重复, 全局特征覆盖行为特征
            JSONObject mergedFeatures = new JSONObject();
            // The order of putAll makes the global values replace behaviour values with the same
            // key. The merge goes into a new object, so the cached maps are not changed.
            mergedFeatures.putAll(userFeatures);
            mergedFeatures.putAll(globalResourceFeatureData);
            return mergedFeatures;
        }
    }

    @Nullable
    public Object getFeatureDataWithName(String featureName) {
        // Returns the "data" entry of the merged feature, or null when there is no feature.
        JSONObject userFeatures = getFeatureWithName(featureName);
        if (userFeatures != null) {
            return userFeatures.get("data");
        }
        return null;
    }

    public UppGlobalResource getGlobalResourceForSchemeId(String schemeId) {
        return mGlobalResourceMap.get(schemeId);
    }

    public PlanWrapper getPlan() {
        return mPlanStore.getPlan();
    }

    public void addGlobalResource(@NonNull UppGlobalResource globalResource) {
        // Keyed by scheme id, so a second resource with the same id replaces the first. The
        // synchronized map lets callers on other threads add and remove entries.
        mGlobalResourceMap.put(globalResource.getSchemeId(), globalResource);
    }

    public void removeGlobalResourceForSchemeId(String schemeId) {
        mGlobalResourceMap.remove(schemeId);
    }

    private void getDecisionFromOrange() {
        try {
            // Default "{}". If parsing throws, the previous Orange decision levels are kept.
            String orangle = BehaviXSwitch.SwitchCenter.getBehaviXConfig("uppDecisionLevels", "{}", false);
            mDecisionLevelFromOrange = JSON.parseObject(orangle);
        } catch (Throwable e) {
            ExceptionUtils.catchException(TAG, e);
        }
    }

    private int getFailedRetryTime() {
        // Values at or below 10 seconds fall back to 10 minutes. Example: a config of 5000 gives
        // 600000, and 20000 is kept as 20000.
        int time = BehaviXSwitch.SwitchCenter.getIntConfig("uppLaunchReqTimeInterval", 60 * 10 * 1000, false);
        if (time > 10000) {
            return time;
        }
        return 60 * 10 * 1000;
    }

    /**
     * 检查数据是否过期
     * @return true, 已经过期。false, 未过期
     */
    private boolean checkExpired() {
        // Example: mLatestUpdateTime of -1 gives a difference far above any mExpireTime, so the
        // data counts as expired.
        long expireTime = System.currentTimeMillis() - mLatestUpdateTime;
        return expireTime > mExpireTime;
    }

    public static boolean isInitEnd() {
        return CUR_STATE != State.ON_INIT;
    }

    public void fetchData(final String requestType) {
        if (!BehaviXSwitch.MemorySwitch.enableUppHubRequest()) {
            return;
        }
        // The flag is raised in the callback's start(), not here, so this guard covers only
        // requests whose start() has already run.
        if (mCurrentRequestStatus == STATUS_REQUEST_START) {
            return;
        }
        LogUtils.e("behaviR", TAG, "send request, type is " + requestType);
        final UppRequestParams request = new UppRequestParams();
        request.VERSION = "2.0";
        request.requestType = requestType;
        // The plan store supplies the cached identifier and a comma-separated plans string (the
        // success path turns the commas into underscores for tracking).
        Map<String, String> requestParams = mPlanStore.getRequestParams();
        request.identifier = requestParams.get("identifier");
        request.plans = requestParams.get("plans");
        if (mPlanStore.getPlan() != null) {
            request.passString = mPlanStore.getPlan().getPassString();
        }

        final String previewParam = getPreviewParam();
        if (previewParam != null) {
            request.previewParam = previewParam; //将preview字段上传mtop
        }

        // Tracing is requested when real-time UT debug is on or a preview is active.
        if (PreviewHandler.isEnableRealTimeUtDebug() || previewParam != null) {
            request.extParams.put("enableTrace", "y");
        }
        request.extParams.put("ucpFakeUserId", UserActionUtils.stringNotNull(GlobalBehaviX.userId));
        // Fatigue history and the last fatigue result with its identity go up with every request.
        request.policiesHistory = FatigueManager.getCacheData();
        FatigueManager.CacheResult cacheResult = FatigueManager.getFatigueResult();
        request.policiesResult = cacheResult.result;
        request.policiesIdentity = cacheResult.identify;

        final Map<String, String> headers = new HashMap<>(2);
        headers.put("x-biz-type", "upp-hub");
        headers.put("x-biz-info", "requestType=" + requestType);
        // Set before sending, so isInitEnd turns true as soon as any request has been attempted,
        // even if it later fails.
        CUR_STATE = State.INIT_END;
        new UppMTopRequest(request).execute(false, headers, true,
                new UppMTopRequest.UppMTopRequestCallback() {
            @Override
            public void start() {
                mCurrentRequestStatus = STATUS_REQUEST_START;
            }

            @Override
            public void success(final JSONObject object) {
                // The status is reset on the callback thread before the work is posted, so a new
                // fetchData is accepted while updateData is still queued.
                mCurrentRequestStatus = STATUS_REQUEST_END;
                ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                    @Override
                    public void safeRun() {
                        // The caches are refreshed before the end event goes out, so listeners of
                        // that event read the new data.
                        updateData(object, requestType, "mtop.taobao.upp.service.gateway");
                        dispatchServiceRequestEndEvent(requestType, true);
                        JSONObject arg = new JSONObject();
                        // The cache fields hold what was sent, with "a,b" becoming "a_b". The
                        // plans and identifier read next come from the plan store after
                        // updateData, so they reflect the newly stored plan.
                        String requestidentifier = request.plans == null ? null : request.plans.replace(',', '_');
                        arg.put("cachePlans", requestidentifier);
                        arg.put("cacheIdentifier", request.identifier);
                        Map<String, String> params = mPlanStore.getRequestParams();
                        String requestPlans = params.get("plans");
                        arg.put("plans", requestPlans != null ? requestPlans.replace(',', '_') : null);
                        arg.put("identifier", params.get("identifier"));
                        arg.put("previewParam", request.previewParam);
                        // A missing plan or diff leaves those fields empty. Other failures here are
                        // swallowed. The event is still sent with the fields set so far.
                        try {
                            JSONObject plan = object.getJSONObject("plan");
                            arg.put("mtopIdentifier", plan == null ? null : plan.getString("identifier"));
                            JSONArray diffArray = plan == null ? null : plan.getJSONArray("diff");
                            if (diffArray == null) {
                                diffArray = new JSONArray();
                            }
                            StringBuilder builder = new StringBuilder();
                            boolean isFirstParam = true;
                            // Non-object entries are skipped and add no separator. Example:
                            // [{type:"add",planId:"p1"},{planId:"p2"}] gives "add|p1_unknown|p2".
                            for (Object diffElement : diffArray) {
                                if (diffElement instanceof JSONObject) {
                                    JSONObject diff = (JSONObject) diffElement;
                                    if (!isFirstParam) {
                                        builder.append('_');
                                    }
                                    String type = diff.getString("type");
                                    String planId = diff.getString("planId");
                                    builder.append(type == null ? "unknown" : type);
                                    builder.append('|');
                                    builder.append(planId == null ? "unknown" : planId);
                                    isFirstParam = false;
                                }
                            }
                            arg.put("diff", builder.toString());
                            // Server args are merged into the event and replace any same-named
                            // field, then stored as bucket args. A missing args object stores
                            // null, which getBucketArgs turns into an empty object. If anything
                            // above throws, the previous bucket args stay.
                            JSONObject args = object.getJSONObject("args");
                            if (args != null) {
                                arg.putAll(args);
                            }
                            setBucketArgs(args);
                        } catch (Exception e) {
                        }
                        UtUtils.commitEvent("UCP", UtUtils.getUppEventId(),
                                "Buckets", requestType, null, arg);
                        // The debug upload runs only for preview or triggerService requests.
                        if (previewParam != null || requestType.equals(KEY_REQUEST_SERVICE)) {
                            DebugUtil.uploadServiceForwardRequestToMTop("request", "service", request, headers, object);
                        }
                    }
                });
            }

            @Override
            public void error(final String code, final String msg) {
                mCurrentRequestStatus = STATUS_REQUEST_END;
                ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                    @Override
                    public void safeRun() {
                        LogUtils.e("behaviR", TAG, "code = " + code + ", msg = " + msg);
                        // Backdates the last update so expiry arrives mFailReqTimeInterval from
                        // now. Example: with an interval of 600000 and mExpireTime of 3600000, the
                        // stored time is now minus 3000000, so checkExpired turns true after 10
                        // minutes.
                        updateRequestTime(System.currentTimeMillis() + mFailReqTimeInterval - mExpireTime);
                        dispatchServiceRequestEndEvent(requestType, false);
                        JSONObject arg = new JSONObject();
                        arg.put("msg", msg);
                        String planIds = request.plans == null ? null : request.plans.replace(',', '_');
                        arg.put("cachePlans", planIds);
                        arg.put("cacheIdentifier", request.identifier);
                        UtUtils.commitEvent("UCP", UtUtils.getUppEventId(),
                                "Exception", "ServiceFailed", requestType, arg);
                        JSONObject obj = new JSONObject();
                        obj.put("code", code);
                        obj.put("msg", msg);
                        // Unlike the success path, this debug upload depends on real-time UT debug
                        // rather than on a preview parameter.
                        if (PreviewHandler.isEnableRealTimeUtDebug() || requestType.equals(KEY_REQUEST_SERVICE)) {
                            DebugUtil.uploadServiceForwardRequestToMTop("Exception", "ServiceFailed", request, headers, obj);
                        }
                    }
                });
            }
        });
    }

    /**
     * object must be non-null because updateSchemeMapCache dereferences it directly. The request
     * time is recorded before the plan is stored, and plan tracking reads the plan just set.
     */
    public void updateData(JSONObject object, String requestType, String apiName) {
        updateSchemeMapCache(object);
        updateUppInfoWithResponse(requestType, object, apiName);
        updateGlobalFeatures(object);
        recordExpireTime(object);
        updateRequestTime(System.currentTimeMillis());
        // Only registerUCPPlans requests take the fromCache flag from the "enableUCPRegisterCache"
        // switch (default false). Every other request type passes true.
        updatePlan(object, REGISTER_UCP_PLANS.equals(requestType) ? BehaviXSwitch.getBoolConfig("enableUCPRegisterCache", false) : true);
        TrackUtils.upLoadPlan(mPlanStore.getPlan());

        // 疲劳度策略
        JSONArray policies = object.getJSONArray("policies");
        // Each entry is cast to JSONObject. Only entries typed "fatigue" reach FatigueManager with
        // policiesIdentity, while the whole array is kept in mTempPolicies and in the DAI store.
        // With no policies key, the previous policies stay.
        if (policies != null) {
            JSONArray policiesArray = new JSONArray();
            for (Object policy : policies) {
                if ("fatigue".equals(((JSONObject) policy).getString("type"))) {
                    policiesArray.add(policy);
                }
            }
            FatigueManager.updateConfig(policiesArray.toJSONString(), object.getString("policiesIdentity"));
            mTempPolicies = policies.toString();
            DAIKVStoreage.putToMemory("UCP","SERVICE_POLICIES",mTempPolicies);
        }

        UCPServerConfig.getInstance().update(object.getJSONObject("config"));
    }

    private String getPreviewParam() {
        return PreviewHandler.getPreviewParam();
    }

    /**
     * The stored plan is replaced only when the response carries a "plan" object.
     */
    private void updatePlan(JSONObject object, boolean fromCache) {
        if (object != null) {
            JSONObject plan = object.getJSONObject("plan");
            if (plan != null) {
                mPlanStore.setData(plan, fromCache);
            }
        }
    }

    @NonNull
    public JSONObject getBucketArgs() {
        JSONObject result = mBucketArgs;
        if (result == null) {
            return new JSONObject(0);
        }
        return result;
    }

    public void setBucketArgs(JSONObject object) {
        mBucketArgs = object;
    }

    public void dispatchServiceRequestEndEvent(String requestType, boolean status) {
        // The event carries br_isSuccess. Only coldStart requests also send the local
        // UCPSDKLaunchFinished broadcast, with the flag as a string.
        JSONObject object = new JSONObject(2);
        object.put("br_isSuccess", status);
        UppUtils.dispatchRegisterEvent("UCP", "internal", "UCP", requestType, "", object);
        if (KEY_REQUEST_COLD_START.equals(requestType)) {
            Intent intent = new Intent("UCPSDKLaunchFinished");
            intent.putExtra("isSuccess", String.valueOf(status));
            LocalBroadcastManager.getInstance(BehaviX.getApplication()).sendBroadcast(intent);
        }
        // Advances the state after every request type, not only after cold start.
        CUR_STATE = State.COLD_START_EVENT_SEND;
    }

    private void updateUppInfoWithResponse(String requestType, JSONObject object, String requestName) {
        if (object == null) {
            return;
        }
        // Regulations and decision levels are replaced only when present. userFeatures is always
        // passed on, so a response without it removes that source's features.
        JSONObject regulationJson = object.getJSONObject("regulations");
        if (regulationJson != null) {
            mRegulationJson = regulationJson;
        }

        JSONObject decisionJson = object.getJSONObject("decisionLevels");
        if (decisionJson != null) {
            mDecisionLevelJson = decisionJson;
        }
        JSONObject featureJson = object.getJSONObject("userFeatures");
        addUserFeature(requestName, featureJson);
    }

    /**
     * An empty name is ignored, and a null featureJson removes the source. The flat view is
     * rebuilt from every source, and with ConcurrentHashMap's unordered values a key present in
     * two sources takes whichever value comes last. The method is synchronized, so concurrent
     * rebuilds cannot interleave.
     */
    public synchronized void addUserFeature(String featureName, JSONObject featureJson) {
        if (!TextUtils.isEmpty(featureName)) {
            mUserFeaturesJsonMap.remove(featureName);
            if (featureJson != null) {
                mUserFeaturesJsonMap.put(featureName, featureJson);
            }
            JSONObject sampleJson = new JSONObject();
            for (JSONObject json : mUserFeaturesJsonMap.values()) {
                if (json != null) {
                    sampleJson.putAll(json);
                }
            }
            mUserFeaturesJson = sampleJson;
        }
    }

    private void recordExpireTime(JSONObject object) {
        if (object != null) {
            // getLongValue yields 0 when expireMs is missing, and the clamp below turns that into
            // one minute. Example: 30000 becomes 60000, and 7200000 is kept.
            long expireMs = object.getLongValue("expireMs");
            mExpireTime = expireMs;
            if (mExpireTime < MIN_EXPIRE_TIME) {
                mExpireTime = MIN_EXPIRE_TIME;
            }
        }
    }

    private void updateGlobalFeatures(JSONObject object) {
        if (object == null) {
            return;
        }
        String globalFeatures = object.getString("globalFeatures");
        // Stored as the raw string. A response without globalFeatures leaves the previous value.
        if (globalFeatures != null) {
            DAIKVStoreage.putToMemory("UPP", "UPPGlobalFeatures", globalFeatures);
        }
    }

    public void updateRequestTime(long requestTime) {
        mLatestUpdateTime = requestTime;
    }

    private void addOrangeListener() {
        try {
            OrangeConfig orangeConfig = OrangeConfig.getInstance();
            orangeConfig.registerListener(new String[]{NAMESPACE}, new OrangeConfigUpdateListener(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered as an application-context broadcast for NOTIFY_LOGIN_SUCCESS. The receiver holds
     * only a weak reference to this store.
     */
    private void addUserLoginListener() {
        LoginBroadcastReceiver loginReceiver = new LoginBroadcastReceiver(this);
        BehaviX.getApplication().registerReceiver(loginReceiver, new IntentFilter(NOTIFY_LOGIN_SUCCESS));
    }

    /**
     * 预览模式监听注册
     * 这里使用的是LocalBroadcast, 非全局广播, 有效控制了进程影响的范围, 其它的进程不受影响.
     */
    private void addPreviewListener() {
        PreviewBroadcastReceiver previewBroadcastReceiver = new PreviewBroadcastReceiver(this);
        LocalBroadcastManager.getInstance(BehaviX.getApplication()).registerReceiver(previewBroadcastReceiver, new IntentFilter(NOTIFY_PREVIEW));
    }

    public static class LoginBroadcastReceiver extends BroadcastReceiver {
        /**
         * The weak reference keeps the registered receiver from holding the store alive. Once the
         * store is collected, broadcasts are ignored.
         */
        private final WeakReference<UppStore> storeRef;
        public LoginBroadcastReceiver(UppStore store) {
            this.storeRef = new WeakReference<>(store);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), NOTIFY_LOGIN_SUCCESS)) {
                fetchOnLogin();
            }
        }

        private void fetchOnLogin() {
            UppStore store = storeRef.get();
            // Fetches only after some request has moved CUR_STATE off ON_INIT.
            if (store != null && isInitEnd()) {
                store.fetchData(KEY_USER_LOGIN_IN);
            }
        }

    }

    public static class PreviewBroadcastReceiver extends BroadcastReceiver {
        private final WeakReference<UppStore> storeRef;
        public PreviewBroadcastReceiver(UppStore store) {
            this.storeRef = new WeakReference<>(store);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), NOTIFY_PREVIEW)) {
                fetchOnPreview();
            }
        }

        private void fetchOnPreview() {
            UppStore store = storeRef.get();
            // A preview triggers a fetch under the same init condition as a login. fetchData then
            // picks up PreviewHandler's preview parameter.
            if (store != null && isInitEnd()) {
                store.fetchData(KEY_REQUEST_PREVIEW);
            }
        }

    }

    /**
     * An inner class, so it reads and resets this store's mPlanStore and mLatestUpdateTime.
     */
    public class OrangeConfigUpdateListener implements OConfigListener {
        @Override
        public void onConfigUpdate(String namespace, Map<String, String> configs) {
            try {
                if (TextUtils.equals(NAMESPACE, namespace)) {
                    String identifier = OrangeConfig.getInstance().getConfig(NAMESPACE, "planIdentifier", "0");
                    PlanWrapper wrapper = mPlanStore.getPlan();
                    if (wrapper != null) {
                        // Compares the identifiers as longs. Example: current "100" and Orange
                        // "105" give 5, so a refresh is scheduled; a non-numeric value gives 0 and
                        // no refresh.
                        long time = parseLongDifference(wrapper.getIdentifier(), identifier);
                        if (time > 0) {
                            // The random delay of 0 to 59999 ms spreads the refresh over time.
                            // Resetting mLatestUpdateTime to 0 also makes the data count as
                            // expired.
                            int random = new Random().nextInt(60 * 1000);
                            ThreadUtil.postDelayRunnable(new ThreadUtil.SafeRunnable() {
                                @Override
                                public void safeRun() {
                                    mLatestUpdateTime = 0;
                                    fetchData(KEY_REQUEST_ORANGE_CHANGE);
                                }
                            }, random);
                        }
                    }
                    // The offline switches are applied on every update to this namespace, even
                    // when no plan is stored.
                    String offlineAllStr = OrangeConfig.getInstance().getConfig(NAMESPACE, "offlineAllPlans", Boolean.FALSE.toString());
                    mPlanStore.offlineAllPlan(Boolean.parseBoolean(offlineAllStr));
                    String identifiers = OrangeConfig.getInstance().getConfig(NAMESPACE, "offlinePlans", "");
                    mPlanStore.offlinePlan(identifiers);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns b minus a, or 0 when either string fails to parse.
         */
        private long parseLongDifference(String a, String b) {
            try {
                long aL = Long.parseLong(a);
                long bL = Long.parseLong(b);
                return bL - aL;
            } catch (Throwable throwable) {

            }
            return 0;
        }



    }
    public JSONObject getUserFeaturesJson() {
        return Utils.newIfNull(mUserFeaturesJson);
    }

    /**
     * The triggerService type also turns on the debug uploads in both callbacks.
     */
    public void triggerServiceRequest() {
        fetchData(KEY_REQUEST_SERVICE);
    }

    @Nullable
    public JSONObject getCachedSchemeMap() {
        return mCacheSchemeMap;
    }

    /**
     * Static. A response without schemeMapCache keeps the previous cache and its time.
     */
    private static void updateSchemeMapCache(JSONObject object) {
        if (object.get("schemeMapCache") == null) {
            LogUtils.d("ucp", TAG, "schemeMapCache is null");
            return;
        }
        mCacheSchemeMap = object.getJSONObject("schemeMapCache");
        serviceSuccessTime = System.currentTimeMillis();
    }

    /**
     * 0 until a response has carried schemeMapCache.
     */
    public long getServiceSuccessTime() {
        return serviceSuccessTime;
    }
}
