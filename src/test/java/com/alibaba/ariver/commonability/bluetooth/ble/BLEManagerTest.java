/*
 * Drives BLEManager on shadow Bluetooth through a full session. It connects, writes a 50-byte
 * value that the manager splits into MTU-sized chunks, then disconnects. The listener appends each
 * connection change and each write confirmation to events, so the count and order of entries show
 * how many chunks went out. The shadow GATT opened by connect is fetched after connecting, so the
 * service and characteristic can be added to it and its written bytes and closed state inspected.
 */
package com.alibaba.ariver.commonability.bluetooth.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.alibaba.ariver.commonability.bluetooth.ble.model.BleResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The BLE central on Robolectric's shadow Bluetooth: connect, chunked write by MTU, disconnect. */
@RunWith(RobolectricTestRunner.class)
public class BLEManagerTest {
    private static final String ADDRESS = "00:11:22:AA:BB:CC";
    private static final String SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTIC = "0000fff1-0000-1000-8000-00805f9b34fb";

    /**
     * Filled by the listener in the order the manager reports; the write assertions depend on the
     * single connect entry being first.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void connectsWritesInMtuChunksAndDisconnects() {
        BLEManager manager = new BLEManager(RuntimeEnvironment.getApplication(), "3000000001");
        manager.setBetterBleListener(new BLEManager.BetterBleListener() {
            @Override
            public void onBLEConnectionStateChange(String deviceId, boolean connected) {
                events.add(deviceId + (connected ? " connected" : " disconnected"));
            }

            @Override
            public void onBLECharacteristicRead(String deviceId, String serviceId, String characteristicId, String value) {
            }

            @Override
            public void onBLECharacteristicValueChange(String deviceId, String serviceId, String characteristicId, String value) {
            }

            @Override
            public void onBLECharacteristicWrite(String deviceId, String serviceId, String characteristicId) {
                events.add("write " + characteristicId);
            }

            @Override
            public void onBLEDescriptorWrite(String deviceId, String serviceId, String characteristicId, String descriptorId) {
            }
        });
        // A string that is not a Bluetooth address is refused with false.
        assertFalse(manager.connect("not an address"));
        assertTrue(manager.connect(ADDRESS));

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // The first GATT the shadow device recorded for this address, which the test takes as the
        // one opened by the connect above.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(CHARACTERISTIC),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(characteristic);
        // Gives the GATT the SERVICE and CHARACTERISTIC UUIDs that writeCharacteristic names
        // later.
        shadowGatt.addDiscoverableService(service);

        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Idling the main looper runs whatever the simulated connection change queued there, so
        // the listener has fired before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals(ADDRESS + " connected", events.get(0));
        assertTrue(manager.currentConnectedDeviceMap.containsKey(ADDRESS));

        // 50 bytes over the default MTU of 23 go as 20 + 20 + 10
        byte[] value = new byte[50];
        // Each byte equals its index, so the first byte of a chunk shows the offset where that
        // chunk began.
        for (int i = 0; i < value.length; i++) {
            value[i] = (byte) i;
        }
        BleResult result = manager.writeCharacteristic(ADDRESS, SERVICE, CHARACTERISTIC, value, null);
        assertTrue(result.success);
        // One connect entry plus one write entry per chunk: 1 + 3 = 4.
        assertEquals(4, events.size());
        // The offset ends at the full length, meaning every byte was consumed.
        assertEquals(50, manager.mBufferOffset);
        byte[] last = shadowGatt.getLatestWrittenBytes();
        // The last chunk holds bytes 40 to 49: 10 bytes whose first value is 40.
        assertEquals(10, last.length);
        assertEquals(40, last[0]);

        // a device that is not connected cannot be written
        BleResult missing = manager.writeCharacteristic("00:11:22:AA:BB:CD", SERVICE, CHARACTERISTIC, value, null);
        assertFalse(missing.success);
        // errorCode is compared with the first element of the ERROR_NO_CONNECTION array.
        assertEquals(ErrorConstants.ERROR_NO_CONNECTION[0], missing.errorCode);

        manager.disconnect(ADDRESS);
        // disconnect alone does not fire the listener in this test; the simulated disconnected
        // state and the looper idle that follows produce the final event.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ADDRESS + " disconnected", events.get(events.size() - 1));
        assertFalse(manager.currentConnectedDeviceMap.containsKey(ADDRESS));
        // After the disconnect the manager has dropped the device from its connected map and
        // closed its GATT.
        assertTrue(shadowGatt.isClosed());
    }
}
