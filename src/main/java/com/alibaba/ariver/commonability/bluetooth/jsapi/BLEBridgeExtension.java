/*
 * Answers the mini app's BLE calls from two pieces of state: the BLEManager that
 * openBluetoothAdapter creates once the system adapter exists and is on, and a discovering flag.
 * Each discovery or device call builds a Workflow on the caller's BridgeCallback, with a
 * BLEServiceUnit over the current manager first, a BLEStateUnit next for start, and a last unit
 * that sets the flag or builds the reply. closeBluetoothAdapter, also run by onFinalized, drops
 * both, so the adapter must be opened again before later calls have a manager.
 */
package com.alibaba.ariver.commonability.bluetooth.jsapi;

import android.bluetooth.BluetoothAdapter;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.bluetooth.ble.BLEManager;
import com.alibaba.ariver.commonability.bluetooth.workflow.BLEServiceUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.BLEStateUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.SimpleWorkflowUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.Workflow;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Device stand-in for the mini app's BLE bridge (a device, see the project's rules): opening the
 * adapter needs the device's Bluetooth; discovery finds no device (no scanner runs), and the
 * connected devices are those the BLE manager holds.
 */
public class BLEBridgeExtension implements BridgeExtension, NodeAware<App> {

    /**
     * Held weakly, so getApp gives null before setNode runs or once the app is collected.
     */
    private WeakReference<App> mApp;
    private BLEManager mBleManager;
    /**
     * Set by the last step of a start and cleared by stop and by close; isDiscovering reports it.
     */
    private boolean mDiscovering;

    @Override
    public void setNode(WeakReference<App> node) {
        mApp = node;
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    public App getApp() {
        return mApp != null ? mApp.get() : null;
    }

    /** The app's BLE manager, null until the adapter is opened. */
    public BLEManager getBleService() {
        return mBleManager;
    }

    public BridgeResponse openBluetoothAdapter(boolean autoClose, ApiContext apiContext) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth gives a null default adapter, and both that and a
        // switched-off adapter answer error 10001 while leaving any existing manager in place.
        if (adapter == null || !adapter.isEnabled()) {
            return new BridgeResponse.Error(10001, "not available");
        }
        // A second open keeps the first manager, so the connections it holds survive a repeated
        // open.
        if (mBleManager == null) {
            mBleManager = new BLEManager(apiContext.getAppContext(), apiContext.getAppId());
        }
        return BridgeResponse.SUCCESS;
    }

    public BridgeResponse closeBluetoothAdapter() {
        mDiscovering = false;
        // Once this is null, getBleService hands null to the service units of later calls until
        // the adapter opens again.
        mBleManager = null;
        return BridgeResponse.SUCCESS;
    }

    public void startBluetoothDevicesDiscovery(BridgeCallback callback, boolean includeClassic, String services,
                                               boolean allowDuplicatesKey, int interval, ApiContext apiContext) {
        // getBleService is read while the chain is built, so the units see the manager as it
        // stands at this call.
        Workflow.create(callback)
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(BLEStateUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        // Only the flag changes before success is sent.
                        mDiscovering = true;
                        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    }
                })
                .onTrigger();
    }

    public void stopBluetoothDevicesDiscovery(boolean includeClassic, BridgeCallback callback) {
        Workflow.create(callback)
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        // Stop has no state unit, only the service one, and sends success whenever
                        // this step is reached.
                        mDiscovering = false;
                        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    }
                })
                .onTrigger();
    }

    public void getBluetoothDevices(boolean includeClassic, BridgeCallback callback) {
        Workflow.create(callback)
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        JSONObject result = new JSONObject();
                        // The reply is always an empty devices array.
                        result.put("devices", new JSONArray());
                        callback.sendJSONResponse(result);
                    }
                })
                .onTrigger();
    }

    public void getConnectedBluetoothDevices(boolean includeClassic, BridgeCallback callback) {
        Workflow.create(callback)
                .addUnit(BLEServiceUnit.create(getBleService()))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        JSONArray devices = new JSONArray();
                        // Only the map's keys are read, so each entry carries just its deviceId:
                        // keys "A" and "B" give {"devices":[{"deviceId":"A"},{"deviceId":"B"}]}.
                        for (String deviceId : mBleManager.currentConnectedDeviceMap.keySet()) {
                            JSONObject device = new JSONObject();
                            device.put("deviceId", deviceId);
                            devices.add(device);
                        }
                        JSONObject result = new JSONObject();
                        result.put("devices", devices);
                        callback.sendJSONResponse(result);
                    }
                })
                .onTrigger();
    }

    public boolean isDiscovering() {
        return mDiscovering;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
        // Drops the manager and clears the flag when the extension goes away.
        closeBluetoothAdapter();
    }

    @Override
    public Permission permit() {
        return null;
    }
}
