/* Stand-in for the mini-app Bluetooth ability's workflow step (outside SDK): one step of a bridge call; it answers
 * the call itself (an error, say) and ends the workflow, or lets the next step run. */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public interface WorkflowUnit {

    /** @return true to go on with the next step */
    boolean process(JSONObject param, BridgeCallback callback);
}
