package com.alibaba.ariver.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.Node;

/**
 * What every engine of the container shares: its instance id, the node (app) it serves and the
 * bridge that carries the app's native calls, which the debugging tools may wrap.
 */
public abstract class BaseEngineImpl implements RVEngine {
    private final String mInstanceId;
    private final Node mNode;
    private NativeBridge mNativeBridge;
    private boolean mDestroyed;

    public BaseEngineImpl(String instanceId, Node node) {
        mInstanceId = instanceId;
        mNode = node;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public Node getNode() {
        return mNode;
    }

    @Override
    public NativeBridge getBridge() {
        return mNativeBridge;
    }

    public void setNativeBridge(NativeBridge nativeBridge) {
        mNativeBridge = nativeBridge;
    }

    @Override
    public boolean isReady() {
        return !mDestroyed;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    public void destroy() {
        onDestroy();
    }

    public void onDestroy() {
        mDestroyed = true;
    }

    private InitParams mInitParams;

    /** Starts the engine for its app; the base keeps the parameters, and an engine with more to start says so. */
    public void init(InitParams initParams, EngineInitCallback callback) {
        mInitParams = initParams;
    }

    public InitParams getInitParams() {
        return mInitParams;
    }

    /** Sets the engine up for the app's start and scene parameters; the base has nothing to set up. */
    public void setup(Bundle startParams, Bundle sceneParams, EngineSetupCallback callback) {
    }

    /** The render for a page; the base engine has no renderer, so it makes none. */
    public Render createRender(Activity activity, Node node, CreateParams params) {
        return null;
    }

    /** The JS worker for the app; the base engine has no JS engine, so it makes none. */
    public Worker createWorker(Context context, Node node, String workerName, String userAgent) {
        return null;
    }

    /** The id of the app the engine serves. */
    public String getAppId() {
        return mNode instanceof App ? ((App) mNode).getAppId() : null;
    }

    /** The render of the app's page on top, or null when there is none. */
    public Render getTopRender() {
        Page page = mNode instanceof App ? ((App) mNode).getActivePage() : null;
        return page != null ? page.getRender() : null;
    }
}
