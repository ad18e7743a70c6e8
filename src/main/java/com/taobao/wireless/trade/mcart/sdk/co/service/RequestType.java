package com.taobao.wireless.trade.mcart.sdk.co.service;

/** The kind of a cart request. */
public enum RequestType {
	Query_Carts,
	Delete_Carts,
	Add_Favorites,
	Update_Quantities,
	Update_SKUs,
	Check_Items,
	Unfold_Shop,
	Add_Bag
}
