package com.alibaba.ariver.commonability.core.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

/**
 * A WorkflowUnit implementation will interrupt the chain if it intercepts someone.
 */
public abstract class InterceptWorkflowUnit implements WorkflowUnit<JSONObject> {
    @Override
    public boolean onNext() {
        // The chain continues only when this unit did not intercept. Returning true from
        // onIntercept stops it.
        return !onIntercept();
    }

    @Override
    public void onProcess(BridgeCallback callback) {

    }

    public abstract boolean onIntercept();
}
