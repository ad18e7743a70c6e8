/*
 * Broadcast receiver that tracks the network access type and subtype and tells registered
 * listeners about them. init reports the current state once; onReceive reports only changes, and
 * only while connected.
 */
package com.taobao.statistic.library.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.statistic.ECLog;
import com.taobao.statistic.utils.NetworkUtils;

import java.util.Vector;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	private Vector<OnConnectionChangeListener> listeners;

	private String[] old_access = null;

	public ConnectionChangeReceiver() {
		listeners = new Vector<OnConnectionChangeListener>();
	}

	/**
	 * Skips null and already-registered listeners and returns this for chaining.
	 */
	public ConnectionChangeReceiver addListener(OnConnectionChangeListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}

		return this;
	}

	public void init(Context context) {
		if (context != null) {
			old_access = NetworkUtils.getNetworkState(context);

			if (old_access != null) {
				for (OnConnectionChangeListener listener : listeners) {
					listener.onConnectionChange(context, old_access[0], old_access[1]);
				}
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context != null && NetworkUtils.isConnectInternet(context)) {
			String[] access = NetworkUtils.getNetworkState(context);
			if (access != null) {
				// Same type and subtype as last reported means no callback. old_access is updated
				// only after listeners run, and not while disconnected, so a reconnect to the same
				// network is not reported.
				if (old_access != null && (old_access[0].equals(access[0]) && old_access[1].equals(access[1]))) {
					return;
				}
				ECLog.i("onConnectionChange", "Access:" + access[0] + "  Access_SubType:" + access[1]);
				for (OnConnectionChangeListener listener : listeners) {
					listener.onConnectionChange(context, access[0], access[1]);
				}

				old_access = access;
			}
		}

	}
}
