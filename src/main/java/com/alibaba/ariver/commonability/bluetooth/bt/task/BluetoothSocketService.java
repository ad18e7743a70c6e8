/*
 * Manages one Bluetooth socket to the remote device named by the service's device id, and reports
 * every outcome through getCallback() with Response codes instead of throwing. connect,
 * listenSocket and write each hand a Runnable to execute, so the socket work runs off the caller's
 * thread. connect creates the socket on first use, checks pairing, connects, then starts
 * listenSocket, which loops reading and passes each chunk to onMessage. All these tasks share the
 * public mBluetoothSocket field, which is set to null after a failed connect or a broken read so
 * the next connect builds a fresh socket. onDestroy closes the streams and the socket.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.task;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import androidx.annotation.Nullable;

import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothMethodRouter;
import com.alibaba.ariver.commonability.bluetooth.bt.Response;
import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothService;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;
import com.alibaba.ariver.commonability.core.util.ConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 蓝牙 socket 相关的加层：更公共的
 */
public class BluetoothSocketService extends BluetoothService {

    /**
     * Set lazily by createBluetoothSocket() and cleared once it is closed after a failed connect or
     * an interrupted stream, so a later connect creates a new socket.
     */
    public BluetoothSocket mBluetoothSocket;
    public BluetoothDevice mBluetoothDevice;

    public BluetoothSocketService(String id) {
        super(id);
    }

    /**
     * 判断 socket 是否已 connect
     */
    public boolean isConnected() {
        // A null socket counts as not connected; otherwise the platform socket's own state
        // decides.
        if (mBluetoothSocket == null || !mBluetoothSocket.isConnected()) {
            return false;
        }
        return true;
    }

    @Nullable
    public BluetoothSocket getBluetoothSocket() {
        return mBluetoothSocket;
    }

    /**
     * 创建 BluetoothSocket
     */
    public boolean createBluetoothSocket() {
        // 检查设备id 是否正确
        if (!BluetoothAdapter.checkBluetoothAddress(getDeviceId())) {
            // Each failed check reports exactly one error and returns false, so the caller must
            // not touch the socket afterwards.
            getCallback().onError(socketId(), Response.ILLEGAL_DEVICE_ADDRESS);
            return false;
        }
        mBluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(getDeviceId());
        if (mBluetoothDevice == null) {
            getCallback().onError(socketId(), Response.DEVICE_NOT_FOUND);
            return false;
        }
        // getType only exists from API 18, so older versions skip this check and accept any
        // device; newer ones accept only classic or dual-mode devices, and LE-only devices get
        // DEVICE_NOT_SUPPORT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
            && mBluetoothDevice.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC
            && mBluetoothDevice.getType() != BluetoothDevice.DEVICE_TYPE_DUAL) {
            getCallback().onError(socketId(), Response.DEVICE_NOT_SUPPORT);
            return false;
        }

        if (getSocketParam() == null) {
            getCallback().onError(socketId(), Response.UNKNOWN_SOCKET_PARAM);
            return false;
        }

        try {
            // BluetoothMethodRouter builds the socket from the socket param; both a null result
            // and any exception map to UNKNOWN_SOCKET_PARAM.
            mBluetoothSocket = BluetoothMethodRouter.createBluetoothSocket(mBluetoothDevice,
                getSocketParam());
            if (mBluetoothSocket == null) {
                getCallback().onError(socketId(), Response.UNKNOWN_SOCKET_PARAM);
                return false;
            }
            return true;
        } catch (Exception e) {
            RVLogger.e("CommonAbility#Task", "createBluetoothSocket", e);
            getCallback().onError(socketId(), Response.UNKNOWN_SOCKET_PARAM);
            return false;
        }

    }

    /**
     * Runs on the service executor. The socket is created on first use and reused until a failed
     * connect or a broken stream clears it.
     */
    public void connect() {
        execute(new Runnable() {
            @Override
            public void run() {
                if (null == mBluetoothSocket) {
                    if (!createBluetoothSocket()) {
                        RVLogger.d("CommonAbility#Task", "BluetoothSocket is null");
                        return;
                    }
                }
                // Checked here because a socket that already exists skips createBluetoothSocket,
                // which is the method that sets the device.
                if (mBluetoothDevice == null) {
                    getCallback().onError(socketId(), Response.DEVICE_NOT_FOUND);
                    return;
                }

                // Unbonded devices are rejected unless the config flag ta_bluetooth_enable_pair is
                // false; the default of true enforces pairing.
                if (mBluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED
                    && ConfigService.getBoolean("ta_bluetooth_enable_pair", true)) {
                    getCallback().onError(socketId(), Response.NOT_PAIR);
                    return;
                }

                // The local reference keeps the connect call and the state report on the same
                // socket object.
                BluetoothSocket bSocket = mBluetoothSocket;
                // An already connected socket returns early without starting another read loop, so
                // repeated connect calls do not stack listeners.
                if (bSocket.isConnected()) {
                    // has connect, return
                    return;
                }

                try {
                    bSocket.connect();
                    getCallback().onSocketStateChanged(socketId(), bSocket.isConnected(), Response.CONNECT_ERROR);
                } catch (IOException e) {
                    // The failed socket is closed and dropped so that the next connect creates a
                    // new one instead of retrying this one.
                    closeSocket(mBluetoothSocket);
                    mBluetoothSocket = null;
                    RVLogger.e("CommonAbility#Task", "connect", e);
                    getCallback().onError(socketId(), Response.CONNECT_ERROR);
                    return;
                }

                // Reading starts only after a successful connect, and it runs as its own task
                // through execute.
                listenSocket();
            }
        });
    }

    /**
     * Ignores null and swallows IOException, so callers can use it on any cleanup path.
     */
    public void closeSocket(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
            RVLogger.d("CommonAbility#Task", "socket close");
        } catch (IOException e) {
            // do nothing
        }
    }

    public void listenSocket() {
        execute(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothSocket == null || !mBluetoothSocket.isConnected()) {
                    getCallback().onError(socketId(), Response.NOT_CONNECTED);
                    return;
                }
                // The buffer is at least 1024 bytes; on API 23 and later it grows to the socket's
                // max receive packet size when that is larger, e.g. 990 gives 1024 and 4096 gives
                // 4096.
                int bufferSize = 1024;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bufferSize = Math.max(1024,
                        mBluetoothSocket.getMaxReceivePacketSize());
                }
                byte[] buffer = new byte[bufferSize];
                int len = -1;
                try {
                    // blocks on read until data arrives or the stream ends
                    getCallback().onListening(socketId());
                    // read blocks and returns up to buffer.length bytes; -1 means end of stream
                    // and ends the loop quietly, without an error callback.
                    while ((len = mBluetoothSocket.getInputStream().read(buffer)) != -1) {
                        RVLogger.d("CommonAbility#Task", "receive#len" + len + "; size:" + bufferSize);
                        // Only the len bytes that were read are copied because the buffer is
                        // reused, e.g. a 20-byte read into a 1024 buffer delivers a 20-byte array.
                        byte[] msg = new byte[len];
                        System.arraycopy(buffer, 0, msg, 0, len);
                        getCallback().onMessage(socketId(), msg);
                    }
                } catch (IOException e) {
                    // An IOException after the service has stopped running is taken as a normal
                    // close; otherwise the socket is closed and cleared and
                    // SERVER_SOCKET_INTERRUPTED is reported.
                    if (!isRunning()) {
                        RVLogger.d("CommonAbility#Task", "socket has closed");
                        return;
                    }
                    closeSocket(mBluetoothSocket);
                    mBluetoothSocket = null;
                    getCallback().onError(socketId(), Response.SERVER_SOCKET_INTERRUPTED);
                    RVLogger.d("CommonAbility#Task", "server socket has intercepted");
                }
            }
        });
    }

    public void write(final byte[] bytes, final OnSendMessageListener listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                // When the socket is not connected, only the callback error fires and the listener
                // is not called at all.
                if (mBluetoothSocket == null || !mBluetoothSocket.isConnected()) {
                    getCallback().onError(socketId(), Response.NOT_CONNECTED);
                    return;
                }

                try {
                    OutputStream outputStream = mBluetoothSocket.getOutputStream();
                    outputStream.write(bytes);
                    outputStream.flush();
                    // The listener must be non-null; success goes only to the listener, while a
                    // write failure is reported to both the callback and the listener.
                    listener.onSendMessage(socketId(), true, Response.success());
                } catch (IOException e) {
                    getCallback().onError(socketId(), Response.WRITE_ERROR);
                    listener.onSendMessage(socketId(), false, Response.error(Response.WRITE_ERROR));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mBluetoothSocket == null) {
            return;
        }
        // The input stream, the output stream and the socket are closed in that order; the first
        // IOException skips the rest and is only logged, and the field is not cleared.
        try {
            mBluetoothSocket.getInputStream().close();
            mBluetoothSocket.getOutputStream().close();
            mBluetoothSocket.close();
        } catch (IOException e) {
            RVLogger.e("CommonAbility#Task", "onDestroy", e);
        }
    }

}
