package com.alibaba.ariver.engine;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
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
}
