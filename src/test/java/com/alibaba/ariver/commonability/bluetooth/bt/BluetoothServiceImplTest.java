/*
 * Exercises BluetoothServiceImpl for classic Bluetooth on the shadow adapter. The tests cover the
 * location permission check, device discovery with and without a report interval, sockets kept by
 * id, and pairing that answers only once a bond-state broadcast arrives. setUp creates the service
 * with the application and installs a callback that records each report in events as a string. The
 * tests then assert on the count and order of those strings after idling the main looper.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Classic Bluetooth for a mini app on the shadow adapter: discovery, sockets by id, pairing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothServiceImplTest {

    private static final String ADDRESS = "00:11:22:33:AA:BB";
    /**
     * JUnit builds a fresh test instance per test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;
    private BluetoothServiceImpl service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = new BluetoothServiceImpl();
        // onCreate runs with the application before the callback is set and before any call on the
        // service.
        service.onCreate(app);
        service.setBluetoothCallback(new BluetoothSocketCallback() {
            @Override
            public void onDeviceFound(Collection<BluetoothDeviceMirror> found) {
                for (BluetoothDeviceMirror mirror : found) {
                    events.add("found " + mirror.deviceId);
                }
            }

            @Override
            public void onSocketStateChanged(String socketId, boolean connected, Response.Message extraMsg) {
                events.add("socket " + socketId + " " + connected + " " + extraMsg.code);
            }

            @Override
            public void onError(String socketId, Response.Message extraMsg) {
                events.add("error " + extraMsg.code);
            }

            @Override
            public void onListening(String socketId) {
                events.add("listening " + socketId);
            }
        });
    }

    /**
     * Always the same shadow device for ADDRESS, so repeated calls describe one device.
     */
    private BluetoothDevice device() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
    }

    @Test
    public void discoveryReportsFoundDevices() {
        // Without the coarse location permission, discovery answers with the PERMISSION_DENIED
        // code under "error".
        assertEquals(Response.PERMISSION_DENIED.code,
                service.startBluetoothDevicesDiscovery(false, 0).toJSONObject().getIntValue("error"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(service.startBluetoothDevicesDiscovery(false, 0).toJSONObject().getBooleanValue("success"));
        assertTrue(service.isDiscovery());
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device());
        app.sendBroadcast(found);
        // The same device is broadcast twice while duplicates are not allowed (false) and the
        // interval is 0, so only one find is reported.
        app.sendBroadcast(found);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a device is reported once unless duplicates are asked for", 1, events.size());
        assertEquals("found " + ADDRESS, events.get(0));
        // The found device is also kept and can be read back through getBluetoothDevices.
        assertEquals(ADDRESS, service.getBluetoothDevices().iterator().next().deviceId);

        service.stopBluetoothDevicesDiscovery();
        assertFalse(service.isDiscovery());
    }

    @Test
    public void findsWithinTheIntervalAreReportedWhenItEnds() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With a 1000 ms interval the first find is reported at once, but a find that arrives
        // within the interval is held back.
        assertTrue(service.startBluetoothDevicesDiscovery(false, 1000).toJSONObject().getBooleanValue("success"));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device()));
        shadowOf(Looper.getMainLooper()).idle();
        String other = "00:11:22:33:AA:CC";
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE,
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(other)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a find within the interval waits", 1, events.size());
        // Advancing the main looper by the full interval releases the held find, which becomes the
        // second event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, events.size());
        assertEquals("found " + other, events.get(1));
    }

    @Test
    public void socketsAreKeptById() {
        assertTrue(service.createBluetoothSocket(ADDRESS, "s1", SocketParam.Builder.create().setType("rfcomm").build())
                .toJSONObject().getBooleanValue("success"));
        // A second create with an id that is already in use fails with SOCKET_EXISTED.
        assertEquals(Response.SOCKET_EXISTED.code, service.createBluetoothSocket(ADDRESS, "s1",
                SocketParam.Builder.create().setType("rfcomm").build()).toJSONObject().getIntValue("error"));
        assertTrue(service.closeBluetoothSocket("s1").toJSONObject().getBooleanValue("success"));
        // Closing through the API also tells the callback that the socket disconnected, with the
        // CLOSE_BY_API code.
        assertTrue(events.contains("socket s1 false " + Response.CLOSE_BY_API.code));
        // The id was removed on the first close, so a second close finds no socket.
        assertEquals(Response.SOCKET_NO_EXISTED.code, service.closeBluetoothSocket("s1").toJSONObject().getIntValue("error"));
    }

    @Test
    public void pairingAnswersWhenTheDeviceIsBonded() {
        final List<Response> answers = new ArrayList<>();
        // Makes the shadow device accept the bond request; the answer still waits for the bond
        // state to change.
        shadowOf(device()).setCreatedBond(true);
        // Passes PIN bytes "1234" and 0 as the third argument; the lambda collects each response.
        service.makeBluetoothPair(ADDRESS, "1234".getBytes(), 0, (deviceId, response) -> answers.add(response));
        assertTrue("no answer before the device bonds", answers.isEmpty());

        // Both the shadow's bond state and the broadcast say BONDED before the main looper is
        // idled.
        shadowOf(device()).setBondState(BluetoothDevice.BOND_BONDED);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device())
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).toJSONObject().getBooleanValue("success"));
    }
}
