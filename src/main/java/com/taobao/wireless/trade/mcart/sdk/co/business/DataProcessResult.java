package com.taobao.wireless.trade.mcart.sdk.co.business;

/** How long the parse of an answer took, and how many components it gave. */
public class DataProcessResult {
	public long parseTime;
	public int componentCount;

	public DataProcessResult(long parseTime, int componentCount) {
		this.parseTime = parseTime;
		this.componentCount = componentCount;
	}
}
