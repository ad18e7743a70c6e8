/* Stand-in for the mini-app Bluetooth ability's Workflow (outside SDK): runs a bridge call's steps in order (the
 * checks first, then the work) until one of them answers the call and stops it. */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Workflow {

    private final BridgeCallback mCallback;
    private final List<WorkflowUnit> mUnits = new ArrayList<>();
    private JSONObject mParam = new JSONObject();

    private Workflow(BridgeCallback callback) {
        mCallback = callback;
    }

    public static Workflow create(BridgeCallback callback) {
        return new Workflow(callback);
    }

    /** Records the call (logged; no monitor here) and hands its request to the steps. */
    public Workflow analyse(String appId, JSONObject param, String api) {
        RVLogger.d("Workflow", api + " of " + appId + ": " + param);
        if (param != null) {
            mParam = param;
        }
        return this;
    }

    public Workflow addUnit(WorkflowUnit unit) {
        mUnits.add(unit);
        return this;
    }

    public void onTrigger() {
        for (WorkflowUnit unit : mUnits) {
            if (!unit.process(mParam, mCallback)) {
                return;
            }
        }
    }
}
