package com.cyrarex.mobile.jfbtaskcenter.data;

import com.cyrarex.mobile.mtop.EtaoMtopResult;

/**
 * Result of the JFB query. Its defaults of false and 0 are what the data module sends as message
 * args when the request fails or returns nothing.
 */
public class TbAppHelperResultDO extends EtaoMtopResult {
	/** failure */
	private boolean failure;

	/** 今日已获得积分宝 */
	private int todayJFB;

	/** 剩余下载任务数量 */
	private int remainTaskNum;

	/**
	 * @return the failure
	 */
	public boolean isFailure() {
		return failure;
	}

	/**
	 * @param failure
	 *            the failure to set
	 */
	public void setFailure(boolean failure) {
		this.failure = failure;
	}

	/**
	 * @return the todayJFB
	 */
	public int getTodayJFB() {
		return todayJFB;
	}

	/**
	 * @param todayJFB
	 *            the todayJFB to set
	 */
	public void setTodayJFB(int todayJFB) {
		this.todayJFB = todayJFB;
	}

	/**
	 * @return the remainTaskNum
	 */
	public int getRemainTaskNum() {
		return remainTaskNum;
	}

	/**
	 * @param remainTaskNum
	 *            the remainTaskNum to set
	 */
	public void setRemainTaskNum(int remainTaskNum) {
		this.remainTaskNum = remainTaskNum;
	}
}
