/*
 * Allows a page-scheme task to run only when the current page instance has at least one registered
 * resource scheme, and logs an error when it has none. isAvailable uses the same PageScheme check
 * as the matching input strategy.
 */
package com.taobao.android.behavir.strategy;

import android.text.TextUtils;

import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.upp.UppResourceScheme;

import java.util.List;

public class UppPageSchemeRunnableStrategy implements UppRunnableStrategy {
    private static final String TAG = "UppPageSchemeRunnableStrategy";

    @Override
    public boolean runnable(ContextImpl context, UppSolutionState solutionState) {
        boolean result;
        String instanceId = context.getInstanceId();
        // Only null is rejected here, unlike the empty check in the input strategy, so an empty id
        // still goes to the map lookup; a null id returns false without logging.
        if (instanceId == null) {
            return false;
        } else {
            List<UppResourceScheme> resourceSchemeList = solutionState.currentResourceScheme().get(instanceId);
            result = resourceSchemeList != null && !resourceSchemeList.isEmpty();
        }
        if (!result) {
            LogUtils.e("upp", TAG, "solution_runnable", "upp_runnable",
                    "10006 upp runnable is false, 没有可用的资源位.",
                    context.getTriggerEvent().toJSONString(),
                    context.getTaskConfig().toJSONString());
        }
        return result;
    }

    @Override
    public boolean isAvailable(ContextImpl context) {
        String value = Utils.getStringValueFromTask(context, "strategy");
        return TextUtils.equals("PageScheme", value);
    }
}
