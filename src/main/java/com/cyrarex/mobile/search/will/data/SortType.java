/*
 * Sort orders whose toString gives the request parameter: the price and sale orders map to
 * hyphenated strings, and commend falls to the default, "commend".
 */
package com.cyrarex.mobile.search.will.data;

public enum SortType {
	commend, price_asc, price_desc, sale_sort;

	@Override
	public String toString() {
		String sortParam = "";
		switch (this) {
		case price_asc:
			sortParam = "price-asc";
			break;
		case price_desc:
			sortParam = "price-desc";
			break;
		case sale_sort:
			sortParam = "sale-desc";
			break;
		default:
			sortParam = "commend";
			break;
		}
		return sortParam;
	}
}
