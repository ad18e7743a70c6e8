/*
 * Holds rebate configuration as public fields: a switch, delay and retry counts, an intercept URL,
 * and display texts.
 */
package com.cyrarex.mobile.rebate.data;

public class RebateConfigDO {
	
	public String rebateSwitch;
	
	public int delayTime;
	
	public String interceptUrl;
	
	public String title;
	
	public String content;
	
	public String lostReason;
	
	public String rightBtnName;
	
	public int retryTimes;
	
	public String userAmountDesc;
	
}
