/*
 * Drives BluetoothSocketService over a shadow RFCOMM socket. It connects to a bonded classic
 * device, receives bytes the device sends, writes bytes back, and reports a bad address and an
 * unpaired device as errors. The service helper builds one service for an address and installs a
 * callback that appends each report to events as a string. Because reports arrive asynchronously,
 * the tests poll with Gateway.waitFor before asserting.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;
import com.alibaba.ariver.commonability.bluetooth.bt.SocketParam;
import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The classic Bluetooth socket a mini app opens: connect, read what the device sends, write to it; errors reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothSocketServiceTest {

    private static final String ADDRESS = "00:11:22:33:AA:BB";
    /**
     * Written by callbacks that the test waits for with polling, and read meanwhile by the test
     * thread; a copy-on-write list allows both.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    private BluetoothSocketService service(String address) {
        // The id given here is the one the callback later reports, as in "listening socket-1".
        BluetoothSocketService service = new BluetoothSocketService("socket-1");
        service.setParam(address, SocketParam.Builder.create().setType("rfcomm").setAuth(true)
                .setUUID("00001101-0000-1000-8000-00805F9B34FB").build());
        service.setCallback(new BluetoothSocketCallback() {
            @Override
            public void onListening(String socketId) {
                events.add("listening " + socketId);
            }

            @Override
            public void onSocketStateChanged(String socketId, boolean connected, Response.Message extraMsg) {
                events.add("connected " + connected);
            }

            @Override
            public void onMessage(String socketId, byte[] message) {
                events.add("message " + new String(message, StandardCharsets.UTF_8));
            }

            @Override
            public void onError(String socketId, Response.Message extraMsg) {
                events.add("error " + extraMsg.code);
            }
        });
        return service;
    }

    @Test
    public void connectsReadsAndWritesToAPairedDevice() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // The device is classic and bonded before connect; the second test shows that an unbonded
        // device fails with NOT_PAIR.
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothSocketService service = service(ADDRESS);
        service.connect();
        // Listening is the last step of a successful connect, and by then the state change has
        // already been recorded as the first event.
        Gateway.waitFor(() -> events.contains("listening socket-1"));
        assertTrue(service.isConnected());
        assertEquals("connected true", events.get(0));

        shadowOf(service.getBluetoothSocket()).getInputStreamFeeder().write("temp=21".getBytes(StandardCharsets.UTF_8));
        // Bytes fed to the socket's input side are read by the service and reported through
        // onMessage as a string.
        shadowOf(service.getBluetoothSocket()).getInputStreamFeeder().flush();
        Gateway.waitFor(() -> events.contains("message temp=21"));
        assertTrue(events.contains("message temp=21"));

        List<Boolean> sent = new CopyOnWriteArrayList<>();
        service.write("on".getBytes(StandardCharsets.UTF_8), (socketId, success, response) -> sent.add(success));
        // Write confirms through its own callback rather than through events.
        Gateway.waitFor(() -> !sent.isEmpty());
        assertEquals(Boolean.TRUE, sent.get(0));
        InputStream sink = shadowOf(service.getBluetoothSocket()).getOutputStreamSink();
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // InputStream.read() returns one byte per call and blocks until a byte is there, so the
        // loop stops after exactly the two bytes of "on".
        while (written.size() < 2) {
            written.write(sink.read());
        }
        assertArrayEquals("on".getBytes(StandardCharsets.UTF_8), written.toByteArray());
        service.destroy();
    }

    @Test
    public void refusesBadAddressesAndUnpairedDevices() throws Exception {
        assertFalse(service("not-an-address").createBluetoothSocket());
        // A malformed address fails before any socket exists, and the error reaches the callback
        // as the first event.
        assertEquals("error " + Response.ILLEGAL_DEVICE_ADDRESS.code, events.get(0));

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
        service(ADDRESS).connect();
        Gateway.waitFor(() -> events.size() > 1);
        // Index 1 because index 0 still holds the address error recorded earlier in this same
        // test.
        assertEquals("error " + Response.NOT_PAIR.code, events.get(1));
    }
}
