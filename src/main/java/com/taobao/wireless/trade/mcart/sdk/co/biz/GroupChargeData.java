/*
 * Holds one group's charge summary as given: a shop title, a total price title, a currency symbol
 * and its checked items. Values are stored without checks, and the list is kept as passed in.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import java.util.List;

/** The checked goods that are paid together in one group (one way of settling). */
public class GroupChargeData {
	private String groupShopTitle;
	private String totalPriceTitle;
	private String currencySymbol;
	private List<ItemComponent> itemComponents;

	public GroupChargeData(String groupShopTitle, String totalPriceTitle, String currencySymbol, List<ItemComponent> itemComponents) {
		this.groupShopTitle = groupShopTitle;
		this.totalPriceTitle = totalPriceTitle;
		this.currencySymbol = currencySymbol;
		this.itemComponents = itemComponents;
	}

	public String getGroupShopTitle() {
		return groupShopTitle;
	}

	public String getTotalPriceTitle() {
		return totalPriceTitle;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public List<ItemComponent> getItemComponents() {
		return itemComponents;
	}

	/**
	 * Counts item lines, not pieces; a null list counts as 0.
	 */
	public int getQuantity() {
		return itemComponents != null ? itemComponents.size() : 0;
	}
}
