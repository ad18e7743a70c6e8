package com.taobao.statistic.library.connection;

import android.content.Context;

/**
 * Told by ConnectionChangeReceiver when the network type or subtype changes.
 */
public interface OnConnectionChangeListener {
	void onConnectionChange(Context context, String access, String accessSubType);
}
