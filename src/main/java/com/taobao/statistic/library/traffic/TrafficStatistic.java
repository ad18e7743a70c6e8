/*
 * Lazily created singleton that feeds per-uid traffic snapshots from TrafficUtils into a
 * PhoneTraffic. Connection changes, reset and finish each take a snapshot; the growth since the
 * previous one is credited to the network recorded before the change.
 */
package com.taobao.statistic.library.traffic;

import android.content.Context;

import com.taobao.statistic.library.connection.OnConnectionChangeListener;
import com.taobao.statistic.utils.StringUtils;

import java.util.concurrent.locks.ReentrantLock;

public class TrafficStatistic implements OnConnectionChangeListener {

	private static volatile TrafficStatistic instance = null;

	private static ReentrantLock lock = new ReentrantLock();

	private PhoneTraffic phoneTraffic;

	private String strCurrentNetwork = "";
	private int uid = 0;

	private TrafficStatistic() {
		phoneTraffic = new PhoneTraffic();
	}

	/**
	 * Double-checked creation under a lock; the volatile field lets the unlocked first read see a
	 * fully built instance.
	 */
	public static TrafficStatistic getInstance() {
		if (instance == null) {
			try {
				lock.lock();
				if (instance == null) {
					instance = new TrafficStatistic();
				}
			} finally {
				lock.unlock();
			}
		}
		return instance;
	}

	public void setUid(int _uid) {
		uid = _uid;
	}

	/**
	 * After clearing, the snapshot only sets a new baseline; if no network has been recorded yet
	 * it is skipped.
	 */
	public void reset() {
		phoneTraffic.clear();

		TrafficItem nowTrafficItem = TrafficUtils.getTrafficStatistic(uid);

		_doTrafficIncrement(strCurrentNetwork, nowTrafficItem);
	}

	public void finish() {
		TrafficItem nowTrafficItem = TrafficUtils.getTrafficStatistic(uid);

		_doTrafficIncrement(strCurrentNetwork, nowTrafficItem);
	}

	@Override
	public void onConnectionChange(Context context, String access, String access_subType) {

		// With no network recorded yet, the snapshot is filed under the new access type, which
		// only sets the baseline.
		TrafficItem nowTrafficItem = TrafficUtils.getTrafficStatistic(uid);

		if (nowTrafficItem != null) {

			if (!StringUtils.isEmpty(strCurrentNetwork)) {

				_doTrafficIncrement(strCurrentNetwork, nowTrafficItem);

			} else {

				_doTrafficIncrement(access, nowTrafficItem);
			}
		}

		// Recorded even when the snapshot is null, so later traffic is credited to this network.
		strCurrentNetwork = access;
	}

	public void destroyInstance() {
		instance = null;
	}

	private void _doTrafficIncrement(String access, TrafficItem nowTrafficItem) {

		if (nowTrafficItem == null || StringUtils.isEmpty(access)) {

			return;
		}

		// Only the exact "Wi-Fi" label counts as Wi-Fi; any other non-empty access type goes to
		// mobile.
		if (access.equals("Wi-Fi")) {

			phoneTraffic.doWifiIncrement(nowTrafficItem);
		} else {
			phoneTraffic.doMobileIncrement(nowTrafficItem);
		}

	}

	public long getMobileTotal() {
		return phoneTraffic.getMobileTotal();
	}

	public long getWifiTotal() {
		return phoneTraffic.getWifiTotal();
	}

	public long getMobileRx() {
		return phoneTraffic.getMobileRx();
	}

	public long getMobileTx() {
		return phoneTraffic.getMobileTx();
	}

	public long getWifiRx() {
		return phoneTraffic.getWifiRx();
	}

	public long getWifiTx() {
		return phoneTraffic.getWifiTx();
	}
}
