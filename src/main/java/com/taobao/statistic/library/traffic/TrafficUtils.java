package com.taobao.statistic.library.traffic;

import android.net.TrafficStats;

public class TrafficUtils {

	/**
	 * Bytes received and sent by the uid since boot; null where the device keeps no count.
	 */
	public static TrafficItem getTrafficStatistic(int uid) {
		long rx = TrafficStats.getUidRxBytes(uid);
		long tx = TrafficStats.getUidTxBytes(uid);
		if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
			return null;
		}
		TrafficItem item = new TrafficItem();
		item.setRX(rx);
		item.setTX(tx);
		return item;
	}
}
