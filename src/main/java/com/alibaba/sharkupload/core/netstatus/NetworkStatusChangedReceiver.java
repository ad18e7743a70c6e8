package com.alibaba.sharkupload.core.netstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by SharkService for connectivity changes; refreshes the network status and tells the
 * listeners.
 */
public class NetworkStatusChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStatusProvider.onChange(context, intent);
    }

    public interface NetworkStatusChangedListener {

        void onNetStatusChange();
    }
}
