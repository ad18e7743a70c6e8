/*
 * Holds, per device address, a waiting pairing listener, a waiting cancel listener and an optional
 * PIN, and settles them from bond-state broadcasts. makeBluetoothPair and cancelBluetoothPair
 * answer at once when the bond is already in the wanted state or the platform call fails;
 * otherwise they leave their listener for onReceive. onCreate must come before registerReceiver,
 * and only a registered receiver hears the broadcasts that settle waiting listeners.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pairs classic devices and hears how it ends: a pairing answers when the device is bonded (or the
 * bond fails), a cancel when the bond is gone. The PIN given to makeBluetoothPair answers the
 * device's pairing request.
 */
public class BluetoothBondReceiver extends BroadcastReceiver {

    private static final String TAG = "CommonAbility#BluetoothBondReceiver";

    private Context mContext;
    private boolean mRegistered;
    /**
     * One waiting listener per address; a later call for the same address replaces the earlier
     * one.
     */
    private final Map<String, OnBondStateListener> mPairListeners = new ConcurrentHashMap<>();
    private final Map<String, OnBondStateListener> mCancelListeners = new ConcurrentHashMap<>();
    /**
     * A PIN stays until the bond ends, so it answers every pairing request for that device in
     * between.
     */
    private final Map<String, byte[]> mPins = new ConcurrentHashMap<>();

    public void onCreate(Context context) {
        mContext = context;
    }

    public void registerReceiver() {
        if (mContext == null || mRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        mContext.registerReceiver(this, filter);
        mRegistered = true;
    }

    public void makeBluetoothPair(BluetoothDevice device, byte[] pin, int type, OnBondStateListener listener) {
        String address = device.getAddress();
        // An already bonded device succeeds at once, and its PIN is not stored.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            listener.onBondStateChanged(address, Response.success());
            return;
        }
        if (pin != null) {
            mPins.put(address, pin);
        }
        mPairListeners.put(address, listener);
        // A bond already in progress is not started again; the listener waits for that bond's
        // outcome.
        if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
            return;
        }
        // When the platform refuses to start the bond, no broadcast will follow, so the waiting
        // state is undone and the listener is told PAIR_EXCEPTION here.
        if (!BondUtils.createBond(device)) {
            mPairListeners.remove(address);
            mPins.remove(address);
            listener.onBondStateChanged(address, Response.error(Response.PAIR_EXCEPTION));
        }
    }

    public void cancelBluetoothPair(BluetoothDevice device, OnBondStateListener listener) {
        String address = device.getAddress();
        int state = device.getBondState();
        if (state == BluetoothDevice.BOND_NONE) {
            listener.onBondStateChanged(address, Response.success());
            return;
        }
        // Registered before the platform call, so the BOND_NONE broadcast that ends the bond finds
        // it.
        mCancelListeners.put(address, listener);
        // A bond in progress is cancelled; a finished one is removed.
        boolean done = state == BluetoothDevice.BOND_BONDING ? BondUtils.cancelBondProcess(device) : BondUtils.removeBond(device);
        if (!done) {
            mCancelListeners.remove(address);
            listener.onBondStateChanged(address, Response.error(Response.CANCEL_PAIR_EXCEPTION));
        }
    }

    public List<BluetoothDeviceMirror> getBluetoothPairs() {
        List<BluetoothDeviceMirror> pairs = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter or a null set gives an empty list, never null.
        Set<BluetoothDevice> devices = adapter != null ? adapter.getBondedDevices() : null;
        if (devices != null) {
            for (BluetoothDevice device : devices) {
                pairs.add(BluetoothDeviceMirror.createMirror(device));
            }
        }
        return pairs;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            return;
        }
        String address = device.getAddress();
        if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
            // Without a stored PIN, the request is left for the system to handle.
            byte[] pin = mPins.get(address);
            if (pin != null) {
                BondUtils.setPin(device, pin);
            }
            return;
        }
        // A missing state extra reads as ERROR and matches neither branch; BOND_BONDING is ignored
        // as well.
        int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
        RVLogger.d(TAG, "bond state " + address + " " + state);
        if (state == BluetoothDevice.BOND_BONDED) {
            mPins.remove(address);
            OnBondStateListener listener = mPairListeners.remove(address);
            if (listener != null) {
                listener.onBondStateChanged(address, Response.success());
            }
        } else if (state == BluetoothDevice.BOND_NONE) {
            // A bond ending in BOND_NONE fails a waiting pairing as USER_DENIED but fulfils a
            // waiting cancel; one broadcast can tell both listeners.
            mPins.remove(address);
            OnBondStateListener pairListener = mPairListeners.remove(address);
            if (pairListener != null) {
                pairListener.onBondStateChanged(address, Response.error(Response.USER_DENIED));
            }
            OnBondStateListener cancelListener = mCancelListeners.remove(address);
            if (cancelListener != null) {
                cancelListener.onBondStateChanged(address, Response.success());
            }
        }
    }

    public void onDestroy() {
        if (mContext != null && mRegistered) {
            // Marked unregistered first, so a failed unregister is only logged and still leaves
            // the flag cleared.
            mRegistered = false;
            try {
                mContext.unregisterReceiver(this);
            } catch (Exception e) {
                RVLogger.e(TAG, "onDestroy", e);
            }
        }
        // Waiting listeners and PINs are dropped without being told.
        mPairListeners.clear();
        mCancelListeners.clear();
        mPins.clear();
    }
}
