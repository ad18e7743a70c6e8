/*
 * Posted to BLEManager's handler when a device disconnects and either closing flag is set. It
 * clears closeDevice, disconnects the gatt, and closes the BleDevice stored for that address in
 * allConnectedDeviceMap.
 */
package com.alibaba.ariver.commonability.bluetooth.ble;

import android.bluetooth.BluetoothGatt;

import com.android.alibaba.ip.runtime.IpChange;

public class BLEManager$2$2 implements Runnable {
    public static transient volatile IpChange $ipChange;
    public final BLEManager$2 this$1;
    public final BluetoothGatt val$gatt;

    public BLEManager$2$2(BLEManager$2 outer, BluetoothGatt bluetoothGatt) {
        this.this$1 = outer;
        this.val$gatt = bluetoothGatt;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Cleared first, so a later disconnect closes the device only if
            // enableCloseOnDisconnect is set or closeDevice is set again.
            this.this$1.this$0.closeDevice = false;
            this.val$gatt.disconnect();
            // The lookup uses allConnectedDeviceMap because currentConnectedDeviceMap has already
            // dropped the address by the time this runs.
            this.this$1.this$0.close(this.this$1.this$0.allConnectedDeviceMap.get(this.val$gatt.getDevice().getAddress()));
            return;
        }
        ipChange.ipc$dispatch("run.()V", new Object[]{this});
    }
}
