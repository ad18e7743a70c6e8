/*
 * Posted to BLEManager's connectHandler as soon as services are discovered. It fires the manager's
 * connected callback tagged "onServicesDiscovered", which is the normal path, ahead of the 5000 ms
 * fallback.
 */
package com.alibaba.ariver.commonability.bluetooth.ble;

import android.bluetooth.BluetoothGatt;

import com.android.alibaba.ip.runtime.IpChange;

public class BLEManager$2$3 implements Runnable {
    public static transient volatile IpChange $ipChange;
    public final BLEManager$2 this$1;
    public final BluetoothGatt val$gatt;

    public BLEManager$2$3(BLEManager$2 outer, BluetoothGatt bluetoothGatt) {
        this.this$1 = outer;
        this.val$gatt = bluetoothGatt;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.this$1.this$0.triggerConnectedCallback(this.val$gatt, "onServicesDiscovered");
        } else {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
        }
    }
}
