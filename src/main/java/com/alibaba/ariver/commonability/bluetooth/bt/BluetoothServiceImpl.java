/*
 * Runs classic Bluetooth for a caller: device discovery, pairing, and sockets keyed by
 * caller-chosen ids. Each id maps to one BluetoothSocketService in a concurrent map. Discovery,
 * connection and bond broadcasts arrive through three receivers that the constructor builds and
 * onCreate registers. Socket requests look up the map by id, report a missing or duplicate id
 * through the wrapped callback, and otherwise delegate to the service. setBluetoothCallback wraps
 * the caller's callback so events are logged first; the wrapper also removes and destroys a socket
 * whose remote device disconnects. onCreate stores the context the permission check needs, and
 * onDestroy tears everything down and allows onCreate to run again.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.ariver.commonability.bluetooth.ble.utils.BluetoothHelper;
import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;
import com.alibaba.ariver.commonability.bluetooth.bt.task.BluetoothSocketService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothServiceImpl implements BluetoothService {

    private static final String TAG = "CommonAbility#BluetoothServiceImpl";

    private Context mContext;
    /**
     * A ConcurrentHashMap lets the worker-thread methods and the callback wrapper read and remove
     * entries without external locking. An id stays here from createBluetoothSocket until
     * closeBluetoothSocket, a remote disconnect, or onDestroy.
     */
    public Map<String, BluetoothSocketService> mSocketServiceManager = new ConcurrentHashMap<>();
    /**
     * 蓝牙设备
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * 蓝牙设备发现广播
     */
    private BluetoothDiscoveryReceiver mDiscoveryReceiver;

    /**
     * 蓝牙连接广播
     */
    private BluetoothConnectionReceiver mConnectionReceiver;
    /**
     * 蓝牙配对广播
     */
    private BluetoothBondReceiver mBondReceiver;

    /**
     * 包装后的 Callback 类
     */
    public BluetoothSocketCallback mCallback;
    /**
     * Guards onCreate against a second initialization; onDestroy resets it so the service can be
     * set up again.
     */
    private AtomicBoolean mInitialized;

    /**
     * Only builds objects: nothing is registered and no context is held until onCreate.
     */
    public BluetoothServiceImpl() {
        mInitialized = new AtomicBoolean(false);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mDiscoveryReceiver = new BluetoothDiscoveryReceiver();
        mConnectionReceiver = new BluetoothConnectionReceiver();
        mBondReceiver = new BluetoothBondReceiver();
    }

    @Override
    public void onCreate(@NonNull Context context) {
        // A repeated call while initialized is ignored, so the first context is kept and the
        // receivers are not registered twice.
        if (mInitialized.get()) {
            return;
        }
        this.mContext = context;
        mDiscoveryReceiver.onCreate(context);
        mConnectionReceiver.onCreate(context);
        mBondReceiver.onCreate(context);
        // The connection and bond receivers listen for the whole lifetime, while the discovery
        // receiver is registered only for each run of startBluetoothDevicesDiscovery.
        mConnectionReceiver.registerReceiver();
        mBondReceiver.registerReceiver();
        mInitialized.set(true);
    }

    @Override
    public void setBluetoothCallback(BluetoothSocketCallback callback) {
        // Handing the wrapper, not the raw callback, to the receivers makes their events logged
        // and lets the wrapper clean up on disconnect. Sockets created before a later call keep
        // the wrapper they were given at creation.
        mCallback = createCallbackWrapper(callback);
        mDiscoveryReceiver.setOnDeviceFoundListener(mCallback);
        mConnectionReceiver.setOnDeviceConnectionListener(mCallback);
    }

    @Override
    @WorkerThread
    public void write(@NonNull String socketId, @NonNull byte[] bytes, OnSendMessageListener callback) {
        BluetoothSocketService service = mSocketServiceManager.get(socketId);
        // An unknown id is reported twice: once to the socket callback and once to this write's
        // listener, both with SOCKET_NO_EXISTED.
        if (service == null) {
            mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);
            callback.onSendMessage(socketId, false,
                    Response.error(Response.SOCKET_NO_EXISTED));
            return;
        }
        service.write(bytes, callback);
    }

    @Override
    @WorkerThread
    public Response createBluetoothSocket(@NonNull String deviceId,
                                          @NonNull String socketId,
                                          @NonNull SocketParam param) {
        BluetoothSocketService service = mSocketServiceManager.get(socketId);
        // Ids must be unique; reusing a live id fails with SOCKET_EXISTED and leaves the existing
        // socket untouched.
        if (service != null) {
            mCallback.onError(socketId, Response.SOCKET_EXISTED);
            return Response.error(Response.SOCKET_EXISTED);
        }
        // This only constructs and registers the service with its device and parameters;
        // connecting is the separate connect call with the same id.
        service = new BluetoothSocketService(socketId);
        service.setCallback(mCallback);
        service.setParam(deviceId, param);
        mSocketServiceManager.put(socketId, service);
        return Response.success();
    }

    @Override
    public Collection<BluetoothDeviceMirror> getBluetoothDevices() {
        // Returns what the discovery receiver has collected so far rather than starting a new
        // scan.
        return mDiscoveryReceiver.getDeviceMirrors();
    }

    @Override
    public List<BluetoothDeviceMirror> getConnectedDevices() {
        // Only sockets that have a socket object with a remote device and report connected are
        // included, so created but unconnected sockets are skipped and an empty map gives an empty
        // list.
        List<BluetoothDeviceMirror> list = new ArrayList<>();
        for (BluetoothSocketService service : mSocketServiceManager.values()) {
            if (service.getBluetoothSocket() != null
                    && service.getBluetoothSocket().getRemoteDevice() != null) {
                BluetoothDevice device = service.getBluetoothSocket().getRemoteDevice();
                if (service.isConnected()) {
                    list.add(BluetoothDeviceMirror.createMirror(device));
                }
            }

        }
        return list;
    }

    @Override
    public void makeBluetoothPair(String deviceId, byte[] pin, int type, OnBondStateListener listener) {
        // An address that fails the adapter's format check, e.g. one not in the XX:XX:XX:XX:XX:XX
        // form, is treated as not found, since getRemoteDevice throws IllegalArgumentException for
        // invalid addresses; the listener then gets DEVICE_NOT_FOUND before this method returns.
        BluetoothDevice device = BluetoothAdapter.checkBluetoothAddress(deviceId)
                ? mBluetoothAdapter.getRemoteDevice(deviceId) : null;
        if (device == null) {
            listener.onBondStateChanged(deviceId, Response.error(Response.DEVICE_NOT_FOUND));
            return;
        }
        mBondReceiver.makeBluetoothPair(device, pin, type, listener);
    }

    @Override
    public void cancelBluetoothPair(String deviceId, OnBondStateListener listener) {
        // Same address check as pairing, so a malformed id is reported as DEVICE_NOT_FOUND instead
        // of throwing.
        BluetoothDevice device = BluetoothAdapter.checkBluetoothAddress(deviceId)
                ? mBluetoothAdapter.getRemoteDevice(deviceId) : null;
        if (device == null) {
            listener.onBondStateChanged(deviceId, Response.error(Response.DEVICE_NOT_FOUND));
            return;
        }
        mBondReceiver.cancelBluetoothPair(device, listener);
    }

    @Override
    public List<BluetoothDeviceMirror> getBluetoothPairs() {
        return this.mBondReceiver.getBluetoothPairs();
    }

    @Override
    public boolean isDiscovery() {
        return mBluetoothAdapter.isDiscovering();
    }

    @Override
    @WorkerThread
    public Response connect(@NonNull String socketId) {
        BluetoothSocketService service = mSocketServiceManager.get(socketId);
        if (service == null) {
            mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);
            return Response.error(Response.SOCKET_NO_EXISTED);
        }
        // A socket that is already connected returns success without reconnecting.
        if (service.getBluetoothSocket() != null && service.getBluetoothSocket().isConnected()) {
            return Response.success();
        }
        // A running inquiry competes with the connection for the radio, so discovery is cancelled
        // first; this also unregisters the discovery receiver.
        if (mBluetoothAdapter.isDiscovering()) {
            stopBluetoothDevicesDiscovery();
        }
        // The returned success does not depend on the outcome of service.connect, which is not
        // inspected here.
        service.connect();
        return Response.success();
    }

    @Override
    @WorkerThread
    public Response closeBluetoothSocket(@NonNull String socketId) {
        // The caller is told the socket closed, with CLOSE_BY_API, only after it has been removed
        // and destroyed.
        if (!closeBluetoothSocketInner(socketId)) {
            mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);
            return Response.error(Response.SOCKET_NO_EXISTED);
        }
        mCallback.onSocketStateChanged(socketId, false, Response.CLOSE_BY_API);
        return Response.success();
    }

    /**
     * Returns false only when the id was absent. Removing first means a concurrent second close
     * finds nothing and cannot destroy the same service twice.
     */
    private boolean closeBluetoothSocketInner(@NonNull String socketId) {
        BluetoothSocketService service = mSocketServiceManager.remove(socketId);
        if (service == null) {
            return false;
        }
        service.destroy();
        return true;
    }

    @Override
    public Response startBluetoothDevicesDiscovery(boolean allowDuplicatesKey, int interval) {
        // From API 23 discovery results require a location permission, so without it the scan is
        // refused with PERMISSION_DENIED; mContext is the one stored by onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!BluetoothHelper.hasLocationPermission(mContext)) {
                return Response.error(Response.PERMISSION_DENIED);
            }
        }
        // Restarting a running scan first unregisters the old receiver so the new
        // allowDuplicatesKey and interval take effect.
        if (mBluetoothAdapter.isDiscovering()) {
            stopBluetoothDevicesDiscovery();
        }
        // The receiver is registered before startDiscovery so no early found-device broadcast is
        // missed.
        mDiscoveryReceiver.registerReceiver(allowDuplicatesKey, interval);
        mBluetoothAdapter.startDiscovery();
        return Response.success();
    }

    @Override
    public Response stopBluetoothDevicesDiscovery() {
        // Called unconditionally from onDestroy and, when a scan is running, from connect and a
        // restart.
        mDiscoveryReceiver.unregisterReceiver();
        mBluetoothAdapter.cancelDiscovery();
        return Response.success();
    }

    @Override
    public void onDestroy() {
        // Cleared first so onCreate can run again later; discovery stops before the receivers are
        // destroyed, and every socket is destroyed before the map is cleared.
        mInitialized.set(false);
        stopBluetoothDevicesDiscovery();
        mDiscoveryReceiver.onDestroy();
        mBondReceiver.onDestroy();
        mConnectionReceiver.onDestroy();
        for (BluetoothSocketService service : mSocketServiceManager.values()) {
            service.destroy();
        }
        mSocketServiceManager.clear();
    }

    /**
     * Every method logs and then forwards to the caller's callback; only onConnectionChanged does
     * extra work.
     */
    private BluetoothSocketCallback createCallbackWrapper(final BluetoothSocketCallback callback) {
        return new BluetoothSocketCallback() {
            @Override
            public void onError(String socketId, Response.Message errorCode) {
                RVLogger.d(TAG, "onError#socketId:" + socketId + "; code:" + errorCode.code + "；message" + errorCode.message);
                callback.onError(socketId, errorCode);
            }

            @Override
            public void onConnectionChanged(String deviceId, boolean isConnected) {
                RVLogger.d(TAG, "onConnectionChanged#address:" + deviceId + "; isConnected:" + isConnected);
                callback.onConnectionChanged(deviceId, isConnected);
                // Takes the first socket whose remote device address equals deviceId, so with two
                // sockets to one device only one is matched.
                String socketId = null;
                for (BluetoothSocketService service : mSocketServiceManager.values()) {
                    if (service.getBluetoothSocket() != null
                            && TextUtils.equals(service.getBluetoothSocket().getRemoteDevice().getAddress(), deviceId)) {
                        socketId = service.socketId();
                        break;
                    }
                }
                if (isConnected) {  // 只有当对方断链的时候会执行到下边。
                    return;
                }
                if (TextUtils.isEmpty(socketId)) {
                    return;
                }
                // Removing before destroying keeps later lookups from seeing the dead socket; if
                // closeBluetoothSocket already removed it, remove returns null and nothing more
                // happens.
                BluetoothSocketService service = mSocketServiceManager.remove(socketId);
                if (service == null) {
                    return;
                }
                // Closure is reported with DEVICE_DISCONNECTED only while the service still
                // reports connected; going through mCallback means the wrapper logs it before the
                // caller receives it.
                if (service.isConnected()) {
                    mCallback.onSocketStateChanged(socketId, false, Response.DEVICE_DISCONNECTED);
                }
                service.destroy();
            }

            @Override
            public void onSocketStateChanged(String socketId, boolean isOpen, Response.Message error) {
                RVLogger.d(TAG, "onSocketStateChanged#socketId:" + socketId + ",isOpen:" + isOpen + ",message:" + error.toString());
                callback.onSocketStateChanged(socketId, isOpen, error);
            }

            @Override
            public void onListening(String socketId) {
                RVLogger.d(TAG, "onListening#socketId:");
                callback.onListening(socketId);
            }

            @Override
            public void onMessage(String socketId, byte[] bytes) {
                // The bytes are decoded with the platform default charset only for the log line;
                // the caller receives the original array.
                RVLogger.d(TAG, "onMessage#socketId:" + socketId + "; bytes:" + new String(bytes));
                callback.onMessage(socketId, bytes);
            }

            @Override
            public void onSendMessage(String socketId, boolean isSuccess, Response response) {
                RVLogger.d(TAG, "onSendMessage#socketId:" + socketId + "; success:" + isSuccess + "; response：" + response.toJSONObject());
                callback.onSendMessage(socketId, isSuccess, response);
            }

            @Override
            public void onDeviceFound(Collection<BluetoothDeviceMirror> response) {
                RVLogger.d(TAG, "onDeviceFound#deviceMirrors:" + JSON.toJSON(response));
                callback.onDeviceFound(response);
            }

        };
    }

}
