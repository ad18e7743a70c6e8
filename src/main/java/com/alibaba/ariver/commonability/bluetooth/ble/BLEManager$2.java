/*
 * Receives Android GATT events for BLEManager and turns them into changes to the manager's shared
 * fields and calls on its betterBleListener. On a connect it either hands the gatt to
 * mWriteHandler, when the connection-optimize config is on, or starts service discovery, posts a
 * 5000 ms fallback connected callback and records the device in the connection maps. On a
 * disconnect it can post a close, forgets the current connection and reports how long the link was
 * kept. Write callbacks either feed the multi-packet WriteTask flow or send the next MTU-sized
 * chunk of the manager's pending buffer. MTU and RSSI answers go to one-shot listeners that are
 * cleared after one use.
 */
package com.alibaba.ariver.commonability.bluetooth.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.bluetooth.Constants.Config;
import com.alibaba.ariver.commonability.bluetooth.ble.model.BleDevice;
import com.alibaba.ariver.commonability.bluetooth.ble.model.BleResult;
import com.alibaba.ariver.commonability.bluetooth.ble.model.WriteTask;
import com.alibaba.ariver.commonability.bluetooth.ble.utils.BluetoothHelper;
import com.alibaba.ariver.commonability.core.util.ConfigService;
import com.alibaba.ariver.commonability.core.util.Monitor;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class BLEManager$2 extends BluetoothGattCallback {
    /**
     * When this holds an IpChange, each override forwards its arguments through ipc$dispatch
     * instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * The owning manager; every callback reads and writes its fields directly, so all shared state
     * lives there.
     */
    public final BLEManager this$0;

    public BLEManager$2(BLEManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onConnectionStateChange(gatt, status, newState);
            RVLogger.d("CommonAbility#BLEManager", "status:" + status + ",newState:" + newState);
            // 2 is BluetoothProfile.STATE_CONNECTED and 0 below is STATE_DISCONNECTED.
            if (newState == 2) {
                // Marks the start of the link, so the disconnect branch can report the time the
                // link was kept.
                this.this$0.mKeepAliveTime = System.currentTimeMillis();
                // Only the first connected event for an address does setup; a repeat event for an
                // address already in currentConnectedDeviceMap skips it.
                if (!this.this$0.currentConnectedDeviceMap.containsKey(gatt.getDevice().getAddress())) {
                    // With the optimize flag on, message 54 carries the gatt to mWriteHandler and
                    // this method returns before discovery or map updates.
                    if (ConfigService.getBoolean(this.this$0.mAppId, Config.BLE_CONNECTION_OPTIMIZE, false)) {
                        Message message = Message.obtain();
                        message.what = 54;
                        message.obj = gatt;
                        this.this$0.mWriteHandler.sendMessage(message);
                        return;
                    }
                    // The fallback is posted only when discoverServices reports that discovery
                    // started; the device is recorded below either way.
                    if (gatt.discoverServices()) {
                        this.this$0.connectHandler.postDelayed(new BLEManager$2$1(this, gatt), 5000);
                    }
                    BleDevice bleDevice = BleDevice.createConnectedBleDevice(gatt.getDevice(), gatt);
                    this.this$0.currentConnectedDeviceMap.put(gatt.getDevice().getAddress(), bleDevice);
                    // allConnectedDeviceMap keeps the first BleDevice stored for an address and
                    // outlives disconnects, while currentConnectedDeviceMap loses the address at
                    // each disconnect.
                    if (!this.this$0.allConnectedDeviceMap.containsKey(gatt.getDevice().getAddress())) {
                        this.this$0.allConnectedDeviceMap.put(gatt.getDevice().getAddress(), bleDevice);
                    }
                }
            } else if (newState == 0) {
                // The close is posted to handler rather than run here, and its runnable reads
                // allConnectedDeviceMap, which this branch leaves intact.
                if (this.this$0.enableCloseOnDisconnect || this.this$0.closeDevice) {
                    this.this$0.handler.post(new BLEManager$2$2(this, gatt));
                }
                // Removing the address lets a later reconnect run the setup above again.
                this.this$0.currentConnectedDeviceMap.remove(gatt.getDevice().getAddress());
                BLETraceMonitor.getInstance().onDisconnectBLE(gatt.getDevice().getAddress(), 0L, status);
                // A zero value means no start time is pending. For example, a connect at 1000 ms
                // and a disconnect at 61000 ms report cost_time 60000, with the GATT status as
                // extra_info. The reset stops a second disconnect event from reporting again.
                if (this.this$0.mKeepAliveTime != 0) {
                    Monitor.event("1010318").bindApp(this.this$0.mAppId).append("scene", "keepConnectTime").append("cost_time", System.currentTimeMillis() - this.this$0.mKeepAliveTime).append("extra_info", status).send();
                    this.this$0.mKeepAliveTime = 0;
                }
            }
            // Any state other than connected, including intermediate states, drops every pending
            // connectHandler task (among them the 5000 ms fallback) and reports the address as not
            // connected.
            if (this.this$0.betterBleListener != null && newState != 2) {
                this.this$0.connectHandler.removeCallbacksAndMessages(null);
                this.this$0.betterBleListener.onBLEConnectionStateChange(gatt.getDevice().getAddress(), false);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onConnectionStateChange.(Landroid/bluetooth/BluetoothGatt;II)V", new Object[]{this, gatt, Integer.valueOf(status), Integer.valueOf(newState)});
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onServicesDiscovered(gatt, status);
            if (gatt.getServices() != null) {
                RVLogger.d("CommonAbility#BLEManager", "services is not null");
            }
            // The connected callback goes through the same connectHandler as the fallback, so both
            // run on that handler's thread.
            this.this$0.connectHandler.post(new BLEManager$2$3(this, gatt));
            BLETraceMonitor.getInstance().onServicesDiscovered(0L, status);
            return;
        }
        ipChange.ipc$dispatch("onServicesDiscovered.(Landroid/bluetooth/BluetoothGatt;I)V", new Object[]{this, gatt, Integer.valueOf(status)});
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCharacteristicRead(gatt, characteristic, status);
            RVLogger.d("CommonAbility#BLEManager", "onCharacteristicRead, status:" + status);
            // The hex string is what both listener calls below receive.
            String data = BluetoothHelper.bytesToHexString(characteristic.getValue());
            RVLogger.d("CommonAbility#BLEManager", "onCharacteristicRead, characteristic data:" + data);
            if (this.this$0.betterBleListener != null) {
                // A read result is reported twice: as a read and as a value change with the same
                // data.
                this.this$0.betterBleListener.onBLECharacteristicRead(gatt.getDevice().getAddress(), characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), data);
                this.this$0.betterBleListener.onBLECharacteristicValueChange(gatt.getDevice().getAddress(), characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), data);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onCharacteristicRead.(Landroid/bluetooth/BluetoothGatt;Landroid/bluetooth/BluetoothGattCharacteristic;I)V", new Object[]{this, gatt, characteristic, Integer.valueOf(status)});
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            RVLogger.d("CommonAbility#BLEManager", "onCharacteristicWrite, status:" + status);
            // In multi-packet mode the WriteTask is looked up by the characteristic UUID in upper
            // case. Status 0 (GATT_SUCCESS) sends message 51 with the task to mWriteHandler, and
            // any other status calls the task's failure callback with
            // ERROR_WRITE_CHARACTERISTIC_FAIL.
            if (this.this$0.mEnableMultiPacket) {
                this.this$0.setWriteTaskInit();
                WriteTask task = this.this$0.mBleWriteCallbackMap.get(characteristic.getUuid().toString().toUpperCase());
                if (status == 0) {
                    Message message = this.this$0.mWriteHandler.obtainMessage(51);
                    message.obj = task;
                    this.this$0.mWriteHandler.sendMessage(message);
                    RVLogger.d("CommonAbility#BLEManager", "send success" + characteristic.getValue());
                } else {
                    task.callback.onWriteFailure(new BleResult(false, false, ErrorConstants.ERROR_WRITE_CHARACTERISTIC_FAIL));
                    RVLogger.d("CommonAbility#BLEManager", "send fail");
                }
            }
            // Send the next chunk of the pending buffer, limited by the MTU payload size
            if (this.this$0.bytes != null && this.this$0.mBufferOffset < this.this$0.bytes.length && !this.this$0.mEnableMultiPacket) {
                // Each chunk holds at most mMtuSize - 3 bytes, leaving room for the 3-byte ATT
                // write header. With an MTU of 23 and a 50-byte buffer at offset 20: min(30, 20) =
                // 20 bytes, and the offset becomes 40. The next callback takes min(10, 20) = 10
                // bytes, the offset reaches 50, and the chain stops.
                int newBufferLength = Math.min(this.this$0.bytes.length - this.this$0.mBufferOffset, this.this$0.mMtuSize - 3);
                byte[] newBuffer = new byte[newBufferLength];
                System.arraycopy(this.this$0.bytes, this.this$0.mBufferOffset, newBuffer, 0, newBufferLength);
                BLEManager manager = this.this$0;
                // The offset moves before the write, so the callback for this chunk starts copying
                // right after it.
                manager.mBufferOffset += newBufferLength;
                characteristic.setValue(newBuffer);
                gatt.writeCharacteristic(characteristic);
            }
            // The listener hears every write callback, including intermediate chunks, whatever the
            // status.
            if (this.this$0.betterBleListener != null) {
                this.this$0.betterBleListener.onBLECharacteristicWrite(gatt.getDevice().getAddress(), characteristic.getService().getUuid().toString(), characteristic.getUuid().toString());
            }
            BLETraceMonitor.getInstance().onCharacteristicWrite(0);
            return;
        }
        ipChange.ipc$dispatch("onCharacteristicWrite.(Landroid/bluetooth/BluetoothGatt;Landroid/bluetooth/BluetoothGattCharacteristic;I)V", new Object[]{this, gatt, characteristic, Integer.valueOf(status)});
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCharacteristicChanged(gatt, characteristic);
            String data = BluetoothHelper.bytesToHexString(characteristic.getValue());
            RVLogger.d("CommonAbility#BLEManager", "onCharacteristicChanged, characteristic data:" + data);
            if (this.this$0.betterBleListener != null) {
                this.this$0.betterBleListener.onBLECharacteristicValueChange(gatt.getDevice().getAddress(), characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), data);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onCharacteristicChanged.(Landroid/bluetooth/BluetoothGatt;Landroid/bluetooth/BluetoothGattCharacteristic;)V", new Object[]{this, gatt, characteristic});
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDescriptorWrite(gatt, descriptor, status);
            RVLogger.d("CommonAbility#BLEManager", "onDescriptorWrite");
            // If the descriptor or its characteristic is null, only the first log line is written
            // and nothing is reported.
            if (!(descriptor == null || descriptor.getCharacteristic() == null)) {
                RVLogger.d("CommonAbility#BLEManager", "onDescriptorWrite, characteristic:" + descriptor.getCharacteristic().getUuid().toString() + ",properties:" + descriptor.getCharacteristic().getProperties() + ",status:" + status);
                if (this.this$0.betterBleListener != null) {
                    this.this$0.betterBleListener.onBLEDescriptorWrite(gatt.getDevice().getAddress(), descriptor.getCharacteristic().getService().getUuid().toString(), descriptor.getCharacteristic().getUuid().toString(), descriptor.getUuid().toString());
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDescriptorWrite.(Landroid/bluetooth/BluetoothGatt;Landroid/bluetooth/BluetoothGattDescriptor;I)V", new Object[]{this, gatt, descriptor, Integer.valueOf(status)});
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDescriptorRead(gatt, descriptor, status);
            RVLogger.d("CommonAbility#BLEManager", "onDescriptorRead");
            return;
        }
        ipChange.ipc$dispatch("onDescriptorRead.(Landroid/bluetooth/BluetoothGatt;Landroid/bluetooth/BluetoothGattDescriptor;I)V", new Object[]{this, gatt, descriptor, Integer.valueOf(status)});
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onMtuChanged(gatt, mtu, status);
            RVLogger.d("CommonAbility#BLEManager", "onMtuChanged" + mtu + "," + status);
            // Any pending message 53 on mWriteHandler is removed before the listener is answered.
            this.this$0.mWriteHandler.removeMessages(53);
            if (this.this$0.mMtuListener != null) {
                // Success means the reported mtu equals mMtuSize as it was before this call. For
                // example, a stored 185 with a reported 185 succeeds, while a reported 23 fails
                // with the ERROR_MESSAGE_MTU_FAIL code and message and still passes 23.
                if (this.this$0.mMtuSize == mtu) {
                    this.this$0.mMtuListener.onResponse(true, null, null, mtu);
                } else {
                    this.this$0.mMtuListener.onResponse(false, ErrorConstants.ERROR_MESSAGE_MTU_FAIL[0], ErrorConstants.ERROR_MESSAGE_MTU_FAIL[1], mtu);
                }
                // The listener answers one request only. mMtuSize then takes the reported value
                // that the chunked writes use, and it is updated only when a listener was waiting.
                this.this$0.mMtuListener = null;
                this.this$0.mMtuSize = mtu;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onMtuChanged.(Landroid/bluetooth/BluetoothGatt;II)V", new Object[]{this, gatt, Integer.valueOf(mtu), Integer.valueOf(status)});
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onReadRemoteRssi(gatt, rssi, status);
            // The listener is answered only for a successful read from the address in
            // mTargetAddress. It is then cleared with the target, so a failed or mismatched read
            // leaves both waiting.
            if (status == 0 && this.this$0.mBleRSSIListener != null && TextUtils.equals(gatt.getDevice().getAddress(), this.this$0.mTargetAddress)) {
                this.this$0.mBleRSSIListener.onRSSIUpdate(rssi);
                this.this$0.mTargetAddress = null;
                this.this$0.mBleRSSIListener = null;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onReadRemoteRssi.(Landroid/bluetooth/BluetoothGatt;II)V", new Object[]{this, gatt, Integer.valueOf(rssi), Integer.valueOf(status)});
    }

    // Routes super calls of patched methods, selected by the hash code of the method signature
    public static Object ipc$super(BLEManager$2 target, String methodName, Object... args) {
        try {
            // Each case matches String.hashCode of one method name, casts the arguments by
            // position and unboxes numbers through Number.intValue. An unknown name throws
            // InstantReloadException, which carries the name and its hash.
            switch (methodName.hashCode()) {
                case -1126263086:
                    target.super$onCharacteristicWrite((BluetoothGatt) args[0], (BluetoothGattCharacteristic) args[1], ((Number) args[2]).intValue());
                    return null;
                case -1027892153:
                    target.super$onCharacteristicRead((BluetoothGatt) args[0], (BluetoothGattCharacteristic) args[1], ((Number) args[2]).intValue());
                    return null;
                case -930788082:
                    target.super$onMtuChanged((BluetoothGatt) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue());
                    return null;
                case -887034118:
                    target.super$onDescriptorWrite((BluetoothGatt) args[0], (BluetoothGattDescriptor) args[1], ((Number) args[2]).intValue());
                    return null;
                case -690120369:
                    target.super$onConnectionStateChange((BluetoothGatt) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue());
                    return null;
                case -509530335:
                    target.super$onReadRemoteRssi((BluetoothGatt) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue());
                    return null;
                case 234814389:
                    target.super$onServicesDiscovered((BluetoothGatt) args[0], ((Number) args[1]).intValue());
                    return null;
                case 1444116423:
                    target.super$onDescriptorRead((BluetoothGatt) args[0], (BluetoothGattDescriptor) args[1], ((Number) args[2]).intValue());
                    return null;
                case 1743057702:
                    target.super$onCharacteristicChanged((BluetoothGatt) args[0], (BluetoothGattCharacteristic) args[1]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/bluetooth/ble/BLEManager$2"));
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves unchanged through rethrow$.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable passes without a checked declaration; the
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Each super$ method gives ipc$super, a static method, access to the BluetoothGattCallback
     * version of one callback, which it could not reach through super on target.
     */
    private void super$onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
    }

    private void super$onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
    }

    private void super$onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
    }

    private void super$onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
    }

    private void super$onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
    }

    private void super$onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
    }

    private void super$onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
    }

    private void super$onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
    }

    private void super$onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
    }
}
