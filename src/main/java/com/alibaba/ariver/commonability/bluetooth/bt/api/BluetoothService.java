/*
 * Base class for one Bluetooth socket task identified by a socket ID. It stores the device
 * address, socket settings and callback that callers supply, tracks a running flag, and runs work
 * on the shared IO executor. The constructor fetches the executor and sets the flag to true.
 * destroy clears the flag before calling the subclass's onDestroy, so cleanup code already sees
 * isRunning as false.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.SocketParam;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public abstract class BluetoothService {
    public static final String TAG = "CommonAbility#Task";
    private RVExecutorService mExecutorService;
    private String mDeviceId;
    /**
     * Set to true in the constructor and cleared only by destroy; nothing sets it back.
     */
    private boolean mRunning;
    private SocketParam mSocketParam;
    private String mSocketId;
    private BluetoothSocketCallback mCallback;


    public BluetoothService(String socketId) {
        // Looked up once here. If it is null, every later execute call drops its task.
        mExecutorService = RVProxy.get(RVExecutorService.class);
        mSocketId = socketId;
        mRunning = true;
    }

    /**
     * Until this is called, getDeviceId and getSocketParam return null.
     */
    public void setParam(String address, SocketParam socketParam) {
        mDeviceId = address;
        mSocketParam = socketParam;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public SocketParam getSocketParam() {
        return mSocketParam;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setCallback(BluetoothSocketCallback callback) {
        mCallback = callback;
    }

    public BluetoothSocketCallback getCallback() {
        return mCallback;
    }

    public String socketId() {
        return mSocketId;
    }

    public void setSocketId(String socketId) {
        mSocketId = socketId;
    }

    public void destroy() {
        mRunning = false;
        onDestroy();
    }


    /**
     * With no executor, the task is dropped after a debug log and the caller gets no error.
     * Otherwise the task is wrapped so that an Exception it throws is logged instead of escaping
     * into the IO thread; Errors are not caught.
     */
    public void execute(final Runnable runnable) {
        if (mExecutorService == null) {
            RVLogger.d(TAG, "ExecutorService is empty");
            return;
        }
        mExecutorService.getExecutor(ExecutorType.IO).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    RVLogger.e(TAG, "execute", e);
                }
            }
        });
    }

    /**
     * Called from destroy after the running flag is already false.
     */
    public abstract void onDestroy();
}
