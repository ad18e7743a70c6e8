/*
 * Turns the end of an app's prepare into a client launch. startApp gets the start bundle from
 * createStartClient, which first stores the prepared app model on the shared RVAppRecord. It then
 * hands the intent to the RVClientStarter proxy and keeps the activity class that proxy returns on
 * the same record. Only the first startApp call on an instance does any of this, and prepareFail
 * only writes a log line.
 */
package com.alibaba.ariver.integration.resource;

import android.content.Intent;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareData;
import com.alibaba.ariver.resource.api.prepare.PrepareException;

/**
 * Starts a prepared app once: keeps its info in the app record and opens the client activity with
 * the start bundle under "ariverStartBundle".
 */
public class PrepareCallbackImpl implements PrepareCallback {
    private static final String TAG = "AriverInt:PrepareCallback";

    protected final RVAppRecord mAppRecord;
    protected final PrepareContext mPrepareContext;
    /**
     * Set before any other step, so every later startApp call on this instance returns at once.
     */
    protected boolean mAlreadyStarted;

    public PrepareCallbackImpl(RVAppRecord appRecord, PrepareContext context) {
        mAppRecord = appRecord;
        mPrepareContext = context;
    }

    @Override
    public void startApp(PrepareCallbackParam param) {
        if (mAlreadyStarted) {
            return;
        }
        mAlreadyStarted = true;
        Intent intent = new Intent();
        intent.putExtra("ariverStartBundle", createStartClient(param));
        // The activity class the starter returns is kept on the record, which RVMain hands out by
        // start token.
        mAppRecord.setActivityClz(RVProxy.get(RVClientStarter.class).startClient(mPrepareContext.getStartContext(),
                mAppRecord, intent));
    }

    @Override
    public void prepareFail(PrepareData data, PrepareException exception) {
        // A null data is logged with the app id shown as null.
        RVLogger.e(TAG, "prepare " + (data != null ? data.appId : null) + " failed: " + exception.getCode() + " "
                + exception.getMessage());
    }

    /** The bundle the client activity starts the app from: its id, start token and parameters. */
    protected StartClientBundle createStartClient(PrepareCallbackParam param) {
        // Only a non-null model replaces the record's, so one stored earlier is kept otherwise.
        if (param.appModel != null) {
            mAppRecord.setAppModel(param.appModel);
        }
        StartClientBundle bundle = new StartClientBundle();
        bundle.appId = mAppRecord.getAppId();
        bundle.startToken = mAppRecord.getStartToken();
        // Values from the prepare come first. For example, a null param.startParams gives the
        // record's bundle, which is never null because the record's constructor turns null into an
        // empty Bundle.
        bundle.startParams = param.startParams != null ? param.startParams : mAppRecord.getStartParams();
        bundle.sceneParams = param.sceneParams != null ? param.sceneParams : mAppRecord.getSceneParams();
        return bundle;
    }
}
