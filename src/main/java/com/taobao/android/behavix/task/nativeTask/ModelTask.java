/*
 * Runs a compute model named in taskConfig through ComputerManager, by alias when isAlias is true
 * and by direct name otherwise, submitting the call to TaskExecutor. The constructor builds the
 * model input once from the saved map of inputData's "baseNode" plus trigger fields and the global
 * userId. run() then checks config, condition and model name before submitting. Success results
 * are ignored, and errors are recorded unless BehaviXMonitor classifies the message as a degrade.
 */
package com.taobao.android.behavix.task.nativeTask;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.behavix.status.GlobalBehaviX;
import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskCallback;
import com.taobao.android.behavix.task.BehaviXTaskType;
import com.taobao.android.behavix.task.ComputerCallback;
import com.taobao.android.behavix.task.ComputerManager;
import com.taobao.android.behavix.utils.BaseSafeRunnable;
import com.taobao.android.behavix.utils.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class ModelTask extends BehaviXTask {
    /**
     * Stays null when taskData is null or when getModelData finds no inputData.
     */
    private Map<String, Object> modelData;
    public ModelTask(BehaviXTaskType taskType, Map<String, Object> taskData, BehaviXTaskCallback callback) {
        super(taskType, taskData, callback);
        if (taskData != null) {
            // Called after the superclass constructor, since getModelData reads inputData and
            // returns null if it is not set.
            this.modelData = getModelData();
        }
    }

    @Override
    public void run() {
        super.run();
        // Held in a final local so the submitted runnables capture the data prepared at
        // construction time.
        final Map<String, Object> data = this.modelData;
        if (taskConfig == null) {
            return;
        }
        // Unlike IPVTask, the task condition is always checked here, with no switch to bypass it.
        if(!isTaskConditionMeet()) {
            return;
        }
        // getBooleanValue yields false when "isAlias" is missing, so the direct-name call is the
        // default.
        boolean isAlias = taskConfig.getBooleanValue("isAlias");
        String modelName = taskConfig.getString("name");
        if (TextUtils.isEmpty(modelName)) {
            return;
        }
        if (isAlias) {
            executeModelAlias("BehaviX", modelName, data);
        } else {
            executeModel("BehaviX", modelName, data);
        }
    }

    /**
     * Submits an alias-based compute; a successful result is discarded, so this task runs the
     * model only for its side effects.
     */
    private void executeModelAlias(final String bizName, final String modelName, final Map<String, Object> data) {
        TaskExecutor.getInstance().submit(new BaseSafeRunnable("modelAliasTask") {
            @Override
            public void safeRun() {
                ComputerManager.runComputeByAlias(bizName, modelName, data, new ComputerCallback() {
                    @Override
                    public void onSuccess(String methodName, JSONObject data) {

                    }

                    @Override
                    public void onError(String methodName, String errorCode, String errorMsg, JSONObject pyParams) {
                        // Degrade errors are dropped silently; every other error is recorded with
                        // methodName first and bizName ("BehaviX") second.
                        if (BehaviXMonitor.isWalleModelDegrade(errorMsg)) {
                            return;
                        }
                        BehaviXMonitor.recordCommonError(methodName, bizName, null, errorCode, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Same flow as executeModelAlias, but calls runCompute with the model name directly.
     */
    private void executeModel(final String bizName, final String modelName, final Map<String, Object> data) {
        TaskExecutor.getInstance().submit(new BaseSafeRunnable("modelTask") {
            @Override
            public void safeRun() {
                ComputerManager.runCompute(bizName, modelName, data, new ComputerCallback() {
                    @Override
                    public void onSuccess(String methodName, JSONObject data) {

                    }

                    @Override
                    public void onError(String methodName, String errorCode, String errorMsg, JSONObject pyParams) {
                        if (BehaviXMonitor.isWalleModelDegrade(errorMsg)) {
                            return;
                        }
                        BehaviXMonitor.recordCommonError(methodName, bizName, null, errorCode, errorMsg);
                    }
                });
            }
        });
    }

    private Map<String, Object> getModelData() {
        if (inputData == null) {
            return null;
        }
        Map<String, Object> modelData = new HashMap<>();
        Map<String, Object> map1 = null;
        BaseNode node = (BaseNode) inputData.get("baseNode");
        if (node != null) {
            map1 = node.getSavedMap();
        }
        // Trigger fields are put before the saved map, so a saved triggerFrom or triggerType
        // overrides them.
        modelData.put("triggerFrom", "BehaviX");
        modelData.put("triggerType", "behavior");
        if (map1 != null) {
            modelData.putAll(map1);
        }
        // Put last, so it always replaces a saved userId; for example, a saved map
        // {triggerType:"x", userId:"a"} yields triggerType "x" and userId GlobalBehaviX.userId.
        modelData.put("userId", GlobalBehaviX.userId);
        return modelData;
    }
}
