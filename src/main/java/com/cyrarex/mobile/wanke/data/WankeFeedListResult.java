/*
 * Extends the base result over WankeFeedDO items and adds the start and end ids that the request
 * object also carries.
 */
package com.cyrarex.mobile.wanke.data;

import com.cyrarex.mobile.common.result.BaseMTopResult;

import java.io.Serializable;

public class WankeFeedListResult extends BaseMTopResult<WankeFeedDO> implements Serializable{

	public String startId;
	public String endId;
}
