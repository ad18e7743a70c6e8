/*
 * Keeps the elapsed-realtime stamps of recent successful scan starts, and refuses a new start
 * while five of them lie within the window, before the platform is asked at all.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.RequiresApi;

import java.util.ArrayDeque;

/**
 * From Android 7 the system silently ignores a sixth scan started within 30 seconds; this
 * delegate refuses it instead, so that startScan reports the failure.
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class ScannerDelegateImplV24 extends ScannerDelegateImplV23 {
    private static final int MAX_STARTS = 5;
    private static final long WINDOW_MS = 30 * 1000L;
    private final ArrayDeque<Long> mStartTimes = new ArrayDeque<>();

    public ScannerDelegateImplV24(BluetoothAdapter mBluetoothAdapter) {
        super(mBluetoothAdapter);
    }

    @Override
    public boolean startScan(BluetoothAdapter.LeScanCallback leScanCallback) {
        long now = SystemClock.elapsedRealtime();
        synchronized (mStartTimes) {
            // Drops stamps more than 30000 ms old; a stamp exactly 30000 ms old still counts. With
            // starts at 0, 5, 10, 15 and 20 s, a start at 25 s is refused, while one at 30.001 s
            // drops the first stamp and goes ahead.
            while (!mStartTimes.isEmpty() && now - mStartTimes.peekFirst() > WINDOW_MS) {
                mStartTimes.pollFirst();
            }
            if (mStartTimes.size() >= MAX_STARTS) {
                return false;
            }
        }
        boolean started = super.startScan(leScanCallback);
        // Only starts the platform accepted are stamped, so a failed start does not use up the
        // budget.
        if (started) {
            synchronized (mStartTimes) {
                mStartTimes.addLast(now);
            }
        }
        return started;
    }
}
