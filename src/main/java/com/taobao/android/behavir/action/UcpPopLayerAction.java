/*
 * Runs one UCP pop action: it builds request parameters from the action config, asks the server
 * (or a cache wrapper) for schemes, and turns the answer into a broadcast that the pop layer
 * consumes. Every stage writes a trace to a tracker forked from the context's tracker, so this
 * action's steps share one trace id. On success the broadcast may wait until the pop layer reports
 * it has finished initializing. On an empty answer or an error, the broadcast is still sent with
 * no schemes, so the planned index ids reach the pop layer marked as filtered.
 */
package com.taobao.android.behavir.action;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.cache.UppMTopRequestOrCacheWrapper;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.network.ResourceRequestParams;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.network.UppRequestUtils;
import com.taobao.android.behavir.notify.BHRNotifyManager;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.PopStateMonitor;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.testutils.DebugUtil;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.ucp.preview.PreviewHandler;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.ucp.view.IUCPView;
import com.taobao.android.ucp.view.UCPViewManager;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Action implementation identified by NAME; handle starts the asynchronous request, and
 * showPopLayerWithSchemes is the single place the broadcast is built and sent.
 */
public class UcpPopLayerAction implements Action {
    public final static String TAG = "UCPPoplayerAction";

    public final static String NAME = "UCPPoplayerAction";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void handle(ContextImpl context, JSONObject actionConfig) {
        // The solution state supplies the id-to-plan map that showPopLayerWithSchemes uses to mark
        // unanswered plans.
        UppSolutionState state = (UppSolutionState) context.getExtMap().get("uppSolutionState");
        BHRTaskConfigBase config = context.getConfig();
        String pageInstanceId = context.getInstanceId();
        IUcpTracker track = UppUtils.getTrack(context);
        // The fork's trace id is written into actionConfig before the params are generated, so the
        // request can carry it; put replaces any extParams already present.
        IUcpTracker fork = track.fork();
        if (fork != null) {
            actionConfig.put("extParams", JSONUtils.buildObject("traceId", fork.getTraceId()));
        }
        // Must run after the extParams injection above, because it reads actionConfig.
        ResourceRequestParams params = UppRequestUtils.generateRequestParams2(actionConfig, config, state, pageInstanceId);

        // Invalid params end the action here with only an interrupt trace; no request and no
        // broadcast follow.
        if (params == null) {//参数非法，不能请求服务端
            LogUtils.e("behaviR", TAG, "create params is error, ResourceRequestParams is null.");
            TrackUtils.from(fork).addTrace(TrackerCode.INTERRUPT,"UCP_POP","ParamCheck","参数非法");
            return;
        }
        JSONObject paramInfo = JSONUtils.buildObject("apiName",params.API_NAME,"apiVersion",params.VERSION,"schemeMap",actionConfig.get("schemeMap"));
        TrackUtils.from(fork).addTrace(TrackerCode.PASS,"UCP_POP","ParamCheck","参数合法",paramInfo);
        // The callback closes over fork, state, context and actionConfig; each outcome path below
        // ends in showPopLayerWithSchemes.
        new UppMTopRequestOrCacheWrapper(params, context).execute(UppUtils.isTradeUnit(config),UppRequestUtils.getCustomHeader(actionConfig), UppUtils.useWua(context), new UppMTopRequest.UppMTopRequestCallback() {
            @Override
            public void start() {
                LogUtils.d("behaviR", TAG, "upp resource get request is start.");
                JSONObject startRequestInfo = new JSONObject();
                // Any exception while collecting scheme ids is ignored so the start trace is still
                // added, just without schemeIds.
                try {
                    JSONObject schemeMap = actionConfig.getJSONObject("schemeMap");
                    if (schemeMap != null) {
                        // For example, schemeMap keys s1 and s2 give "s1,s2".
                        startRequestInfo.put("schemeIds", TextUtils.join(",", schemeMap.keySet()));
                    }
                } catch (Exception ignore) {

                }
                TrackUtils.from(fork).addTrace(TrackerCode.PASS,"UCP_POP","Request","请求发出",startRequestInfo,actionConfig);
            }

            @Override
            public void success(JSONObject data) {
                try {
                    LogUtils.d("behaviR", TAG, "upp resource get request is success.", data != null ? data.toJSONString() : null);
                    boolean isEmptyData = data == null || data.isEmpty();
                    JSONObject schemeMap = !isEmptyData ? data.getJSONObject("schemeMap") : null;
                    if (schemeMap != null&&fork!=null) {
                        // Valid plan info is attached to the fork before the emptiness check,
                        // whenever a schemeMap object came back.
                        fork.addGeneralContent("validPlanInfo", UppUtils.getPlanAndBizInfoFromSchemeMap(schemeMap,true));
                    }

                    // Empty data still broadcasts, with null schemes and isPopCalled false:
                    // indexMap stays empty and only requestCheck entries for planned ids are sent.
                    if (isEmptyData || schemeMap == null || schemeMap.isEmpty()) {
                        TrackUtils.from(fork).addTrace(TrackerCode.INTERRUPT,"UCP_POP","RequestFinished","请求成功,但是返回了空数据");
                        showPopLayerWithSchemes(context, fork, state, null,false);
                        return;
                    }

                    // The broadcast goes out at once if the pop layer has finished initializing or
                    // the cold-monitor switch (default true) is off; otherwise it is deferred to
                    // the monitor's callback.
                    if (PopStateMonitor.getsInstance().isPopInitEnd() || !BehaviXSwitch.getBoolConfig("enablePOPColdMonitor", true)) {
                        showPopLayerAfterRequest(schemeMap, context, state);
                    } else {
                        TrackUtils.from(fork).addTrace(TrackerCode.WARNING,"UCP_POP","WaitPOP","请求成功,但是pop未初始化好").commit();
                        // Records when waiting began; showPopLayerWithSchemes copies this into the
                        // intent as sdkWaitTime.
                        UppUtils.putKeyValueToContext(context, "sdkWaitTime", UppUtils.getCurrentMicroSeconds());
                        PopStateMonitor.getsInstance().addCallBack(schemeMap, new PopStateMonitor.CallBack() {
                            @Override
                            public void onPopInitEnd() {
                                showPopLayerAfterRequest(schemeMap, context, state);
                            }
                        });
                    }
                } catch (Throwable e) {
                    // Exceptions are swallowed here so the real-time debug upload below still
                    // runs.
                    ExceptionUtils.catchException(TAG, e);
                }

                //当开关开启的时候表示需要实时的上报ut，并且需要在跟进行实时debug的时候
                if (PreviewHandler.isEnableRealTimeUtDebug()) {
                    DebugUtil.uploadServiceForwardRequestToMTop("request", "forward",
                            params, UppRequestUtils.getCustomHeader(actionConfig), data);
                }
            }

            // Sends the broadcast with isPopCalled true and only then commits the fork, so the
            // POPCalled trace added inside the broadcast step is part of the commit.
            private void showPopLayerAfterRequest(JSONObject schemeMap, ContextImpl context, UppSolutionState solutionState) {
                TrackUtils.from(fork).addTrace(TrackerCode.PASS,"UCP_POP","RequestFinished","请求成功,执行pop",null,schemeMap);
                showPopLayerWithSchemes(context, fork, solutionState, schemeMap,true);
                TrackUtils.commit(context,fork);
            }

            @Override
            public void error(String code, String msg) {
                try {
                    LogUtils.e("behaviR", TAG, "action", "upp resource get request is error.", "code=", code, "msg=", msg, context.toString());
                    UppUtils.putKeyValueToContext(context, "ucpEndTime", UppUtils.getCurrentMicroSeconds());
                    TrackUtils.from(fork).addTrace(TrackerCode.INTERRUPT,"UCP_POP","RequestFinished","请求失败: "+params.API_NAME);
                    // As with empty data, a failed request still broadcasts with null schemes so
                    // planned index ids are marked requestCheck.
                    showPopLayerWithSchemes(context, fork, state, null,false);
                } catch (Throwable ignore) {

                }

                // In preview mode the error code and message are forwarded as a debug record.
                if (PreviewHandler.getPreviewParam() != null) {
                    JSONObject data = new JSONObject();
                    data.put("code", code);
                    data.put("msg", msg);
                    DebugUtil.uploadServiceForwardRequestToMTop("Exception", "ServiceFailed", params,
                            UppRequestUtils.getCustomHeader(actionConfig), data);
                }
            }
        });
    }

    /**
     * @param popRequestSchemes 当schemes为null时只做ut相关信息的拼装
     */
    public void showPopLayerWithSchemes(@NonNull ContextImpl context,IUcpTracker ucpTracker, UppSolutionState solutionState, JSONObject popRequestSchemes,boolean isPopCalled) {
        // Builds four outputs: indexMap (indexId to priority and content), noAlgFilterMap (indexId
        // to filter reason), eventArray (events per kept biz), and trackMap (indexId to tracking
        // fields).
        JSONObject indexMap = new JSONObject();
        JSONObject noAlgFilterMap = new JSONObject();
        JSONArray eventArray = new JSONArray();
        List<String> validPlanIds = getPlanArray(context);
        // Scheme ids the server answered for; plans with these schemes are not marked
        // requestCheck. An occupied spot is skipped before its scheme id is added here, so that
        // scheme's plan can still be marked requestCheck.
        Set<String> mUsedSchemeIds = new HashSet<>();
        //透传信息
        JSONObject trackMap = new JSONObject();

        //如果有下发的schemes,并且有下发内容,就把相关的信息整合填充
        if (popRequestSchemes != null) {
            for (Map.Entry<String, Object> entry : popRequestSchemes.entrySet()) {
                String targetSpotId = entry.getKey();
                // A non-null view means the spot is already in use, so its scheme is not shown
                // again.
                IUCPView targetSpot = UCPViewManager.checkTargetSpotValid(targetSpotId, "");
                if (targetSpot != null) {//调用触点时发现同个触点,则不再调用
                    TrackUtils.from(ucpTracker).addTrace(TrackerCode.INTERRUPT,"UCP_POP","InterruptPOP",
                            String.format("触点被占用，当前触点=%s，被占用的触点=%s",targetSpotId,targetSpot.getSchemeId()));
                    continue;
                }
                // Each value must be a JSON object, or the cast throws.
                JSONObject schemeInfo = (JSONObject) entry.getValue();
                JSONArray bizOutputs = schemeInfo.getJSONArray("bizList");
                mUsedSchemeIds.add(schemeInfo.getString("schemeId"));
                if (bizOutputs == null) {
                    continue;
                }
                int bizOutputSize = bizOutputs.size();
                if (bizOutputSize <= 0) {
                    continue;
                }
                // Priority counts only bizzes that have an actualResult and restarts at 0 for each
                // scheme: if biz 0 lacks one and bizzes 1 and 2 have one, they get priorities 0
                // and 1.
                int index = 0;
                for (int i = 0; i < bizOutputSize; i++) {
                    JSONObject bizInfo = bizOutputs.getJSONObject(i);
                    JSONArray materialSchemes = bizInfo.getJSONArray("materialSchemeList");
                    JSONObject actualResult = bizInfo.getJSONObject("actualResult");
                    if (actualResult == null) {
                        continue;
                    }
                    String indexId = actualResult.getString("indexId");
                    JSONObject indexInfo = new JSONObject();
                    indexInfo.put("priority", index++);
                    JSONObject content = actualResult.getJSONObject("content");
                    String nextUtParam = bizInfo.getString("algParams");
                    if (content != null) {
                        //注入策略参数
                        content.put("algParams", nextUtParam);
                        indexInfo.put("content", content.toJSONString());
                    }
                    // Keyed by indexId, so a repeated indexId across schemes overwrites the
                    // earlier entry; trackMap behaves the same.
                    indexMap.put(indexId, indexInfo);
                    // Each biz gets its own child tracker, wrapped as non-serializable data below.
                    JSONObject implicitParam = JSONUtils.buildObject("context", context, "tracker", ucpTracker != null ? ucpTracker.fork() : null);
                    String materialNumId = bizInfo.getString("materialNumId");
                    StringBuilder codeBuilder = new StringBuilder();
                    // Concatenates, with no separator, the code of every material scheme whose
                    // materialNumId equals the biz's: codes A and B give "AB".
                    if (materialSchemes != null && !materialSchemes.isEmpty()) {
                        for (int j = 0; j < materialSchemes.size(); j++) {
                            JSONObject mMaterialScheme = materialSchemes.getJSONObject(j);
                            if (mMaterialScheme != null &&
                                    TextUtils.equals(mMaterialScheme.getString("materialNumId"), materialNumId)) {
                                codeBuilder.append(mMaterialScheme.getString("materialCode"));
                            }
                        }
                    }
                    JSONObject trackInfo = JSONUtils.getBuilder()
                            .put("nonSerializableData", new Utils.NonSerializable(implicitParam))
                            .put("nextPageUtparam", nextUtParam)
                            .put("indexId", indexId)
                            .put("schemeId", bizInfo.get("schemeId"))
                            .put("bizId", bizInfo.get("bizId"))
                            .put("bizNumId", bizInfo.getLongValue("bizNumId"))
                            .put("schemeNumId", schemeInfo.getLongValue("schemeNumId"))
                            .put("bizPlanNumId", bizInfo.getLongValue("bizPlanNumId"))
                            .put("materialNumId", bizInfo.getLongValue("materialNumId"))
                            .put("materialDeliveryId", bizInfo.getLongValue("materialDeliveryId"))
                            .put("materialCodes", codeBuilder.toString())
                            .build();
                    trackMap.put(indexId, trackInfo);
                    // Events can repeat here; the uriSet built below removes duplicates.
                    eventArray.add(actualResult.getString("event"));
                }
            }
        }

        Map<String, Plan> planMap = solutionState.getIdToPlanMap();
        //把没有数据的指定设置为requestCheck(需要过滤掉已经出现过的)
        for (String mPlanId : validPlanIds) {
            Plan plan = planMap.get(mPlanId);
            if (plan == null) {
                continue;
            }
            if (mUsedSchemeIds.contains(plan.getSchemeId())) {
                continue;
            }
            List<UcpBiz> bizList = plan.getUcpBizList();
            if (bizList != null) {
                for (UcpBiz mUcpBiz : bizList) {
                    noAlgFilterMap.put(mUcpBiz.getIndexId(), "requestCheck");
                }
            }
        }

        StringBuilder uriSetBuilder = new StringBuilder();
        Set<String> eventSet = new HashSet<>();
        //拼装event流,去重
        for (int i = 0; i < eventArray.size(); i++) {
            String event = (String) eventArray.get(i);
            if (!eventSet.contains(event)) {
                uriSetBuilder.append(eventSet.isEmpty() ? "" : ",").append(event);
                eventSet.add(event);
            }
        }
        // For a real pop call that is not on the page or has no schemes, every collected indexId
        // is reclassified as sceneCheck and indexMap is emptied; uriSet is still sent.
        if(isPopCalled){
            JSONObject reportFields = JSONUtils.buildObject("indexIds", TextUtils.join(",", indexMap.keySet()), "uriSet", eventArray);
            if (Utils.checkOnPage(context)&&popRequestSchemes != null) {
                TrackUtils.from(ucpTracker).addTrace(TrackerCode.PASS,"UCP_POP","POPCalled","发送pop广播",reportFields);
            }else{
                if(indexMap.size()!=0){
                    for(String key:indexMap.keySet()){
                        noAlgFilterMap.put(key,"sceneCheck");
                    }
                }
                indexMap.clear();
            }
        }

        // Action string the pop layer listens for to pre-process custom events.
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.PRE_DEAL_CUSTOM_EVENT");
        intent.putExtra("uriSet", uriSetBuilder.toString());
        intent.putExtra("indexMap", indexMap.toJSONString());
        intent.putExtra("noAlgFilterMap",noAlgFilterMap.toJSONString());
        // Uses the context's own tracker trace id, not the fork's.
        intent.putExtra("traceId", UppUtils.getTrack(context).getTraceId());
        intent.putExtra("trackMap", trackMap);
        long currentTime = UppUtils.getCurrentMicroSeconds();
        Object ucpStartTime = UppUtils.getValueFromContext(context, "ucpStartTime");
        //这里以触发pop为结束
        UppUtils.putKeyValueToContext(context, "ucpEndTime", currentTime);
        intent.putExtra("dealEndTime", currentTime);
        // Falls back to 0 when no Long start time was stored.
        intent.putExtra("dealStartTime", ucpStartTime instanceof Long ? ((Long) ucpStartTime).longValue() : 0);
        // Defaults to 0 when the response was not deferred for pop initialization.
        intent.putExtra("sdkWaitTime", (Serializable) UppUtils.getValueFromContext(context, "sdkWaitTime", Long.class, 0L));
        BHRNotifyManager.sendBroadCastInMainThread(intent);
    }

    @NonNull
    private List<String> getPlanArray(BHRContext ceContext) {
        // Returns the stored list cast unchecked, assuming its elements are strings; any other
        // value yields an immutable empty list.
        Object planIdArray = UppUtils.getValueFromContext(ceContext, "planIdArray");
        return planIdArray instanceof List ? (List<String>) planIdArray : Collections.emptyList();
    }

}
