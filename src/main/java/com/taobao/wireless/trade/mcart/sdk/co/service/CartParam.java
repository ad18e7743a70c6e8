/*
 * Holds the options of a cart query: paging, cache refresh, the enableVenus switch, network type,
 * the client value and a cart id. They are plain fields with getters and setters and no checks.
 */
package com.taobao.wireless.trade.mcart.sdk.co.service;

import com.taobao.wireless.trade.mcart.sdk.utils.NetType;

/** What a cart query asks for. */
public class CartParam {
	private boolean page;
	private boolean refreshCache;
	private boolean enableVenus;
	/**
	 * Starts as NET_TYPE_UNKNOW until set; the booleans start false and the strings null.
	 */
	private NetType netType = NetType.NET_TYPE_UNKNOW;
	/**
	 * Kept as the text value, not the CartFrom enum; CartFrom.getCartFromByValue maps it back,
	 * with unknown text giving DEFAULT_CLIENT.
	 */
	private String cartFrom;
	private String cartId;

	public boolean isPage() {
		return page;
	}

	public void setPage(boolean page) {
		this.page = page;
	}

	public boolean isRefreshCache() {
		return refreshCache;
	}

	public void setRefreshCache(boolean refreshCache) {
		this.refreshCache = refreshCache;
	}

	public boolean isEnableVenus() {
		return enableVenus;
	}

	public void setEnableVenus(boolean enableVenus) {
		this.enableVenus = enableVenus;
	}

	public NetType getNetType() {
		return netType;
	}

	public void setNetType(NetType netType) {
		this.netType = netType;
	}

	public String getCartFrom() {
		return cartFrom;
	}

	public void setCartFrom(String cartFrom) {
		this.cartFrom = cartFrom;
	}

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}
}
