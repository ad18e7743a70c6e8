/*
 * Builds and runs a Python-solution task whose solution is looked up by name in BHRConfigCenter.
 * newInstance resolves that solution and records match traces, and it returns null when there is
 * nothing to run. prepareInput extends the parent's input with the current page-enter event and
 * turns JSONObject values into JSON strings. run sends a UcpSolution its own run call with the
 * task context and task JSON, and any other solution goes through the parent. onFinished passes
 * the output to the solution's onFinish, either inside the solution's takeover or posted through
 * ThreadUtil.
 */
package com.taobao.android.behavir.task;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.event.BHREventDataProvider;
import com.taobao.android.behavir.solution.BHRSolution;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.ThreadUtil;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.UcpSolution;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;

import java.util.HashMap;
import java.util.Map;

public class UppSolutionTask extends PythonSolutionTask {

    private static final String TAG = "upp_python_solution";

    public static final String TYPE = "upp_python_solution";

    /**
     * Returns null for a null config or for a solution name that the config center cannot resolve.
     * On that failure, two INTERRUPT traces are keyed by the config itself. On success, two PASS
     * traces go to the new task's context, and the first of them carries the original config.
     */
    public static UppSolutionTask newInstance(BHRTaskConfigBase taskConfig, @NonNull BHREvent event) {
        if (taskConfig == null) {
            return null;
        }
        String solutionName = taskConfig.getTaskInfoModel().solutionName;
        BHRSolution solution = BHRConfigCenter.findSolution(solutionName);
        // 如果命中之后 solution为空则退出
        if (solution == null) {
            TrackUtils.from(taskConfig).addTrace(TrackerCode.INTERRUPT, "BHR", "MatchTask", "Task匹配命中.", event, null, null);
            TrackUtils.from(taskConfig).addTrace(TrackerCode.INTERRUPT, "UCP", "FindSolution", String.format("未找到solution,%s", solutionName), event, null, null);
            LogUtils.e("task", TAG, "find_solution", "find_solution_error", "10005 查找solution失败, solution name 是" + solutionName);
            return null;
        }
        UppSolutionTask uppSolutionTask = new UppSolutionTask(solution, taskConfig, event);
        TrackUtils.from(uppSolutionTask.getContext()).addTrace(TrackerCode.PASS, "BHR", "MatchTask", "Task匹配命中.", event, null, taskConfig.getOriginal());
        TrackUtils.from(uppSolutionTask.getContext()).addTrace(TrackerCode.PASS, "UCP", "FindSolution", String.format("找到solution,%s", solutionName), event, null, null);
        return uppSolutionTask;
    }


    public UppSolutionTask(@NonNull BHRSolution solution, @NonNull BHRTaskConfigBase config, @NonNull BHREvent event) {
        super(solution, config, event);
    }


    @Override
    public Map<String, Object> prepareInput() {
        // The parent may return null, so a fresh map stands in for it.
        Map<String, Object> data = super.prepareInput();
        if (data == null) {
            data = new HashMap<>(5);
        }
        BHREventDataProvider dataProvider = getDataProvider();
        if (dataProvider != null) {
            BHREvent current = dataProvider.currentEnterEvent();
            if (current != null) {
                // Stored as a JSON string under "pvEvent". The key is left out when there is no
                // data provider or no current enter event.
                data.put("pvEvent", current.toJsonObject().toJSONString());
            }
        }

        // JSONObject 值转成 JSON 字符串传入
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() instanceof JSONObject) {
                JSONObject jsObj = (JSONObject) entry.getValue();
                // DisableCircularReferenceDetect makes fastjson write repeated objects in full
                // instead of as "$ref" references.
                String jsStr = JSON.toJSONString(jsObj, SerializerFeature.DisableCircularReferenceDetect);
                data.put(entry.getKey(), jsStr);
            }
        }

        return data;
    }

    @Override
    public void run(Map<String, Object> input) {
        BHRSolution solution = getSolution();
        // A UcpSolution also receives the task context and mTaskJson. Every other solution type
        // follows the parent's run.
        if (solution instanceof UcpSolution) {
            ((UcpSolution) solution).run(getContext(), mTaskJson, input);
        } else {
            super.run(input);
        }
    }

    @Override
    public void onFinished(final Map<String, Object> output) {
        final BHRSolution solution = getSolution();
        // Without a solution there is nobody to notify, so the output is dropped.
        if (solution == null) {
            return;
        }
        // A solution that takes over controls when and where the runnable runs. Errors thrown from
        // onFinish are reported both as an error with code "0" and as a caught exception under
        // TAG.
        if (solution.isNeedTakeOverRun()) {
            solution.takeOverRun(getContext(), new Runnable() {
                @Override
                public void run() {
                    try {
                        getSolution().onFinish(getContext(), output);
                    } catch (Throwable e) {
                        ExceptionUtils.catchErrorToUm(TAG, "0", e.getMessage());
                        ExceptionUtils.catchException(TAG, e);
                    }
                }
            });
        } else {
            // Without a takeover, the finish call is posted as a ThreadUtil.SafeRunnable.
            ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                @Override
                public void safeRun() {
                    getSolution().onFinish(getContext(), output);
                }
            });
        }
    }
}
