/*
 * A value object that pairs a success flag with a HaohuoResult; the constructor sets both public
 * fields.
 */
package com.cyrarex.mobile.detail.haohuo.event;

import com.cyrarex.mobile.detail.haohuo.dao.HaohuoResult;

public class HaohuoDetailEvent {
	
	public HaohuoDetailEvent(boolean flag,HaohuoResult aResult){
		isSuccess = flag;
		result = aResult;
	}
	
	public boolean isSuccess = false;
	public HaohuoResult result = new HaohuoResult();

}
