package com.taobao.statistic.module.data;

/**
 * Marks a running upload of one resource identifier and when it started.
 */
public class UploadLock {

	private final String owner;
	private final long time;

	public UploadLock(String owner, long time) {
		this.owner = owner;
		this.time = time;
	}

	public String getOwner() {
		return owner;
	}

	public long getTime() {
		return time;
	}
}
