/* Stand-in for the mini-program container's EmbedViewHelper (outside SDK): runs a mini app inside a host activity's
 * own screen. renderView prepares the launch (the controller createPrepareController makes, a BasePrepareController
 * by default); once prepared, startApp asks the client starter (RVClientStarter) for the app's fragment, records the
 * start (RVMain) and adds the fragment to the activity's content. */
package com.alibaba.ariver.app.view;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareData;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.prepare.controller.BasePrepareController;

public abstract class EmbedViewHelper implements PrepareCallback {
    private static final String TAG = "AriverApp:EmbedViewHelper";

    private final FragmentActivity mActivity;
    private PrepareContext mPrepareContext;
    private Fragment mFragment;

    public EmbedViewHelper(FragmentActivity activity) {
        mActivity = activity;
    }

    public void renderView(String appId, Bundle startParams, Bundle extra) {
        mPrepareContext = new PrepareContext(appId, startParams, extra != null ? extra : new Bundle());
        mPrepareContext.setStartContext(mActivity);
        createPrepareController(mPrepareContext, this).start();
    }

    public PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        BasePrepareController controller = new BasePrepareController();
        controller.bindContext(prepareContext, prepareCallback);
        return controller;
    }

    @Override
    public void startApp(PrepareCallbackParam param) {
        if (mFragment != null) {
            return;
        }
        RVAppRecord record = new RVAppRecord(mPrepareContext.getAppId(), SystemClock.elapsedRealtimeNanos(),
                param.startParams, param.sceneParams);
        record.setAppModel(param.appModel);
        RVMain.addAppRecord(record);
        StartClientBundle startBundle = new StartClientBundle();
        startBundle.appId = record.getAppId();
        startBundle.startToken = record.getStartToken();
        startBundle.startParams = param.startParams;
        startBundle.sceneParams = param.sceneParams;
        Bundle args = new Bundle();
        args.putParcelable("ariverStartBundle", startBundle);
        mFragment = RVProxy.get(RVClientStarter.class).createFragment(mActivity, record, args);
        if (mFragment != null) {
            mActivity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, mFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void prepareFail(PrepareData data, PrepareException exception) {
        RVLogger.e(TAG, "embedded app " + data.appId + " not started: " + exception.getCode() + " " + exception.getMessage());
    }
}
