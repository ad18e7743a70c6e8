/* Stand-in for the mini-app Bluetooth ability's last workflow step (outside SDK): does the call's work and answers
 * it. */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public abstract class SimpleWorkflowUnit implements WorkflowUnit {

    public abstract void onProcess(JSONObject param, BridgeCallback callback);

    @Override
    public boolean process(JSONObject param, BridgeCallback callback) {
        onProcess(param, callback);
        return true;
    }
}
