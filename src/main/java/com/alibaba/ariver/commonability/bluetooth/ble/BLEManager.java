package com.alibaba.ariver.commonability.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.ariver.commonability.bluetooth.ble.model.BleDevice;
import com.alibaba.ariver.commonability.bluetooth.ble.model.BleResult;
import com.alibaba.ariver.commonability.bluetooth.ble.model.WriteTask;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A mini-app's BLE central: connects to devices by address through a GATT client whose callback
 * (BLEManager$2) keeps the device maps, writes values (split by the MTU, or whole as write tasks
 * in multi-packet mode), asks for a larger MTU and reads the RSSI, and tells the listener.
 */
public class BLEManager {
    private static final String TAG = "CommonAbility#BLEManager";
    /** How long an MTU request may go unanswered before it is reported as failed. */
    private static final long MTU_TIMEOUT = 3000;

    public final Context mContext;
    public final String mAppId;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler connectHandler = new Handler(Looper.getMainLooper());
    public final Handler mWriteHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onWriteMessage(msg);
        }
    };
    public final Map<String, BleDevice> currentConnectedDeviceMap = new ConcurrentHashMap<>();
    public final Map<String, BleDevice> allConnectedDeviceMap = new ConcurrentHashMap<>();
    public final Map<String, WriteTask> mBleWriteCallbackMap = new ConcurrentHashMap<>();
    public BetterBleListener betterBleListener;
    public MtuListener mMtuListener;
    public BleRSSIListener mBleRSSIListener;
    public String mTargetAddress;
    public boolean enableCloseOnDisconnect;
    public boolean closeDevice;
    public boolean mEnableMultiPacket;
    public long mKeepAliveTime;
    public byte[] bytes;
    public int mBufferOffset;
    public int mMtuSize = 23;
    public boolean mWriting;
    private final BLEManager$2 mGattCallback = new BLEManager$2(this);

    public BLEManager(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    public void setBetterBleListener(BetterBleListener listener) {
        betterBleListener = listener;
    }

    /** Opens a GATT connection to the device; false when there is no adapter or the address is invalid. */
    public boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        return device.connectGatt(mContext, false, mGattCallback) != null;
    }

    /** Disconnects the device; the GATT client is closed once the disconnect is reported. */
    public void disconnect(String address) {
        BleDevice device = currentConnectedDeviceMap.get(address);
        if (device != null) {
            closeDevice = true;
            device.gatt.disconnect();
        }
    }

    public void close(BleDevice device) {
        if (device == null) {
            return;
        }
        device.gatt.close();
        currentConnectedDeviceMap.remove(device.address);
        allConnectedDeviceMap.remove(device.address);
    }

    /** The device is connected and its services can be used: pending fallbacks are dropped and the listener told. */
    public void triggerConnectedCallback(BluetoothGatt gatt, String from) {
        RVLogger.d(TAG, "connected callback from " + from);
        connectHandler.removeCallbacksAndMessages(null);
        if (betterBleListener != null) {
            betterBleListener.onBLEConnectionStateChange(gatt.getDevice().getAddress(), true);
        }
    }

    /** A write completed: the link is free for the next one. */
    public void setWriteTaskInit() {
        mWriting = false;
    }

    /**
     * Writes the value to the characteristic. In multi-packet mode the value goes whole, as a task
     * whose callback is told the result; otherwise it goes in chunks of the MTU's payload, each next
     * chunk sent when the previous write completes.
     */
    public BleResult writeCharacteristic(String address, String serviceId, String characteristicId, byte[] value,
                                         WriteTask.Callback callback) {
        BleDevice device = currentConnectedDeviceMap.get(address);
        if (device == null) {
            return new BleResult(false, false, ErrorConstants.ERROR_NO_CONNECTION);
        }
        BluetoothGattService service = device.gatt.getService(UUID.fromString(serviceId));
        BluetoothGattCharacteristic characteristic = service != null
                ? service.getCharacteristic(UUID.fromString(characteristicId)) : null;
        if (characteristic == null) {
            return new BleResult(false, false, ErrorConstants.ERROR_WRITE_CHARACTERISTIC_FAIL);
        }
        if (mEnableMultiPacket) {
            mBleWriteCallbackMap.put(characteristicId.toUpperCase(), new WriteTask(characteristicId, value, callback));
            characteristic.setValue(value);
        } else {
            int first = Math.min(value.length, mMtuSize - 3);
            byte[] chunk = new byte[first];
            System.arraycopy(value, 0, chunk, 0, first);
            bytes = value;
            mBufferOffset = first;
            characteristic.setValue(chunk);
        }
        mWriting = true;
        if (!device.gatt.writeCharacteristic(characteristic)) {
            mWriting = false;
            return new BleResult(false, false, ErrorConstants.ERROR_WRITE_CHARACTERISTIC_FAIL);
        }
        return new BleResult(true, false, null);
    }

    /** Asks the device for the MTU; the listener is told once, by the device's answer or the timeout. */
    public void setMTU(String address, int mtu, MtuListener listener) {
        BleDevice device = currentConnectedDeviceMap.get(address);
        if (device == null) {
            listener.onResponse(false, ErrorConstants.ERROR_NO_CONNECTION[0], ErrorConstants.ERROR_NO_CONNECTION[1], mMtuSize);
            return;
        }
        mMtuListener = listener;
        mMtuSize = mtu;
        device.gatt.requestMtu(mtu);
        mWriteHandler.sendEmptyMessageDelayed(53, MTU_TIMEOUT);
    }

    /** Reads the device's signal strength; the listener hears the first successful read. */
    public void readRSSI(String address, BleRSSIListener listener) {
        BleDevice device = currentConnectedDeviceMap.get(address);
        if (device == null) {
            return;
        }
        mTargetAddress = address;
        mBleRSSIListener = listener;
        device.gatt.readRemoteRssi();
    }

    private void onWriteMessage(Message msg) {
        switch (msg.what) {
            case 51: {
                // a multi-packet write task succeeded
                WriteTask task = (WriteTask) msg.obj;
                if (task != null) {
                    mBleWriteCallbackMap.remove(task.characteristicId.toUpperCase());
                    task.callback.onWriteSuccess(new BleResult(true, false, null));
                }
                break;
            }
            case 53: {
                // the MTU request went unanswered
                if (mMtuListener != null) {
                    mMtuListener.onResponse(false, ErrorConstants.ERROR_MTU_TIMEOUT[0], ErrorConstants.ERROR_MTU_TIMEOUT[1], 23);
                    mMtuListener = null;
                    mMtuSize = 23;
                }
                break;
            }
            case 54: {
                // connected with the connection optimization on: record the device, then discover
                BluetoothGatt gatt = (BluetoothGatt) msg.obj;
                BleDevice bleDevice = BleDevice.createConnectedBleDevice(gatt.getDevice(), gatt);
                currentConnectedDeviceMap.put(gatt.getDevice().getAddress(), bleDevice);
                if (!allConnectedDeviceMap.containsKey(gatt.getDevice().getAddress())) {
                    allConnectedDeviceMap.put(gatt.getDevice().getAddress(), bleDevice);
                }
                if (gatt.discoverServices()) {
                    connectHandler.postDelayed(new BLEManager$2$1(mGattCallback, gatt), 5000);
                }
                break;
            }
            default:
                break;
        }
    }

    /** Told of connection changes and characteristic and descriptor traffic, values as hex strings. */
    public interface BetterBleListener {
        void onBLEConnectionStateChange(String deviceId, boolean connected);

        void onBLECharacteristicRead(String deviceId, String serviceId, String characteristicId, String value);

        void onBLECharacteristicValueChange(String deviceId, String serviceId, String characteristicId, String value);

        void onBLECharacteristicWrite(String deviceId, String serviceId, String characteristicId);

        void onBLEDescriptorWrite(String deviceId, String serviceId, String characteristicId, String descriptorId);
    }

    public interface MtuListener {
        void onResponse(boolean success, String errorCode, String errorMessage, int mtu);
    }

    public interface BleRSSIListener {
        void onRSSIUpdate(int rssi);
    }
}
