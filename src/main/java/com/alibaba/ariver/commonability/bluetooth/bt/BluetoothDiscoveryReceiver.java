/*
 * Every find updates mDevices, the record of everything seen, and queues its mirror in mPending;
 * report hands the queued mirrors to the listener and empties the queue. With an interval, finds
 * that come too soon after a report wait for a flush posted on the main-thread handler. Broadcasts
 * registered this way and the flush both run on the main thread, which the unsynchronized mPending
 * relies on.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.ariver.commonability.bluetooth.bt.api.OnDeviceFoundListener;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the classic devices that discovery finds (by address) and reports them: every find when
 * duplicates are allowed, else only new devices; at most once per interval (ms) when one is given.
 */
public class BluetoothDiscoveryReceiver extends BroadcastReceiver {

    private static final String TAG = "CommonAbility#BluetoothDiscoveryReceiver";

    private Context mContext;
    private OnDeviceFoundListener mListener;
    /**
     * Insertion-ordered, so a device keeps the place of its first find even when a later find
     * replaces its mirror.
     */
    private final Map<String, BluetoothDeviceMirror> mDevices = Collections.synchronizedMap(new LinkedHashMap<String, BluetoothDeviceMirror>());
    private final Map<String, BluetoothDeviceMirror> mPending = new LinkedHashMap<>();
    private boolean mAllowDuplicates;
    private int mInterval;
    private long mLastReportTime;
    private boolean mRegistered;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFlush = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    public void onCreate(Context context) {
        mContext = context;
    }

    public void setOnDeviceFoundListener(OnDeviceFoundListener listener) {
        mListener = listener;
    }

    public Collection<BluetoothDeviceMirror> getDeviceMirrors() {
        // Iterating a synchronized map needs its lock held, so the values are copied under it.
        synchronized (mDevices) {
            return new ArrayList<>(mDevices.values());
        }
    }

    public void registerReceiver(boolean allowDuplicatesKey, int interval) {
        mAllowDuplicates = allowDuplicatesKey;
        // A negative interval becomes 0, which reports every find at once. These settings and the
        // throttle are reset even when the receiver is already registered.
        mInterval = Math.max(interval, 0);
        mLastReportTime = 0;
        if (mContext == null || mRegistered) {
            return;
        }
        mContext.registerReceiver(this, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        mRegistered = true;
    }

    public void unregisterReceiver() {
        if (mContext == null || !mRegistered) {
            return;
        }
        mRegistered = false;
        try {
            mContext.unregisterReceiver(this);
        } catch (Exception e) {
            RVLogger.e(TAG, "unregisterReceiver", e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            return;
        }
        BluetoothDeviceMirror mirror = BluetoothDeviceMirror.createMirror(device);
        // put returns the previous mirror, so null marks the first find of this address; the
        // stored mirror becomes the latest either way.
        boolean isNew = mDevices.put(mirror.deviceId, mirror) == null;
        if (!isNew && !mAllowDuplicates) {
            return;
        }
        // Keyed by address, so a device found twice in one interval is reported once, with its
        // latest mirror.
        mPending.put(mirror.deviceId, mirror);
        long now = SystemClock.elapsedRealtime();
        // mLastReportTime 0 means nothing has been reported yet, so the first find goes out at
        // once. With interval 1000 and the last report at 10000 ms, a find at 10400 posts the
        // flush 600 ms later, and a find at 10700 reposts it 300 ms later, both ending at 11000.
        if (mInterval > 0 && mLastReportTime != 0 && now - mLastReportTime < mInterval) {
            // What the rest of the interval finds is reported when it ends.
            mHandler.removeCallbacks(mFlush);
            mHandler.postDelayed(mFlush, mInterval - (now - mLastReportTime));
            return;
        }
        report();
    }

    private void report() {
        // A flush still queued is removed, so it does not report an empty batch right after this
        // one.
        mHandler.removeCallbacks(mFlush);
        mLastReportTime = SystemClock.elapsedRealtime();
        // Copied before clearing, so the listener gets a collection that later finds do not
        // change.
        Collection<BluetoothDeviceMirror> found = new ArrayList<>(mPending.values());
        mPending.clear();
        if (mListener != null) {
            mListener.onDeviceFound(found);
        }
    }

    public void onDestroy() {
        // Removing the flush first means no report reaches anyone after destroy.
        mHandler.removeCallbacks(mFlush);
        unregisterReceiver();
        mDevices.clear();
        mPending.clear();
        mListener = null;
    }
}
