/*
 * Mutable pair of received and sent byte counts.
 */
package com.taobao.statistic.library.traffic;

public class TrafficItem {

	private long TX = 0;
	private long RX = 0;

	public long getTX() {
		return TX;
	}

	public void setTX(long _tx) {
		TX = _tx;
	}

	public long getRX() {
		return RX;
	}

	public void setRX(long _rx) {
		RX = _rx;
	}

	/**
	 * Returns the growth from this item to ts, so RX 100 to 250 gives 150; null if ts is null or
	 * either count shrank.
	 */
	public TrafficItem getThroughput(TrafficItem ts) {

		TrafficItem mts = null;

		if (ts != null) {
			mts = new TrafficItem();
			mts.RX = ts.RX - RX;
			mts.TX = ts.TX - TX;

			if (mts.RX < 0 || mts.TX < 0) {
				mts = null;
			}
		}

		return mts;
	}

	public long getTotal() {
		return RX + TX;
	}
}
