package com.alibaba.ariver.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.ExitCallback;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.node.Node;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Common part of a render: the engine, activity and page node it was created for, its id (a number,
 * unique in the process) and the URI it last loaded. Subclasses make the view.
 */
public abstract class BaseRenderImpl implements Render {

    private static final AtomicInteger sRenderId = new AtomicInteger(0);

    protected final RVEngine mEngine;
    protected Activity mActivity;
    protected final DataNode mNode;
    protected final CreateParams mCreateParams;
    private final String mRenderId;
    private LoadParams mLoadParams;
    private CommonBackPerform mBackPerform;

    public BaseRenderImpl(RVEngine engine, Activity activity, DataNode node, CreateParams createParams) {
        mEngine = engine;
        mActivity = activity;
        mNode = node;
        mCreateParams = createParams;
        mRenderId = String.valueOf(sRenderId.incrementAndGet());
    }

    /** Builds the render's view; the engine calls it once before the first load. */
    public abstract void init();

    public abstract RenderBridge getRenderBridge();

    public abstract int getPageId();

    /** The page came to the front. */
    public void onResume() {
    }

    /** The page left the front. */
    public void onPause() {
    }

    /** The page is going away; its render lets go of what it holds. */
    public void onDestroy() {
    }

    public abstract void showErrorView(View errorView);

    @Override
    public String getRenderId() {
        return mRenderId;
    }

    @Override
    public String getAppId() {
        return mEngine != null ? mEngine.getAppId() : null;
    }

    @Override
    public Node getPage() {
        return mNode;
    }

    @Override
    public RVEngine getEngine() {
        return mEngine;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    public Bundle getStartParams() {
        return mCreateParams != null ? mCreateParams.startParams : null;
    }

    @Override
    public String getCurrentUri() {
        return mLoadParams != null ? mLoadParams.url : null;
    }

    @Override
    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /** A render without a script engine runs no script. */
    public void evaluateJavascript(String script) {
    }

    @Override
    public void load(LoadParams loadParams) {
        mLoadParams = loadParams;
    }

    @Override
    public void reload() {
        if (mLoadParams != null) {
            load(mLoadParams);
        }
    }

    public CommonBackPerform getBackPerform() {
        return mBackPerform;
    }

    /** What the render does when the user goes back; without one the container takes the step. */
    public void setBackPerform(CommonBackPerform backPerform) {
        mBackPerform = backPerform;
    }

    public void goBack(GoBackCallback callback) {
        if (mBackPerform != null) {
            mBackPerform.performBack(callback);
        } else if (callback != null) {
            callback.afterProcess(false);
        }
    }

    /** The page is leaving; a render with nothing to finish first leaves the step to the container. */
    public void runExit(ExitCallback callback) {
        if (callback != null) {
            callback.afterProcess(false);
        }
    }

    @Override
    public void destroy() {
        onDestroy();
        mActivity = null;
    }
}
