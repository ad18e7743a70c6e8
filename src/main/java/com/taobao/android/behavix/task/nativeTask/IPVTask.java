/*
 * Produces an "ipv" feature after the task's condition and switch checks, or does nothing when
 * enableNewIPV is on. By default, with enableIPV off, it schedules a delayed read of stored "ipv"
 * records and adds the first one to BehaviXFeatureManager only when its sessionId matches the
 * task's. Otherwise it runs the Detail#new_ipv compute by alias with bizId and sessionId from
 * inputData. In that case it wraps the returned result in a feature and hands it to an
 * asynchronous "featureWrite" native task, logging failures with the task's scene.
 */
package com.taobao.android.behavix.task.nativeTask;

import android.text.TextUtils;

import com.alibaba.android.umbrella.link.export.UMUserData;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.feature.BehaviXFeature;
import com.taobao.android.behavix.feature.BehaviXFeatureManager;
import com.taobao.android.behavix.node.NodeStoreHelper;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskCallback;
import com.taobao.android.behavix.task.BehaviXTaskManager;
import com.taobao.android.behavix.task.BehaviXTaskType;
import com.taobao.android.behavix.task.ComputerCallback;
import com.taobao.android.behavix.task.ComputerManager;
import com.taobao.android.behavix.task.NativeTaskCenter;
import com.taobao.android.behavix.utils.TaskExecutor;
import com.taobao.android.testutils.TestConfigUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IPVTask extends BehaviXTask {
    /**
     * Alias passed to ComputerManager.runComputeByAlias in the compute path.
     */
    private String IPVName = "Detail#new_ipv";

    public IPVTask(BehaviXTaskType taskType, Map<String, Object> taskData, BehaviXTaskCallback callback) {
        super(taskType, taskData, callback);
    }

    @Override
    public void run() {
        super.run();
        // With the condition switch on (the default), an unmet task condition ends the run; with
        // it off, conditions are not checked at all.
        if (BehaviXSwitch.getBoolConfig("enableConditionTask", true) && !isTaskConditionMeet()) {
            return;
        }

        // The default is whether this is a gray build, so gray builds skip the whole task unless
        // the switch says otherwise.
        if (BehaviXSwitch.getBoolConfig("enableNewIPV", TestConfigUtils.getInstance().isGrayVersion())) {
            return;
        }
        // enableIPV defaults to false, so the delayed database path is the default and the compute
        // path below needs the switch turned on.
        if (!BehaviXSwitch.getBoolConfig("enableIPV", false)) {
            long currentTime = System.currentTimeMillis();
            // Falls back to the current time when createTime is absent; a present value must be a
            // Long for the unboxing cast to succeed.
            long startTime = inputData != null && inputData.get("createTime") != null
                    ? (long) inputData.get("createTime") : currentTime;
            // sessionId is null if inputData lacks the key, and empty only when inputData itself
            // is null.
            String sessionId = inputData != null ? (String) inputData.get("sessionId") : "";
            String expectedSessionId = sessionId;
            // Runs 250 ms later on the TaskExecutor, and only the first returned record is
            // examined.
            TaskExecutor.getInstance().schedule(null, new Runnable() {
                @Override
                public void run() {
                    List<BehaviXFeature> list = NodeStoreHelper.getIPVFromDB("ipv", null, 0, startTime, 1);
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    BehaviXFeature feature = list.get(0);
                    String sessionId = feature.data != null ? (String) feature.data.get("sessionId") : "";
                    // An empty or null expected sessionId never adds a feature, so a task without
                    // a sessionId adds nothing on this path.
                    if (!TextUtils.isEmpty(expectedSessionId) && TextUtils.equals(sessionId, expectedSessionId)) {
                        BehaviXFeatureManager.getInstance().addFeature(feature);
                    }
                }
            }, 250);
            return;
        }
        // Only bizId and sessionId are forwarded to the compute, and each only when present.
        Map<String, Object> modelData = new HashMap<>();
        if (inputData != null && inputData.size() > 0) {
            Object bizId = inputData.get("bizId");
            if (bizId != null) {
                modelData.put("bizId", bizId);
            }
            Object sessionId = inputData.get("sessionId");
            if (sessionId != null) {
                modelData.put("sessionId", sessionId);
            }
        }
        // Captured for both callbacks' logging; it may be null.
        String scene = inputData != null ? (String) inputData.get("scene") : null;
        ComputerManager.runComputeByAlias("BehaviX", IPVName, modelData, new ComputerCallback() {
            @Override
            public void onSuccess(String methodName, JSONObject data) {
                // A success whose "result" object is missing or empty is reported as an error to
                // both logError and recordCommonError.
                JSONObject jsonObject = data.getJSONObject("result");
                if (jsonObject == null || jsonObject.size() <= 0) {
                    BehaviXMonitor.logError(scene, "ipv_task", "ipv_mode_feature_null", "ipv_mode_feature_null",
                            UMUserData.fromArg("scene", scene).putArg("success", false));
                    BehaviXMonitor.recordCommonError("task_excute", methodName, null, "task_python_error", "result empty");
                } else {
                    // createTime is 0 when the result lacks it; data is the result's inner map
                    // rather than a new map.
                    BehaviXFeature feature = new BehaviXFeature();
                    feature.createTime = jsonObject.getLongValue("createTime");
                    feature.fromScene = jsonObject.getString("fromScene");
                    feature.featureName = "ipv";
                    feature.data = jsonObject.getInnerMap();
                    Map<String, Object> params = new HashMap<>();
                    params.put("featureObject", feature);
                    BehaviXTask writeFeatureTask = NativeTaskCenter.getNativeTask("featureWrite", params);
                    BehaviXTaskManager.getInstance().executeTaskAsync(writeFeatureTask);
                }
            }

            @Override
            public void onError(String methodName, String errorCode, String errorMsg, JSONObject pyParams) {
                // Joins code and message with an underscore, for example "E1" and "timeout" become
                // "E1_timeout".
                String errorMessage = errorCode + "_" + errorMsg;
                BehaviXMonitor.logError(scene, "ipv_task", errorCode, errorMsg,
                        UMUserData.fromArg("scene", scene).putArg("success", false));
                BehaviXMonitor.recordCommonError("task_excute", methodName, null, "task_python_error", errorMessage);
            }
        });
    }
}
