/*
 * Declares the classic Bluetooth calls a mini app makes, keyed by device id or socket id, with
 * each answer either returned as a Response or given to a listener passed in.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.content.Context;

import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;

import java.util.Collection;
import java.util.List;

/**
 * Classic Bluetooth for a mini app: discovery, pairing and SPP sockets by socket id.
 */
public interface BluetoothService {
    void onCreate(Context context);

    void setBluetoothCallback(BluetoothSocketCallback callback);

    /**
     * Sockets are named only by the socket id passed to createBluetoothSocket; write, connect and
     * closeBluetoothSocket take just that id.
     */
    void write(String socketId, byte[] bytes, OnSendMessageListener callback);

    Response createBluetoothSocket(String deviceId, String socketId, SocketParam param);

    Collection<BluetoothDeviceMirror> getBluetoothDevices();

    List<BluetoothDeviceMirror> getConnectedDevices();

    /**
     * Takes the same pin and type as BluetoothBondReceiver.makeBluetoothPair, but names the device
     * by its id.
     */
    void makeBluetoothPair(String deviceId, byte[] pin, int type, OnBondStateListener listener);

    void cancelBluetoothPair(String deviceId, OnBondStateListener listener);

    List<BluetoothDeviceMirror> getBluetoothPairs();

    boolean isDiscovery();

    Response connect(String socketId);

    Response closeBluetoothSocket(String socketId);

    /**
     * Takes the same allowDuplicatesKey and interval pair as
     * BluetoothDiscoveryReceiver.registerReceiver.
     */
    Response startBluetoothDevicesDiscovery(boolean allowDuplicatesKey, int interval);

    Response stopBluetoothDevicesDiscovery();

    void onDestroy();
}
