/*
 * Handles a notification action: checks that the action data carries a non-empty bizList for the
 * trigger event's scene, then reports the outcome to JavaScript on ucpMsgChannel and to any
 * decision callback stored in the context. A failed check posts once with locally built algParams
 * and records a warning trace. A passed check records a pass trace and posts once per bizList
 * entry whose bizId equals the trigger's actionName.
 */
package com.taobao.android.behavir.action;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.bridge.TryDecisionManager;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.tao.log.TLog;

public class UCPNotificationAction implements Action {
    public static transient volatile IpChange $ipChange;

    public static final String NAME = "UCPNotificationAction";
    private static final String TRACE_GROUP = "UCP_Noti";
    private static final String SUCCESS = "PostNoti";
    private static final String FAILED = "PostNoti";


    @Override
    public void handle(ContextImpl context, JSONObject actionData) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("handle.(Lcom/taobao/android/behavir/solution/ContextImpl;Lcom/alibaba/fastjson/JSONObject;)V",
                    new Object[]{this, context, actionData});
            return;
        }

        if (actionData == null) {
            return;
        }

        JSONObject result = new JSONObject();
        // The same result object is reused for every post below, so later writes such as trackInfo
        // replace earlier ones.
        result.put("rawData", actionData);
        JSONObject triggerEvent = context.getTriggerEvent();
        // Without a trigger event nothing is posted and the stored callback stays in the context.
        if (triggerEvent == null) {
            return;
        }
        result.put("triggerEvent", triggerEvent);
        result.put("triggerConfig", context.getConfig());
        result.put("identifier", triggerEvent.getString("sessionId"));

        boolean decisionResult;
        JSONObject schemeMap = actionData.getJSONObject("schemeMap");
        IUcpTracker uppTracker = context.getUcpTracker();
        String schemeId = triggerEvent.getString("scene");
        String bizId = triggerEvent.getString("actionName");
        result.put("schemeId", schemeId);
        result.put("bizId", bizId);

        // The callback is read and then cleared, so it serves this handle call only and a later
        // action on the same context finds null.
        TryDecisionManager.BHRCallback callback = context.getValueFromExt("UCPDecisionFinishedForJS", TryDecisionManager.BHRCallback.class);
        context.putKVToExt("UCPDecisionFinishedForJS", null);

        JSONArray bizList = null;

        // decisionResult is true only when schemeMap is non-empty, holds an entry for the scene,
        // and that entry has a non-empty bizList; each failing step logs which check stopped it.
        if (schemeMap == null || schemeMap.isEmpty()) {
            decisionResult = false;
            TLog.loge("UCP", "UCPNotificationAction", "schemeMap is empty");
        } else {
            JSONObject scheme = schemeMap.getJSONObject(schemeId);
            if (scheme == null) {
                decisionResult = false;
                TLog.loge("UCP", "UCPNotificationAction", "schemeId not found");
            } else {
                bizList = scheme.getJSONArray("bizList");
                if (bizList == null || bizList.isEmpty()) {
                    decisionResult = false;
                    TLog.loge("UCP", "UCPNotificationAction", "bizList is empty");
                } else {
                    decisionResult = true;
                }
            }
        }

        result.put("decisionResult", decisionResult);
        if (!decisionResult) {
            JSONObject postData = new JSONObject(4);
            // On failure trackInfo.algParams is the locally built object itself, while the success
            // path below stores it as a JSON string.
            postData.put("algParams", UppUtils.buildAlgParams(schemeId, bizId, uppTracker.getTraceId()));
            result.put("trackInfo", postData);
            if (callback != null) {
                callback.callback(result);
            }

            WVStandardEventCenter.postNotificationToJS("ucpMsgChannel", result.toJSONString());
            TrackUtils.from(context)
                    .addTrace(TrackerCode.WARNING, TRACE_GROUP, SUCCESS, "算法决策失败")
                    .commit();
            return;
        } else {
            TrackUtils.from(context)
                    .addTrace(TrackerCode.PASS, TRACE_GROUP, SUCCESS, "算法决策成功")
                    .commit();
        }

        // Each element is cast to JSONObject as it is read, so a non-object entry throws
        // ClassCastException; null entries, entries without bizId and other bizIds are skipped,
        // and when none match nothing is posted.
        for (JSONObject bizItem : (Iterable<JSONObject>) (Iterable) bizList) {
            if (bizItem == null) {
                continue;
            }
            String bizItemId = bizItem.getString("bizId");
            if (bizItemId == null) {
                continue;
            }
            if (!TextUtils.equals(bizItemId, bizId)) {
                continue;
            }

            JSONObject algParams = bizItem.getJSONObject("algParams");

            if (algParams == null) {//算法返回为空，则本地构建
                // Built from the scene, the trigger's actionName and the tracker's trace id, as on
                // the failure path.
                algParams = UppUtils.buildAlgParams(schemeId, bizId, uppTracker.getTraceId());
            }

            JSONObject postData = new JSONObject(4);
            postData.put("algParams", algParams.toJSONString());

            result.put("trackInfo", postData);

            // Duplicate matching entries call back and post again, each time carrying their own
            // trackInfo.
            if (callback != null) {
                callback.callback(result);
            }

            WVStandardEventCenter.postNotificationToJS("ucpMsgChannel", result.toJSONString());

        }

    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        return NAME;
    }
}
