/*
 * Accumulates received and sent byte counts separately for mobile and Wi-Fi from successive
 * cumulative snapshots. Each increment call adds the growth since the previous snapshot to its
 * network's totals, then keeps the new snapshot as the baseline.
 */
package com.taobao.statistic.library.traffic;

public class PhoneTraffic {

	private TrafficItem ts_mobile = null;
	private TrafficItem ts_wifi = null;

	// for increment
	private TrafficItem mTrafficItem = null;

	public PhoneTraffic() {
		ts_mobile = new TrafficItem();
		ts_wifi = new TrafficItem();
	}

	public long getMobileTotal() {
		return ts_mobile != null ? ts_mobile.getTotal() : 0;
	}

	public long getWifiTotal() {
		return ts_wifi != null ? ts_wifi.getTotal() : 0;
	}

	public long getMobileRx() {
		return ts_mobile != null ? ts_mobile.getRX() : 0;
	}

	public long getMobileTx() {
		return ts_mobile != null ? ts_mobile.getTX() : 0;
	}

	public long getWifiRx() {
		return ts_wifi != null ? ts_wifi.getRX() : 0;
	}

	public long getWifiTx() {
		return ts_wifi != null ? ts_wifi.getTX() : 0;
	}

	public TrafficItem getMobileItem() {
		return ts_mobile;
	}

	public TrafficItem getWifiItem() {
		return ts_wifi;
	}

	/**
	 * The first snapshot after construction or clear only sets the baseline. That baseline is
	 * shared with doWifiIncrement, so a delta is measured from the last snapshot of either
	 * network.
	 */
	public void doMobileIncrement(TrafficItem trafficItem) {
		if (trafficItem != null) {
			if (mTrafficItem != null) {
				long _mobileRx = trafficItem.getRX() - mTrafficItem.getRX();
				long _mobileTx = trafficItem.getTX() - mTrafficItem.getTX();
				// Applies only when neither delta is negative. The deltas are added to the totals.
				// For example, baseline RX 100 / TX 50 and new RX 300 / TX 80 add RX 200 / TX 30.
				if (_mobileTx >= 0 && _mobileRx >= 0) {
					ts_mobile.setRX(ts_mobile.getRX() + _mobileRx);
					ts_mobile.setTX(ts_mobile.getTX() + _mobileTx);
				}
			}
			mTrafficItem = trafficItem;
		}
	}

	/**
	 * A snapshot with lower RX or TX than the baseline adds nothing but still becomes the new
	 * baseline.
	 */
	public void doWifiIncrement(TrafficItem trafficItem) {
		if (trafficItem != null) {
			if (mTrafficItem != null) {
				long _wifiRx = trafficItem.getRX() - mTrafficItem.getRX();
				long _wifiTx = trafficItem.getTX() - mTrafficItem.getTX();
				if (_wifiTx >= 0 && _wifiRx >= 0) {
					ts_wifi.setRX(ts_wifi.getRX() + _wifiRx);
					ts_wifi.setTX(ts_wifi.getTX() + _wifiTx);
				}
			}
			mTrafficItem = trafficItem;
		}
	}

	/**
	 * Zeroes both totals and drops the baseline, so the next snapshot only re-establishes it.
	 */
	public void clear() {
		if (ts_mobile != null) {
			ts_mobile.setRX(0);
			ts_mobile.setTX(0);
		}
		if (ts_wifi != null) {
			ts_wifi.setRX(0);
			ts_wifi.setTX(0);
		}

		mTrafficItem = null;
	}
}
