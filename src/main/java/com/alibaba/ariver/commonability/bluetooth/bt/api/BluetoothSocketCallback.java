/*
 * Adapter that gives empty bodies for the connection, device-found, error, message and
 * socket-state listener methods it overrides. A subclass overrides only the events it cares about,
 * and any call it does not override is silently ignored. Message-related calls carry the socket
 * ID, and error or state calls carry a Response.Message with code and text.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothDeviceMirror;
import com.alibaba.ariver.commonability.bluetooth.bt.Response;

import java.util.Collection;

public abstract class BluetoothSocketCallback implements OnDeviceConnectionListener, OnDeviceFoundListener, OnErrorListener, OnMessageListener, OnSocketStateListener {

    @Override
    public void onSendMessage(String socketId, boolean success, Response response) {

    }

    @Override
    public void onDeviceFound(Collection<BluetoothDeviceMirror> scanResults) {

    }

    @Override
    public void onConnectionChanged(String deviceId, boolean connected) {

    }

    @Override
    public void onMessage(String socketId, byte[] message) {

    }

    @Override
    public void onSocketStateChanged(String socketId, boolean connected, Response.Message extraMsg) {

    }

    @Override
    public void onError(String socketId, Response.Message extraMsg) {

    }
}
