/* Stand-in for the mini-app Bluetooth ability's state check (outside SDK): a call while the device's Bluetooth is
 * missing or off is answered with error 10001 (not available). */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import android.bluetooth.BluetoothAdapter;

import com.alibaba.ariver.commonability.bluetooth.ble.BLEManager;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

public class BLEStateUnit implements WorkflowUnit {

    private BLEStateUnit() {
    }

    public static BLEStateUnit create(BLEManager service) {
        return new BLEStateUnit();
    }

    @Override
    public boolean process(JSONObject param, BridgeCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.sendBridgeResponse(new BridgeResponse.Error(10001, "not available"));
            return false;
        }
        return true;
    }
}
