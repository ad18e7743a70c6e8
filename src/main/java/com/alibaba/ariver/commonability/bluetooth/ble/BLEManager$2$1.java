/*
 * Runs on BLEManager's connectHandler 5000 ms after service discovery starts. It fires the
 * manager's connected callback tagged "onConnectionStateChange", so the callback still runs if
 * onServicesDiscovered never arrives, unless a later non-connected state clears the handler first.
 */
package com.alibaba.ariver.commonability.bluetooth.ble;

import android.bluetooth.BluetoothGatt;

import com.android.alibaba.ip.runtime.IpChange;

public class BLEManager$2$1 implements Runnable {
    public static transient volatile IpChange $ipChange;
    public final BLEManager$2 this$1;
    public final BluetoothGatt val$gatt;

    public BLEManager$2$1(BLEManager$2 outer, BluetoothGatt bluetoothGatt) {
        this.this$1 = outer;
        this.val$gatt = bluetoothGatt;
    }

    @Override
    public void run() {
        // A non-null IpChange takes over the call through ipc$dispatch, and the body below is
        // skipped.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.this$1.this$0.triggerConnectedCallback(this.val$gatt, "onConnectionStateChange");
        } else {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
        }
    }
}
