/*
 * Holds one page of auction listings parsed from JSON, with the "result" array read into auctions
 * alongside paging and update counters.
 */
package com.cyrarex.mobile.jiukuaijiu.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class JiukuaijiuData {

	@JSONField(name = "result")
	public List<ListAuctionDO> auctions;
	
	public boolean hasNext;
    public int updateCount;
    public long updateTime;
    public int totalCount;


}
