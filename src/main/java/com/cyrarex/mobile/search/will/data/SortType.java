package com.cyrarex.mobile.search.will.data;

public enum SortType {
	commend, price_asc, price_desc, sale_sort;

	@Override
	public String toString() {
		String str = "";
		switch (this) {
		case price_asc:
			str = "price-asc";
			break;
		case price_desc:
			str = "price-desc";
			break;
		case sale_sort:
			str = "sale-desc";
			break;
		default:
			str = "commend";
			break;
		}
		return str;
	}
}
