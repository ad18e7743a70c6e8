/*
 * Keeps the UPP solution's registry of resource spaces and plan configuration, and turns each
 * model run's outcome into actions or callbacks. Registered resource spaces are indexed by unique
 * id, by scheme id and by instance id, and each registration sends an internal register event to
 * the decision engine. Plan configuration arrives either as a server PlanConfigContent or as an
 * orange JSON array, and the orange mode decides which path is accepted; the accepted one rebuilds
 * a scheme-id-to-plans index and registers a deduplicated rule array with the config center. When
 * the engine runs the solution, runnable and getInput defer to strategies picked from the context,
 * and onFinish sends successes to actions chosen per scheme and failures to a downgrade path that
 * can notify callbacks. Registration, unregistration and plan syncs hold the singleton's lock, and
 * the maps reach strategies and actions through the UppSolutionState accessors and the
 * "uppSolutionState" entry put into the context ext map.
 */
package com.taobao.android.behavir.solution;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.action.Action;
import com.taobao.android.behavir.action.ActionFactory;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.strategy.UppRunnableStrategy;
import com.taobao.android.behavir.strategy.UppStrategyHelper;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.WalleUtils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.upp.UPPMode;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;
import com.taobao.android.upp.UppStore;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.tao.log.TLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class UppSolution extends BaseBHRSolution<Map<String, Object>, Map<String, Object>>
    implements UppSolutionState {
    private static final String TAG = "UppSolution";
    private static final String NAME = "UPP";
    /**
     * Sentinel returned by extractTaskAction when task info is missing; onModelSuccess treats it
     * like an empty name and substitutes UppRequestAction.
     */
    private static final String PARSE_ACTION_ERROR = "parseActionError";
    /**
     * Config center key under which the deduplicated rule array from every plan sync is
     * registered.
     */
    private static final String KEY_UPP_2 = "uppConfig_2";

    /**
     * The single instance lives in the nested Holder's static field, so it is created when Holder
     * is first loaded, under the JVM's class-initialization guarantees.
     */
    public static UppSolution getInstance() {
        return Holder.getInstance2();
    }


    public static class Holder {
        private static final UppSolution instance = new UppSolution();

        private Holder() {}

        public static UppSolution getInstance2() {
            return instance;
        }
    }

    /**
     * Cleared and rebuilt by syncUppPlans inside the instance lock; a plan item is listed under
     * every scheme id it references.
     */
    private Map<String /*schemeId*/, List<PlanConfigContentItem>> mSchemeIdToPlanMap = new HashMap<>(100);
    /**
     * Primary index of registered schemes; unregistration removes from here first, and
     * onModelError tries a supported id here before falling back to the scheme-id index.
     */
    private Map<String /*uniqueId*/, UppResourceScheme> mUniqueIdToResourceMap = new ConcurrentHashMap<>(10);
    /**
     * Groups schemes by scheme id; a list emptied by unregistration stays in the map as an empty
     * list.
     */
    private Map<String /*schemeId*/, List<UppResourceScheme>> mSchemeToResourceMap = new ConcurrentHashMap<>(10);
    /**
     * Instance ids are the scene context's hash code followed by the scene, or the current session
     * id when there is no context; exposed through currentResourceScheme.
     */
    private Map<String /*instanceId*/, List<UppResourceScheme>> mInstanceIdToResourceMap = new ConcurrentHashMap<>(10);
    /**
     * Keys are the context hash code, or "null", followed by the scene; soft references let a
     * callback be collected, so a present key can still yield a null callback.
     */
    private Map<String /*sceneContextHashCode+scene*/, SoftReference<UppProtocol.Callback>> mSceneCallback = new HashMap<>(5);

    /**
     * Last accepted plan content: a shallow clone on the server path, a freshly built object on
     * the orange path.
     */
    private PlanConfigContent mPlanConfigContent = null;
    /**
     * Built on the first failure handled with notification on and kept afterwards, so later
     * changes to the switch value are not read again.
     */
    private Map<String, Boolean> mFailedNotifyBlackList = null;
    private Map<String, Boolean> mFailedLogBlackList = null;
    /**
     * Optional; every use checks for null, so before setUppStore the store lookups return null and
     * runnable skips the data refresh.
     */
    private UppStore mUppStore = null;

    /**
     * Returns the new scheme's unique id, or "" when UPP is disabled or anything throws, so
     * callers cannot tell those two cases apart from the return value.
     */
    public String registerResourceSpace(@Nullable String scene, @Nullable Object sceneContext, String schemeId,
                                        JSONObject bizParams, UppProtocol.Callback callback) {
        try {
            synchronized (this) {
                if (!isUppEnabled()) {
                    LogUtils.e("behaviR", TAG, "registerResourceSpace", "upp is closed.");
                    return "";
                }
                // Example: a context whose hashCode is 12345 with scene "home" gives "12345home";
                // a null scene gives "12345null"; a null context gives the session id of the
                // current enter event, or "" when there is none.
                String instanceId = sceneContext != null ? sceneContext.hashCode() + scene : getCurrentSessionId();
                UppResourceScheme scheme = new UppResourceScheme(schemeId, bizParams, instanceId, callback);
                // The same scheme object goes into all three indexes, which lets
                // unregisterResourceSpace find it again in each list.
                mUniqueIdToResourceMap.put(scheme.getUniqueId(), scheme);

                List<UppResourceScheme> list = mSchemeToResourceMap.get(schemeId);
                if (list == null) {
                    list = new ArrayList<>(10);
                    mSchemeToResourceMap.put(schemeId, list);
                }
                list.add(scheme);

                list = mInstanceIdToResourceMap.get(scheme.getInstanceId());
                if (list == null) {
                    list = new ArrayList<>(10);
                    mInstanceIdToResourceMap.put(scheme.getInstanceId(), list);
                }
                list.add(scheme);

                LogUtils.d("behaviR", TAG, "registerResourceSpace", scheme.toString());
                UtUtils.commitUppEvent(scene, "register_space", schemeId,
                    JSONUtils.buildObject("instanceId", instanceId, "sceneContext", sceneContext == null ? "null" : sceneContext.toString()));

                // Dispatched last, after the scheme is already in every index, while the lock is
                // still held.
                dispatchRegisterEvent(scene, schemeId, instanceId, bizParams);

                return scheme.getUniqueId();
            }
        } catch (Throwable e) {
            LogUtils.e("behaviR", TAG, "registerResourceSpace", e.getMessage());
        }

        return "";
    }

    /**
     * With no biz params, dispatchRegisterEvent builds an empty object to carry the register
     * marker.
     */
    public String registerResourceSpace(@Nullable String scene, @Nullable Object sceneContext, @NonNull String schemeId) {
        return registerResourceSpace(scene, sceneContext, schemeId, null, null);
    }

    /**
     * A later call with the same scene and an equal-hash context replaces the earlier callback;
     * every null context shares one key per scene, e.g. "nullcart" for scene "cart".
     */
    public void addCallback(@NonNull String scene, @Nullable Object sceneContext, @NonNull UppProtocol.Callback callback) {
        String sceneContextKey;
        if(sceneContext == null) {
            sceneContextKey = "null";
        } else {
            // For a non-null context this builds the same string that registerResourceSpace uses
            // as the instance id for that scene and context.
            sceneContextKey = String.valueOf(sceneContext.hashCode());
        }
        JSONObject jsonObject = JSONUtils.buildObject("scene", scene, "sceneContext", sceneContextKey);
        UtUtils.commitUppEvent(NAME, "addCallback", sceneContextKey + scene, jsonObject);
        SoftReference<UppProtocol.Callback> sceneCallbackSoftRef = new SoftReference<>(callback);
        mSceneCallback.put(sceneContextKey + scene, sceneCallbackSoftRef);
    }

    /**
     * Removal needs the same scene and a context with the same hashCode as the add; a missing key
     * is a no-op, though the UT event is still committed.
     */
    public void removeCallback(@NonNull String scene, @Nullable Object sceneContext) {
        String sceneContextKey;
        if(sceneContext == null) {
            sceneContextKey = "null";
        } else {
            sceneContextKey = String.valueOf(sceneContext.hashCode());
        }
        JSONObject jsonObject = JSONUtils.buildObject("scene", scene, "sceneContext", sceneContextKey);
        UtUtils.commitUppEvent(NAME, "removeCallback", sceneContextKey + scene, jsonObject);
        mSceneCallback.remove(sceneContextKey + scene);
    }

    public void setUppStore(@NonNull UppStore store) {
        mUppStore = store;
    }

    /**
     * Unknown or already removed ids return quietly, and nothing is removed while UPP is disabled,
     * so schemes registered earlier stay indexed until it is enabled again.
     */
    public void unregisterResourceSpace(String uniqueId) {
        try {
            synchronized (this) {
                if (!isUppEnabled()) {
                    LogUtils.d("behaviR", TAG, "unregisterResourceSpace", "upp is closed.");
                    return;
                }
                // Removing from the primary index first makes a repeated call for the same id
                // return before touching the lists.
                UppResourceScheme scheme = mUniqueIdToResourceMap.remove(uniqueId);
                if(scheme == null) {
                    return;
                }
                List<UppResourceScheme> list = mSchemeToResourceMap.get(scheme.getSchemeId());
                if (list != null && !list.isEmpty()) {
                    list.remove(scheme);
                }
                list = mInstanceIdToResourceMap.get(scheme.getInstanceId());
                if (list != null && !list.isEmpty()) {
                    list.remove(scheme);
                }
                LogUtils.d("behaviR", TAG, "unregisterResourceSpace", scheme.toString());
            }
        } catch (Throwable e) {
            TLog.loge(TAG, "unregisterResourceSpace", e);
        }
    }

    /**
     * Server path: ignored when UPP is disabled, when the input is null, or when orange plans are
     * enabled, so only one of the two sync methods takes effect in a given mode.
     */
    public void synchronizeUPPPlans(PlanConfigContent planConfigContent) {
        try {
            synchronized (this) {
                if (!isUppEnabled()) {
                    LogUtils.d("behaviR", TAG, "uppChange", "synchronizeUPPPlans from config server", "upp closed.");
                    return;
                }
                if (planConfigContent == null) {
                    return;
                }
                // Orange mode owns the plans, and this check keeps a server push from overwriting
                // them.
                if (enableUppOrange()) {
                    LogUtils.e("behaviR", TAG, "uppChange", "upp orange config open, so planSync is ignored.");
                    return;
                }

                mPlanConfigContent = planConfigContent.shallowClone();
                syncUppPlans(mPlanConfigContent);
                LogUtils.d("behaviR", TAG, "uppChange", "sync plan end from server.", mPlanConfigContent.toString());
            }
        } catch (Throwable e) {
            TLog.loge(TAG, "unregisterResourceSpace", e);
        }
    }

    /**
     * Orange path, the mirror of the server method: accepted only while orange plans are enabled,
     * and the whole array replaces the previous plans.
     */
    public void synchronizeUPPPlans(JSONArray configContentItemArray) {
        try {
            synchronized (this) {
                if (!isUppEnabled()) {
                    LogUtils.d("behaviR", TAG, "synchronizeUPPPlans from orange", "upp closed.");
                    return;
                }
                if (!enableUppOrange()) {
                    LogUtils.e("behaviR", TAG, "uppChange", "upp orange plan is closed, so it is ignored.");
                    return;
                }
                if (configContentItemArray == null) {
                    LogUtils.e("behaviR", TAG, "uppChange", "orange plan array is null.");
                    return;
                }
                // Each element is read as an object whose "bizId" becomes the biz type; items are
                // not checked here, since syncUppPlans skips invalid ones.
                List<PlanConfigContentItem> configContentItemList = new ArrayList<>(configContentItemArray.size());
                for (int i = 0; i < configContentItemArray.size(); i++) {
                    JSONObject obj = configContentItemArray.getJSONObject(i);
                    PlanConfigContentItem item = new PlanConfigContentItem();
                    item.setPlanId(obj.getString("planId"));
                    item.setVersion(obj.getString("version"));
                    item.setBizType(obj.getString("bizId"));
                    item.setBr(obj.getJSONArray("br"));
                    item.setUpp(obj.getJSONObject("upp"));
                    configContentItemList.add(item);
                }
                PlanConfigContent planConfigContent = new PlanConfigContent();
                planConfigContent.setPlans(configContentItemList);
                // Assigned only after every element parsed, so an exception in the loop leaves the
                // previous plans and indexes untouched.
                mPlanConfigContent = planConfigContent;
                syncUppPlans(mPlanConfigContent);
                LogUtils.e("behaviR", TAG, "uppChange", "sync plan end from orange.");
            }
        } catch (Throwable e) {
            TLog.loge(TAG, "unregisterResourceSpace", e);
        }
    }

    /**
     * Returns false at once when UPP is disabled, with no UT event; otherwise the strategy picked
     * for the context decides, and every such decision commits an execute_runnable event with
     * result, instance id and session id.
     */
    @Override
    public boolean runnable(ContextImpl context) {
        if (!isUppEnabled()) {
            LogUtils.e("upp", TAG, "10006 upp enabled is false");
            return false;
        }

        UppRunnableStrategy strategy = UppStrategyHelper.getRunnableStrategy(context);
        boolean result = strategy.runnable(context, this);
        if (result) {
            // The store is refreshed only when the run will go ahead.
            if (mUppStore != null) {
                mUppStore.updateDataIfNeed();
            }
        } else {
            LogUtils.e("upp", TAG, "solution_runnable", "upp_runnable", "10006 upp enabled is false", "strategy name is "+ strategy.getClass().getSimpleName());
        }
        JSONObject obj = JSONUtils.buildObject(
            "result", String.valueOf(result),
            "instanceId", context.getInstanceId(),
            "currentPvSession", getCurrentSessionId());
        UtUtils.commitUppEvent(NAME, "execute_runnable", getConfigName(context), obj);
        return result;
    }

    /**
     * WalleUtils decides success; failures go through onModelError first and then commit a
     * model_error event carrying the walle code, message and instance id.
     */
    @Override
    public void onFinish(ContextImpl context, Map<String, Object> result) {
        //当模型执行成功时
        if (WalleUtils.isSuccess(result)) {
            LogUtils.d("upp", TAG, "solution_finish", "20016 模型运行成功");
            onModelSuccess(context, result);
        } else {
            LogUtils.e("upp", TAG, "solution_finish", "20016 模型运行失败");
            onModelError(context, result);
            JSONObject obj = JSONUtils.buildObject(
                "walleCode", WalleUtils.getErrorCode(result),
                "walleMsg", WalleUtils.getErrorMsg(result),
                "instanceId", context.getInstanceId());
            UtUtils.commitUppEvent(NAME, "model_error", getConfigName(context), obj);
        }
    }

    @Override
    public Map<String, Object> getInput(ContextImpl context) {
        // The input strategy is picked from the context and receives this instance as the state it
        // reads schemes and plans from.
        return UppStrategyHelper.getInputStrategy(context).getInput(context, this);
    }

    @Override
    public Map<String, String> getInternalEventArgs(ContextImpl context) {
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isMultiInstance() {
        return false;
    }

    @Override
    public boolean isNeedTakeOverRun() {
        return false;
    }

    @Override
    public void onPrepare(ContextImpl context) {
    }

    @Override
    public Context sceneContext() {
        return null;
    }

    @Override
    public void takeOverRun(ContextImpl context, Runnable runnable) {
    }

    /**
     * Returns the live instance-id index itself, so callers see later registrations and removals.
     */
    @Override
    public Map<String, List<UppResourceScheme>> currentResourceScheme() {
        return mInstanceIdToResourceMap;
    }

    @Override
    public Map<String, List<PlanConfigContentItem>> currentPlansMap() {
        return mSchemeIdToPlanMap;
    }

    @Override
    public Map<String, SoftReference<UppProtocol.SceneCallback>> currentSceneCallbackMap2() {
        // Always an empty map; registered scene callbacks are only available through
        // currentSceneCallbackMap.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, SoftReference<UppProtocol.Callback>> currentSceneCallbackMap() {
        return mSceneCallback;
    }

    @Override
    public void removeResourceSpace(String uniqueId) {
        // Goes through unregisterResourceSpace, so it takes the same lock and does nothing while
        // UPP is disabled.
        unregisterResourceSpace(uniqueId);
    }

    @Override
    public Map<String, Plan> getSchemeIdToPlanMap() {
        // Both plan-entity maps are always empty here; plan data is exposed as config items
        // through currentPlansMap.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Plan> getIdToPlanMap() {
        return Collections.emptyMap();
    }

    @Nullable
    @Override
    public JSONObject getDecisionLevelWithSchemeId(String schemeId) {
        // The three store lookups return null until setUppStore has been called.
        return mUppStore == null ? null : mUppStore.getDecisionLevelWithSchemeId(schemeId);
    }

    @Nullable
    @Override
    public JSONObject getRegulationWithSchemeId(String schemeId) {
        return mUppStore == null ? null : mUppStore.getRegulationWithSchemeId(schemeId);
    }

    @Nullable
    @Override
    public JSONObject getFeatureWithName(String name) {
        return mUppStore == null ? null : mUppStore.getFeatureWithName(name);
    }


    /**
     * Handles a successful run whose payload sits under "result" as a JSONObject or a plain Map;
     * three early exits each commit model_success with a reason: resultIsNull, responseIsFalse or
     * schemesIsEmpty.
     */
    private void onModelSuccess(ContextImpl context, Map<String, Object> result) {
        BHRTaskConfigBase config = context.getConfig();
        JSONObject resultObj;
        if (config == null) {
            LogUtils.e("behaviR", TAG, "onModelSuccess get config error.");
        }

        Object resultRet = result.get("result");
        if (resultRet instanceof JSONObject) {
            resultObj = (JSONObject)resultRet;
        } else if (resultRet instanceof Map) {
            resultObj = new JSONObject((Map)resultRet);
        } else {
            resultObj = null;
        }

        JSONObject args = new JSONObject();
        if (resultObj == null) {
            ExceptionUtils.catchErrorToUm(TAG, "upp_model_result_empty", "model result is empty.", result);
            args.put("modelAction", "resultIsNull");
            UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), args);
            return;
        }

        // Either flag being true lets the run proceed; a missing flag counts as false.
        boolean shouldRequest = resultObj.getBooleanValue("shouldRequest") || resultObj.getBooleanValue("shouldResponse");
        if (!shouldRequest) {
            LogUtils.e("behaviR", TAG, "model result is not shouldRequest.");
            args.put("modelAction", "responseIsFalse");
            UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), args);
            return;
        }

        JSONArray schemeArray = resultObj.getJSONArray("schemes");
        if (schemeArray == null || schemeArray.isEmpty()) {
            LogUtils.d("upp", TAG, "solution_finish", "20016 schemeArray is null.");
            args.put("modelAction", "schemesIsEmpty");
            UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), args);
            return;
        }

        // Groups schemes by schemeId: the first entry wins and later duplicates are appended to
        // its "backupList", which changes that first object. Example: [A1(s1), B(s2), A2(s1)]
        // gives s1→A1 with backupList [A2], and s2→B.
        Map<String, JSONObject> schemeMap = new HashMap<>();
        for (int index = 0; index < schemeArray.size(); index++) {
            JSONObject resourceObj = schemeArray.getJSONObject(index);
            String schemeId = resourceObj.getString("schemeId");
            if (!schemeMap.containsKey(schemeId)) {
                schemeMap.put(schemeId, resourceObj);
            } else {
                JSONObject resouceObj2 = schemeMap.get(schemeId);
                if (resouceObj2 != null) {
                    JSONArray backupList = resouceObj2.getJSONArray("backupList");
                    if (backupList == null) {
                        backupList = new JSONArray();
                        resouceObj2.put("backupList", backupList);
                    }
                    backupList.add(resourceObj);
                }
            }
        }

        // A non-empty successActionMap in the task config takes precedence, and the model's own
        // actionMap is used only when the config has none; both map scheme id to action name.
        JSONObject actionMap = getActionMap(config, "successActionMap");
        if (actionMap == null || actionMap.isEmpty()) {
            actionMap = resultObj.getJSONObject("actionMap");
        }
        if (actionMap != null && !actionMap.isEmpty()) {
            // Inverts the map so each action runs once for all its schemes. Example:
            // {"s1":"X","s2":"X","s3":"Y"} gives X→[s1,s2] and Y→[s3].
            Map<String, List<String>> actionToSchemeIdMap = new HashMap<>();
            for (String key : actionMap.keySet()) {
                String action = actionMap.getString(key);
                List<String> schemeIdList = actionToSchemeIdMap.get(action);
                if (schemeIdList == null) {
                    schemeIdList = new ArrayList<>();
                    actionToSchemeIdMap.put(action, schemeIdList);
                }
                schemeIdList.add(key);
            }
            for (String action : actionToSchemeIdMap.keySet()) {
                List<String> schemeIdList =  actionToSchemeIdMap.get(action);
                // A shallow copy of the result per action, so replacing "schemes" for one action
                // leaves resultObj and the other copies unchanged; scheme ids with no matching
                // scheme are skipped.
                JSONObject result2 = (JSONObject) resultObj.clone();
                if (schemeIdList != null) {
                    JSONArray schemes = new JSONArray();
                    for (int i = 0; i < schemeIdList.size(); i++) {
                        JSONObject scheme = schemeMap.get(schemeIdList.get(i));
                        if (scheme != null) {
                            schemes.add(scheme);
                        }
                    }
                    result2.put("schemes", schemes);
                }

                // When the factory returns null for a name, nothing is handled, but a
                // model_success event is still committed with that name.
                Action actionObj = ActionFactory.getAction(action);
                if (actionObj != null) {
                    context.getExtMap().put("uppSolutionState", this);
                    // 执行handle方法
                    actionObj.handle(context, result2);
                }
                // The same args object is reused across iterations, so each commit carries the
                // current action.
                args.put("instanceId", resultObj.getString("instanceId"));
                args.put("modelAction", action);
                UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), args);
            }
        } else { //没有actionMap时，取successAction
            // Without any action map, a single action gets the whole result; missing config or an
            // empty name falls back to UppRequestAction.
            String actionName = extractTaskAction(config, "successAction");
            if (PARSE_ACTION_ERROR.equals(actionName) || TextUtils.isEmpty(actionName)) {
                LogUtils.e("upp", TAG, "配置未指明action，替换成默认的UppRequestAction");
                actionName = "UppRequestAction";
            }
            Action action = ActionFactory.getAction(actionName);
            if (action != null) {
                context.getExtMap().put("uppSolutionState", this);
                // 执行handle方法
                action.handle(context, resultObj);
            }
            args.put("instanceId", resultObj.getString("instanceId"));
            args.put("modelAction", actionName);
            UtUtils.commitUppEvent(NAME, "model_success", getConfigName(context), args);
        }
    }

    /**
     * Dispatches an internal "register" event for a newly registered resource space.
     */
    private void dispatchRegisterEvent(String scene, String schemeId, String instanceId, JSONObject bizArgKVMapObject) {
        BHREvent e = BHREvent.buildInternalEvent(scene, schemeId, instanceId);
        // Stamped with the current time before dispatch.
        e.createTime = System.currentTimeMillis();
        if(bizArgKVMapObject == null) {
            bizArgKVMapObject = new JSONObject();
        }
        // Written into the caller's own bizParams object, not a copy, so that object gains the
        // "br_action" key.
        bizArgKVMapObject.put("br_action", "register");
        e.bizArgKVMapObject = bizArgKVMapObject;
        BHRDecisionEngine.getInstance().dispatchInternalEvent(e);
    }

    /**
     * Runs only when the enableUpp2FailedPostNoti2 switch is on (default off); the error is
     * reported at the end unless a configured fail action handles it and returns first.
     */
    private void onModelError(ContextImpl context, Map<String, Object> result) {
        try {
            if (BehaviXSwitch.SwitchCenter.getBooleanConfig("enableUpp2FailedPostNoti2", false, false)) {
                int errorCode = WalleUtils.getErrorCode(result);
                //errorCode需要黑名单控制
                if (mFailedNotifyBlackList == null) {
                    mFailedNotifyBlackList = new HashMap<>(5);
                    // Comma-separated codes without trimming, so "1,5" blacklists 1 and 5, but "1,
                    // 5" blacklists "1" and " 5".
                    String blackList = BehaviXSwitch.SwitchCenter.getBehaviXConfig("upp2FailedPostErrorCodeBlackList", "", false);
                    if (!TextUtils.isEmpty(blackList)) {
                        String[] codeList = blackList.split(",");
                        for (String code : codeList) {
                            mFailedNotifyBlackList.put(code, Boolean.TRUE);
                        }
                    }
                }
                if (!Boolean.TRUE.equals(mFailedNotifyBlackList.get(String.valueOf(errorCode)))) {
                    // Notification needs the result's "model" to be a HashMap whose "input" holds
                    // the supported unique ids and, for fail actions, a "planMap" JSON string.
                    Object modelObj = result.get("model");
                    HashMap input = null;
                    if (modelObj instanceof HashMap) {
                        input = (HashMap) ((HashMap)modelObj).get("input");
                        Vector<String> supportSchemeUniqueIdArray = (Vector) input.get("supportSchemeUniqueIdArray");
                        // If the task info's failActionMap names an action for the task's
                        // schemeId, that action gets one downgrade payload; the early return skips
                        // the per-scheme callbacks and the error report below.
                        BHRTaskConfigBase config = context.getConfig();
                        if (config != null && config.getTaskInfo() != null) {
                            JSONObject taskInfo = config.getTaskInfo();
                            if (taskInfo != null) {
                                String schemeId = taskInfo.getString("schemeId");
                                JSONObject failedActionMap = taskInfo.getJSONObject("failActionMap");
                                String actionName = failedActionMap == null ? null : failedActionMap.getString(schemeId);
                                Action action = ActionFactory.getAction(actionName);
                                if (action != null) {
                                    context.getExtMap().put("uppSolutionState", this);
                                    JSONObject emptyData = new JSONObject();
                                    emptyData.put("code", "UPPInnerDowngradeCode");
                                    // 构建schemes
                                    JSONArray schemes = new JSONArray();
                                    // Collects every plan's upp.resource values. Example:
                                    // {"p1":{"upp":{"resource":{"r1":{...},"r2":{...}}}}} gives
                                    // schemes [r1, r2].
                                    Object planMapObj = input.get("planMap");
                                    if (planMapObj instanceof String) {
                                        JSONObject planMap = JSON.parseObject((String) planMapObj);
                                        for (String key : planMap.keySet()) {
                                            if (planMap.getJSONObject(key) != null && planMap.getJSONObject(key).getJSONObject("upp") != null && planMap.getJSONObject(key).getJSONObject("upp").getJSONObject("resource") != null) {
                                                JSONObject resourceMap = planMap.getJSONObject(key).getJSONObject("upp").getJSONObject("resource");
                                                for (String key2 : resourceMap.keySet()) {
                                                    schemes.add(resourceMap.getJSONObject(key2));
                                                }
                                            }
                                        }
                                    }
                                    emptyData.put("schemes", schemes);
                                    action.handle(context, emptyData);
                                    return;
                                }
                            }
                        }
                        // Otherwise each supported id is resolved as a unique id first, then as a
                        // scheme id taking the first registered scheme, and that scheme's callback
                        // is notified directly.
                        for (String uniqueId : supportSchemeUniqueIdArray) {
                            UppResourceScheme resource = mUniqueIdToResourceMap.get(uniqueId);
                            if (resource == null) {
                                List<UppResourceScheme> schemeResourceList = mSchemeToResourceMap.get(uniqueId);
                                if (schemeResourceList != null && schemeResourceList.size() > 0) {
                                    resource = schemeResourceList.get(0);
                                }
                            }
                            if (resource != null) {
                                UppProtocol.Callback callback = resource.getCallback();
                                if (callback != null) {
                                    // The downgrade payload starts with the code, then merges the
                                    // first candidate from bizParams, whose own "code" key would
                                    // overwrite it.
                                    JSONObject emptyData = new JSONObject();
                                    emptyData.put("code", "UPPInnerDowngradeCode");
                                    if (resource.getBizParams() != null) {
                                        JSONArray candidates = resource.getBizParams().getJSONArray("candidates");
                                        if (candidates != null && candidates.size() > 0 && candidates.get(0) instanceof JSONObject) {
                                            JSONObject obj = (JSONObject)candidates.get(0);
                                            emptyData.putAll(obj);
                                        }
                                    }
                                    callback.onResult(emptyData);
                                    // After notifying, the scheme is unregistered unless the
                                    // context turns auto-remove off.
                                    tryToRemoveResourceScheme(context, resource, this);
                                    LogUtils.d("upp", TAG, "solution_finish", "upp_error", context.getTriggerEvent().toJSONString(), context.getTaskConfig().toJSONString(), "upp错误，回调业务方", emptyData.toJSONString());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Failures while notifying are logged and swallowed, and the error report below still
            // runs.
            TLog.loge(TAG, "notify error when model failed.", e);
        }

        JSONObject obj = new JSONObject(result);
        ExceptionUtils.catchErrorToUm(TAG, obj);
    }

    /**
     * Gives the sentinel only when config, task info or key is missing; a key absent from task
     * info yields null, which the caller treats the same through its empty check.
     */
    private String extractTaskAction(BHRTaskConfigBase config, String key) {
        if (config != null && config.getTaskInfo() != null ) {
            if (!TextUtils.isEmpty(key)) {
                JSONObject taskInfo = config.getTaskInfo();
                return taskInfo.getString(key);
            }
        }

        return PARSE_ACTION_ERROR;
    }

    /**
     * Null when config, task info or key is missing, or when task info has no object under the
     * key.
     */
    private JSONObject getActionMap(BHRTaskConfigBase config, String key) {
        if (config != null && config.getTaskInfo() != null ) {
            if (!TextUtils.isEmpty(key)) {
                JSONObject taskInfo = config.getTaskInfo();
                return taskInfo.getJSONObject(key);
            }
        }
        return null;
    }

    private String getCurrentSessionId() {
        BHREvent e = BHRDecisionEngine.getInstance().currentEnterEvent();
        // "" when the engine has no current enter event, which then becomes the instance id of
        // context-less registrations.
        return e == null ? "" : e.sessionId;
    }

    /**
     * Rebuilds both the scheme index and the rule config from a plan content; null content or a
     * null plan list returns before clearing, so the previous index survives.
     */
    private void syncUppPlans(PlanConfigContent planConfigContent) {
        if (planConfigContent == null) {
            LogUtils.e("behaviR", TAG, "uppChange", "syncUppPlans configContent is null.");
            return;
        }
        Collection<PlanConfigContentItem> configContentItemList = planConfigContent.getPlans();
        if (configContentItemList == null) {
            LogUtils.e("behaviR", TAG, "uppChange", "syncUppPlans configContentItemList is null.");
            return;
        }
        mSchemeIdToPlanMap.clear();
        JSONArray brArray = new JSONArray();

        for (PlanConfigContentItem item : configContentItemList) {
            // Invalid items add neither rules nor index entries; valid items without scheme ids
            // still add their br rules.
            if (!item.isValid()) {
                continue;
            }
            JSONArray tmpBrList = item.getBr();
            if (tmpBrList != null && !tmpBrList.isEmpty()) {
                brArray.addAll(tmpBrList);
            }

            Set<String> schemeIdSet = JSONUtils.getSchemeIdSetFromPlanItem(item);
            if (schemeIdSet == null || schemeIdSet.isEmpty()) {
                continue;
            }
            for (String schemeId : schemeIdSet) {
                List<PlanConfigContentItem> planConfigContentItemList = mSchemeIdToPlanMap.get(schemeId);
                if (planConfigContentItemList == null) {
                    planConfigContentItemList = new ArrayList<>();
                    mSchemeIdToPlanMap.put(schemeId, planConfigContentItemList);
                }
                planConfigContentItemList.add(item);
            }
        }
        LogUtils.e("behaviR", TAG, "uppChange", "syncUppPlans mSchemeIdToPlanMap is updated to ", mSchemeIdToPlanMap.toString());

        // Keeps the first rule for each configId. Example:
        // [{configId:a},{configId:b},{configId:a}] keeps the first two; rules with no configId
        // share the null key, so only the first of them stays.
        try {
            Map<String, JSONObject> configIdMap = new HashMap<>(100);
            Iterator<Object> itr = brArray.iterator();
            while (itr.hasNext()) {
                // 移除configId重复的item
                JSONObject jsonObject = (JSONObject) itr.next();
                String configId = jsonObject.getString("configId");
                if (configIdMap.get(configId) != null) {
                    itr.remove();
                    continue;
                }
                configIdMap.put(configId, jsonObject);
            }
            BHRConfigCenter.getInstance().registerConfig(KEY_UPP_2, brArray);
            LogUtils.e("behaviR", TAG, "uppChange", "syncUppPlans upp config is updated to ", brArray.toJSONString());
        } catch (Exception e) {
            ExceptionUtils.catchException(TAG, e);
            TLog.loge(TAG, e.getMessage());
            if (Debuggable.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public boolean isUppEnabled() {
        return UPPMode.isUppEnabled();
    }

    /**
     * "" when the context is not a ContextImpl or has no config; used as the UT event argument.
     */
    private String getConfigName(BHRContext context) {
        if (context instanceof ContextImpl) {
            BHRTaskConfigBase base = ((ContextImpl) context).getConfig();
            if (base != null) {
                return base.getConfigName();
            }
        }
        return "";
    }

    private void tryToRemoveResourceScheme(BHRContext context, UppResourceScheme resource, UppSolutionState state) {
        Boolean autoRemove = UppUtils.isAutoRemove(context);
        // A null auto-remove setting counts as enabled, so schemes are removed unless the context
        // explicitly says false.
        if (autoRemove == null || autoRemove == true) {
            state.removeResourceSpace(resource.getUniqueId());
        }
    }

    /**
     * Picks which sync method is accepted: true for the orange array, false for the server
     * PlanConfigContent.
     */
    private boolean enableUppOrange() {
        return UPPMode.isOrangePlanEnabled();
    }
}
