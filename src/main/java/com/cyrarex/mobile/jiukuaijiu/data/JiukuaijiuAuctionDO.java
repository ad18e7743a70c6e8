package com.cyrarex.mobile.jiukuaijiu.data;

import java.io.Serializable;

/**
 * One auction of the jiukuaijiu list response; nothing reads its fields yet.
 */
public class JiukuaijiuAuctionDO implements Serializable {

	private static final long serialVersionUID = 1L;
}
