/*
 * Carries the auction list of a result together with its paging flag, update count and update time
 * on top of the shared mtop result fields. Each of these fields is read and written only through
 * its plain getter and setter.
 */
package com.cyrarex.mobile.jiukuaijiu.data;

import com.cyrarex.mobile.mtop.EtaoMtopResult;

import java.util.List;

public class JiukuaijiuResult extends EtaoMtopResult {
	
	private List<JiukuaijiuAuctionDO> auctions;
	private boolean hasNext;
	private int updateCount;
	private long updateTime;


	/**
	 * The name follows the usual bean convention for a boolean property called hasNext, so a
	 * property named hasNext maps onto this getter and setHasNext.
	 */
	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	public List<JiukuaijiuAuctionDO> getAuctions() {
		return auctions;
	}

	public void setAuctions(List<JiukuaijiuAuctionDO> auctions) {
		this.auctions = auctions;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	

}
