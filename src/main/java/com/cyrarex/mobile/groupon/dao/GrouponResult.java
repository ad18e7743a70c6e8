package com.cyrarex.mobile.groupon.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购返回数据类
 *
 */
public class GrouponResult {
	/**
	 * 搜索结果的总数
	 */
	public int total = 0;
	
	/**
	 * 服务器时间
	 */
	public String serverTime = "";
	
	/**
	 * 当前所有热团的商品列表
	 */
	public List<GrouponItem> mItems = new ArrayList<GrouponItem>();
}
