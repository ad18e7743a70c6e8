/*
 * Carries the id and the paging and filter values for a feed list request; style starts at "0" and
 * page at "1".
 */
package com.cyrarex.mobile.wanke.data;

public class WankeFeedListRequestDO {

	public String id;
	public String style = "0";
	public String page = "1";
	public String startId;
	public String endId;
	public String seminal;
	public String tabkey;
	public String tagkey;// 标签名字
	public String sortkey;

	public WankeFeedListRequestDO(String id) {
		this.id = id;
	}
}
