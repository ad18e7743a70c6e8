package com.alibaba.ariver.commonability.core.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;

/**
 * One step of a JS API's workflow: onProcess does the step's work, onNext says whether the chain
 * goes on to the next unit, onError answers the caller when the chain stops here.
 */
public interface WorkflowUnit<T> {
    void onProcess(BridgeCallback callback);

    boolean onNext();

    void onError(BridgeCallback callback);
}
