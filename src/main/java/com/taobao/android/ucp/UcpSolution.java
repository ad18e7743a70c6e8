/*
 * A singleton solution named "UCP" that delegates resource spaces, scene callbacks, decision
 * levels, regulations and features to the instance returned by UppSolution.getInstance, and keeps
 * its own plan set. The plan store pushes a fresh PlanWrapper through onChanged. Readers copy the
 * volatile field once, so a concurrent swap cannot happen between the null check and the use. run
 * builds a fixed result map and passes it to onFinish, and any error thrown there is caught and
 * reported.
 */
package com.taobao.android.ucp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolution;
import com.taobao.android.behavir.task.PythonSolutionTask;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.PlanWrapper;
import com.taobao.android.ucp.plan.IPlanChangedListener;
import com.taobao.android.ucp.util.UtDidHash;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The placement solution of the plan-based (ucp) engine: the upp solution's resource spaces, callbacks and
 * user features, with the plans of the plan store (kept up to date through onChanged) and the device bucket
 * among the model's args. Its model script cannot run in this build, so a run finishes as a model error.
 */
public class UcpSolution extends UppSolution implements IPlanChangedListener {
    private static final String NAME = "UCP";
    private static final UcpSolution sInstance = new UcpSolution();
    /**
     * Replaced as a whole by onChanged rather than edited in place, so a reader sees either the
     * old plan set or the new one, never a mix.
     */
    private volatile PlanWrapper mPlanWrapper;

    public static UcpSolution getInstance() {
        return sInstance;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void onChanged(PlanWrapper planWrapper) {
        mPlanWrapper = planWrapper;
    }

    public PlanWrapper getPlanWrapper() {
        return mPlanWrapper;
    }

    @Override
    public Map<String, Plan> getIdToPlanMap() {
        PlanWrapper wrapper = mPlanWrapper;
        // Until the first plans arrive, this returns an empty map so that callers can iterate
        // without a null check.
        return wrapper == null ? new HashMap<String, Plan>(0) : wrapper.getPlanMap();
    }

    @Override
    public Map<String, Plan> getSchemeIdToPlanMap() {
        // Rebuilt on every call from the id map. Plans with no scheme id are left out, and when
        // two plans share a scheme id, the one met later in iteration wins.
        Map<String, Plan> result = new HashMap<>();
        for (Plan plan : getIdToPlanMap().values()) {
            if (plan != null && plan.getSchemeId() != null) {
                result.put(plan.getSchemeId(), plan);
            }
        }
        return result;
    }

    @Override
    public Map<String, List<UppResourceScheme>> currentResourceScheme() {
        // The resource spaces and callbacks live on the instance returned by
        // UppSolution.getInstance, so reads and removals here act on that instance's
        // registrations.
        return UppSolution.getInstance().currentResourceScheme();
    }

    @Override
    public Map<String, SoftReference<UppProtocol.Callback>> currentSceneCallbackMap() {
        return UppSolution.getInstance().currentSceneCallbackMap();
    }

    @Override
    public void removeResourceSpace(String uniqueId) {
        UppSolution.getInstance().removeResourceSpace(uniqueId);
    }

    @Override
    public JSONObject getDecisionLevelWithSchemeId(String schemeId) {
        return UppSolution.getInstance().getDecisionLevelWithSchemeId(schemeId);
    }

    @Override
    public JSONObject getRegulationWithSchemeId(String schemeId) {
        return UppSolution.getInstance().getRegulationWithSchemeId(schemeId);
    }

    @Override
    public JSONObject getFeatureWithName(String name) {
        return UppSolution.getInstance().getFeatureWithName(name);
    }

    public Map<String, Object> getBucketArgs() {
        Map<String, Object> args = new HashMap<>();
        // The device's bucket, from 0 to 99, taken from UtDidHash and placed under the key
        // "utdidBucket".
        args.put("utdidBucket", UtDidHash.getBucket());
        return args;
    }

    /**
     * Runs the model of the task for the input and hands its output to onFinish.
     */
    public void run(ContextImpl context, JSONObject taskJson, Map<String, Object> input) {
        Map<String, Object> output = new HashMap<>();
        // Every run reports the same outcome: success false, errorCode -1 and the message
        // PythonSolutionTask.ERROR_ENGINE.
        output.put("success", false);
        output.put("errorCode", -1);
        output.put("errorMsg", PythonSolutionTask.ERROR_ENGINE);
        try {
            onFinish(context, output);
        } catch (Throwable e) {
            ExceptionUtils.catchException(NAME, e);
        }
    }
}
