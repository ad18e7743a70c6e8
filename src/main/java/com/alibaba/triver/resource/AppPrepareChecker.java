/*
 * Gates an app's launch on a limit check. The check starts as soon as the prepare flow
 * initialises. Its result is read only when the START step is reached, and a limiting answer moves
 * the controller to the error state. The other steps and errors pass through untouched.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.fastjson.JSONObject;

/**
 * Asks whether the app may be opened (AppLimitChecker) as soon as its launch is prepared, and
 * stops the launch before it starts when the answer limits it.
 */
public class AppPrepareChecker implements StepInterceptor {
    private final AppLimitChecker mLimitChecker = new AppLimitChecker();

    @Override
    public void init(PrepareContext context, PrepareCallback callback) {
        // Starting the check at init gives it the time of the earlier steps to finish before START
        // reads it.
        mLimitChecker.startCheck(context.getAppId());
    }

    @Override
    public boolean before(PrepareStep step, PrepareController controller) {
        // Only the START step is gated; every other step returns false without touching the check.
        if (step.getType() != StepType.START) {
            return false;
        }
        // Read here on the prepare flow's thread, just before the launch would start.
        JSONObject result = mLimitChecker.getResultSync();
        if (AppLimitChecker.isError(result)) {
            // The limit answer, converted, becomes the launch error. This is the only path where
            // the interceptor returns true.
            controller.moveToError(AppLimitChecker.json2LimitResult(result));
            return true;
        }
        return false;
    }

    @Override
    public boolean after(PrepareStep step, PrepareController controller) {
        return false;
    }

    @Override
    public boolean onError(PrepareException exception, PrepareController controller) {
        return false;
    }

    @Override
    public void onGetAppInfo(AppModel appModel) {
    }
}
