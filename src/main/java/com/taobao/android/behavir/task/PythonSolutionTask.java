package com.taobao.android.behavir.task;

import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.event.BHREventDataProvider;
import com.taobao.android.behavir.solution.BHRSolution;

import java.util.HashMap;
import java.util.Map;

/**
 * A task whose decision a model script makes: the solution says whether to run and gives the input, the
 * script decides, the solution handles the output. The script engine is not in this build: a run ends
 * with a failed result ("success": false) that the solution handles like any model error.
 */
public class PythonSolutionTask extends Task {
    public static final String ERROR_ENGINE = "python_engine_not_available";
    private final BHRSolution mSolution;
    private final BHREventDataProvider mDataProvider = new BHREventDataProvider();

    public PythonSolutionTask(BHRSolution solution, BHRTaskConfigBase config, BHREvent event) {
        super(config, event);
        this.mSolution = solution;
    }

    public BHRSolution getSolution() {
        return mSolution;
    }

    public BHREventDataProvider getDataProvider() {
        return mDataProvider;
    }

    @Override
    public void run() {
        if (mSolution == null || !mSolution.runnable(getContext())) {
            return;
        }
        mSolution.onPrepare(getContext());
        run(prepareInput());
    }

    public Map<String, Object> prepareInput() {
        Map<String, Object> input = mSolution == null ? null : mSolution.getInput(getContext());
        return input == null ? null : new HashMap<>(input);
    }

    public void run(Map<String, Object> input) {
        Map<String, Object> output = new HashMap<>();
        output.put("success", false);
        output.put("errorCode", -1);
        output.put("errorMsg", ERROR_ENGINE);
        onFinished(output);
    }

    public void onFinished(Map<String, Object> output) {
        if (mSolution != null) {
            mSolution.onFinish(getContext(), output);
        }
    }
}
