/*
 * Holds the price filter for a search: the current start and end price, the preset ranges, and a
 * copy of the constructor's start and end values so that isChanged can compare against them and
 * reset can restore them.
 */
package com.cyrarex.mobile.search.will.data;

import java.util.List;
import java.util.Map;

public class SearchPriceDo {
	private List<Map<String, String>> mPricesRange;
	private String filterStartPrice;
	private String filterEndPrice;

	/**
	 * Set only in the constructor, so reset always returns to the values the object was built
	 * with.
	 */
	private String OriFilterStartPrice;
	private String OriFilterEndPrice;
	
	public SearchPriceDo(String filterStartPrice, String filterEndPrice, List<Map<String, String>> pricesRange) {
		super();
		this.filterStartPrice = filterStartPrice;
		this.filterEndPrice = filterEndPrice;
		this.mPricesRange = pricesRange;
		this.OriFilterStartPrice = filterStartPrice;
		this.OriFilterEndPrice = filterEndPrice;
	}
	
	public boolean isChanged() {
		// Counts as changed when either bound differs from its constructed value.
		return !(filterStartPrice.equals(OriFilterStartPrice) && filterEndPrice.equals(OriFilterEndPrice));
	}
	
	public void reset() {
		filterStartPrice = OriFilterStartPrice;
		filterEndPrice = OriFilterEndPrice;
	}
	
	public List<Map<String, String>> getPricesRange() {
		return mPricesRange;
	}

	public void setPricesRange(List<Map<String, String>> prices_range) {
		this.mPricesRange = prices_range;
	}

	public String getFilterStartPrice() {
		// A null start price is returned as the empty string.
		return filterStartPrice == null?"":filterStartPrice;
	}

	public void setFilterStartPrice(String filterStartPrice) {
		this.filterStartPrice = filterStartPrice;
	}

	public String getFilterEndPrice() {
		return filterEndPrice == null?"":filterEndPrice;
	}

	public void setFilterEndPrice(String filterEndPrice) {
		this.filterEndPrice = filterEndPrice;
	}
}
