/*
 * Carries one rebate order as public fields. The list adapter reads auctionTitle, resultMsg,
 * resultGroup and picUrl to draw a row, and orderNo, sellerId and createTime to fill feedback
 * tracking.
 */
package com.cyrarex.mobile.rebate.data;

public class RebateDO{
	public String resultCode;
	public String orderNo;
	public String picUrl;
	public String auctionTitle;
	public String auctionId;
	public String orderStatus; // 实际状态
	public String amount;
	public String userAmount; // 用户返现
	public String resultMsg;
	public int resultGroup;
	public String parentOrderNo;
	public String sellerId;
	public String createTime;	
	public String source;
	public String itemNum;
	public String from;
	public String orderStatusDisplay; //显示状态
	public boolean isFeedback;  
	public boolean rebate;
	public String amountStr;
	public String userAmountDesc;
	
}
