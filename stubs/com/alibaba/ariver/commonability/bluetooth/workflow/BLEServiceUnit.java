/* Stand-in for the mini-app Bluetooth ability's service check (outside SDK): a call made before the app opened the
 * Bluetooth adapter is answered with error 10000 (not initialized). */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.commonability.bluetooth.ble.BLEManager;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class BLEServiceUnit implements WorkflowUnit {

    private final BLEManager mService;

    private BLEServiceUnit(BLEManager service) {
        mService = service;
    }

    public static BLEServiceUnit create(BLEManager service) {
        return new BLEServiceUnit(service);
    }

    @Override
    public boolean process(JSONObject param, BridgeCallback callback) {
        if (mService == null) {
            callback.sendBridgeResponse(new BridgeResponse.Error(10000, "not init"));
            return false;
        }
        return true;
    }
}
