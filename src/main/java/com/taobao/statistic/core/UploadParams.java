package com.taobao.statistic.core;

/**
 * Options of one upload run.
 */
public class UploadParams {

	private boolean delay = false;

	/**
	 * A delayed run sends only the records that were stored before it started.
	 */
	public void setDelay(boolean delay) {
		this.delay = delay;
	}

	public boolean isDelay() {
		return delay;
	}
}
