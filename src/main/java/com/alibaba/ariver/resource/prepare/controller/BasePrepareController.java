/*
 * Runs the steps in a fixed order, SETUP, UPDATE, OFFLINE, START, with mStepIndex pointing at the
 * current one. moveToNext gives the finished step to each interceptor's after, advances, gives the
 * new step to each before, then executes it; the first interceptor answering true halts the chain
 * until something calls moveToNext or moveToError. Only SETUP and UPDATE do work here, both
 * filling the context's app info through onGetAppInfo: SETUP from storage, UPDATE from the app
 * updater's callback. Past START, finish hands the context's app info and params to the callback.
 */
package com.alibaba.ariver.resource.prepare.controller;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Prepares a launch step by step: SETUP takes the stored app info, UPDATE asks the app's updater
 * for it when there is none (or when the update mode forces it), OFFLINE and START need nothing
 * more here; then the callback starts the app. Each interceptor sees every step before and after
 * it runs and every error, and may take it over (answering true), going on later with moveToNext
 * or moveToError.
 */
public class BasePrepareController implements PrepareController {
    private static final String TAG = "AriverRes:PrepareController";

    /**
     * Set by bindContext, which has to come before setInterceptors and start, since both use it.
     */
    protected PrepareContext context;
    protected PrepareCallback callback;
    /**
     * Null until the first step, so the first moveToNext skips the after round.
     */
    protected PrepareStep currentExecutingStep;
    private final List<PrepareStep> mSteps = Arrays.asList(new PrepareStep(StepType.SETUP),
            new PrepareStep(StepType.UPDATE), new PrepareStep(StepType.OFFLINE), new PrepareStep(StepType.START));
    private List<StepInterceptor> mInterceptors = Collections.emptyList();
    /**
     * Starts at -1 so the first increment lands on SETUP.
     */
    private int mStepIndex = -1;

    public void bindContext(PrepareContext context, PrepareCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Each interceptor is initialised with the context and callback bound at this moment, so
     * bindContext must come first; the list is copied, so later changes to the caller's list have
     * no effect.
     */
    public void setInterceptors(List<StepInterceptor> interceptors) {
        mInterceptors = new ArrayList<>(interceptors);
        for (StepInterceptor interceptor : mInterceptors) {
            interceptor.init(context, callback);
        }
    }

    @Override
    public void start() {
        moveToNext();
    }

    /**
     * An interceptor that took over in after and resumes with moveToNext sees after again for the
     * same step, so it must answer false that time or the steps never advance. Resuming a takeover
     * from before with moveToNext goes straight to the after round and on to the next step, so the
     * taken-over step's own execute never runs.
     */
    @Override
    public void moveToNext() {
        if (currentExecutingStep != null) {
            for (StepInterceptor interceptor : mInterceptors) {
                if (interceptor.after(currentExecutingStep, this)) {
                    return;
                }
            }
        }
        mStepIndex++;
        if (mStepIndex >= mSteps.size()) {
            finish();
            return;
        }
        currentExecutingStep = mSteps.get(mStepIndex);
        for (StepInterceptor interceptor : mInterceptors) {
            if (interceptor.before(currentExecutingStep, this)) {
                return;
            }
        }
        execute(currentExecutingStep);
    }

    /**
     * If no interceptor takes the error, it is only logged and the prepare goes no further; the
     * callback is not called.
     */
    @Override
    public void moveToError(PrepareException error) {
        RVLogger.e(TAG, "prepare error " + error.getCode() + " " + error.getMessage());
        for (StepInterceptor interceptor : mInterceptors) {
            if (interceptor.onError(error, this)) {
                return;
            }
        }
    }

    /**
     * Every interceptor is told; no answer here stops the others.
     */
    @Override
    public void onGetAppInfo(AppModel appModel) {
        context.setupAppInfo(appModel);
        for (StepInterceptor interceptor : mInterceptors) {
            interceptor.onGetAppInfo(appModel);
        }
    }

    private void execute(PrepareStep step) {
        switch (step.getType()) {
            case SETUP:
                // A model already in the context skips the stored lookup; a stored one found here
                // also marks the context as having had app info from the start.
                if (context.getAppModel() == null) {
                    RVAppInfoManager manager = RVProxy.get(RVAppInfoManager.class, true);
                    AppModel stored = manager != null ? manager.getAppModel(AppInfoQuery.make(context.getAppId())) : null;
                    if (stored != null) {
                        context.setOriginHasAppInfo(true);
                        onGetAppInfo(stored);
                    }
                }
                moveToNext();
                break;
            case UPDATE:
                // SYNC_FORCE fetches even when the app info is already known; otherwise the update
                // runs only when SETUP found nothing.
                if (context.getAppModel() == null || context.updateMode == UpdateMode.SYNC_FORCE) {
                    update();
                } else {
                    moveToNext();
                }
                break;
            default:
                moveToNext();
                break;
        }
    }

    /**
     * Asks the updater for the app and continues from its callback: success with a model for this
     * app id records it and moves on, and every other outcome becomes a PrepareException through
     * moveToError.
     */
    private void update() {
        final String appId = context.getAppId();
        IAppUpdater updater = AppUpdaterFactory.createUpdater(appId, context.getStartParams());
        if (updater == null) {
            moveToError(new PrepareException("NO_UPDATER", "no app updater for " + appId, null));
            return;
        }
        UpdateAppParam param = new UpdateAppParam(appId, "*");
        param.setForce(true);
        param.setExtras(context.getStartParams());
        updater.updateApp(param, new UpdateAppCallback() {
            @Override
            public void onSuccess(List<AppModel> appModels) {
                AppModel found = null;
                if (appModels != null) {
                    for (AppModel appModel : appModels) {
                        // TextUtils.equals compares by value and accepts null; the first model
                        // with a matching id wins, and any others in the same answer are ignored.
                        if (TextUtils.equals(appId, appModel.getAppId())) {
                            found = appModel;
                            break;
                        }
                    }
                }
                if (found == null) {
                    moveToError(new PrepareException("APP_INFO_EMPTY", "no app info for " + appId, null));
                    return;
                }
                onGetAppInfo(found);
                moveToNext();
            }

            @Override
            public void onError(UpdateAppException e) {
                // Passes the updater's code, message and exception on to the interceptors' error
                // handling.
                moveToError(new PrepareException(e.getCode(), e.getMessage(), e));
            }
        });
    }

    /**
     * Reached when the index passes START; without a callback nothing happens.
     */
    private void finish() {
        PrepareCallbackParam param = new PrepareCallbackParam();
        param.appModel = context.getAppModel();
        param.startParams = context.getStartParams();
        param.sceneParams = context.getSceneParams();
        if (callback != null) {
            callback.startApp(param);
        }
    }
}
