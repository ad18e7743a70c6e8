/*
 * Forwards the ACL connect and disconnect broadcasts of any device to one listener as address plus
 * connected flag. onCreate must supply a context before registerReceiver can register, and
 * registering again does nothing; events that arrive while no listener is set are dropped, not
 * queued.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.ariver.commonability.bluetooth.bt.api.OnDeviceConnectionListener;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Reports classic devices connecting and disconnecting (ACL), by address.
 */
public class BluetoothConnectionReceiver extends BroadcastReceiver {

    private static final String TAG = "CommonAbility#BluetoothConnectionReceiver";

    private Context mContext;
    private OnDeviceConnectionListener mListener;
    private boolean mRegistered;

    public void onCreate(Context context) {
        mContext = context;
    }

    public void setOnDeviceConnectionListener(OnDeviceConnectionListener listener) {
        mListener = listener;
    }

    public void registerReceiver() {
        // Without a context nothing is registered, and a second call does not register the
        // receiver twice.
        if (mContext == null || mRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        mContext.registerReceiver(this, filter);
        mRegistered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Intents without a device, or arriving before a listener is set or after onDestroy, are
        // dropped.
        if (device == null || mListener == null) {
            return;
        }
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
            mListener.onConnectionChanged(device.getAddress(), true);
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
            mListener.onConnectionChanged(device.getAddress(), false);
        }
    }

    public void onDestroy() {
        if (mContext != null && mRegistered) {
            // Cleared before unregistering, so a failed unregister is logged and not retried.
            mRegistered = false;
            try {
                mContext.unregisterReceiver(this);
            } catch (Exception e) {
                RVLogger.e(TAG, "onDestroy", e);
            }
        }
        // Cleared even when the receiver was never registered.
        mListener = null;
    }
}
