/*
 * Starts the tools once the engine reports a successful init, using the App set on this node.
 * setNode must run first: it caches the App, builds a StartClientBundle from the App's id, type,
 * start token, start params and scene params, and keeps the app context only when it is an
 * Activity. onInitSuccess then hands these three values to RVTools.runIfNeeded.
 */
package com.alibaba.ariver.tools.extension;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.engine.EngineInitSuccessPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.tools.RVTools;

import java.lang.ref.WeakReference;

public class RVToolsEngineInitSuccessExtension implements EngineInitSuccessPoint, NodeAware<App> {

    private App mApp;

    private StartClientBundle mStartClientBundle;

    private Activity mActivity;

    @Override
    public void onInitSuccess() {
        // Uses the fields filled in by setNode; if setNode has not run, all three are still null.
        RVTools.runIfNeeded(mApp, mActivity, mStartClientBundle);
    }

    @Override
    public void setNode(WeakReference<App> node) {
        mApp = node.get();
        String appId = mApp.getAppId();
        String appType = mApp.getAppType();
        long startToken = mApp.getStartToken();
        Bundle startParams = mApp.getStartParams();
        Bundle sceneParams = mApp.getSceneParams();

        // A fresh bundle holds the App's current values; the start and scene params are references
        // to the Bundles the App returned.
        mStartClientBundle = new StartClientBundle();

        mStartClientBundle.appId = appId;
        mStartClientBundle.appType = appType;
        mStartClientBundle.startToken = startToken;
        mStartClientBundle.startParams = startParams;
        mStartClientBundle.sceneParams = sceneParams;

        Context context = mApp.getAppContext().getContext();
        // For a non-Activity context, mActivity stays null and null is what runIfNeeded receives.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }
}
