package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * Creates the RFCOMM socket that a socket param asks for: a secure one when it asks for auth or encryption,
 * an insecure one otherwise. A param without a service uuid gives no socket.
 */
public class BluetoothMethodRouter {

    public static BluetoothSocket createBluetoothSocket(BluetoothDevice device, SocketParam socketParam) throws IOException {
        if (device == null || socketParam == null || socketParam.uuid == null) {
            return null;
        }
        if (socketParam.auth || socketParam.encrypt) {
            return device.createRfcommSocketToServiceRecord(socketParam.uuid);
        }
        return device.createInsecureRfcommSocketToServiceRecord(socketParam.uuid);
    }
}
