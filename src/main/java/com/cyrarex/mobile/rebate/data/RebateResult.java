/*
 * Adds summary fields to the base result of RebateDO items, such as order counts and a mayLost
 * flag.
 */
package com.cyrarex.mobile.rebate.data;

import com.cyrarex.mobile.common.result.BaseMTopResult;

public class RebateResult extends BaseMTopResult<RebateDO> {
	
	
	public String useCache;
	public String resultInfo;
	public int rebateOrderNum;
	public int multiShopCount;
	public boolean mayLost; 

}
