package com.alibaba.ariver.commonability.core.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

/**
 * A WorkflowUnit implementation that just stands for an executable action.
 */
public abstract class SimpleWorkflowUnit implements WorkflowUnit<JSONObject> {
    @Override
    public void onError(BridgeCallback callback) {

    }

    @Override
    public boolean onNext() {
        // Always lets the chain continue, so a simple unit never stops the units after it.
        return true;
    }
}
