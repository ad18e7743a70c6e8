package com.taobao.wireless.trade.mcart.sdk.utils;

/**
 * Gateway APIs of the cart. Not final: the cart's test screen lets a tester change them.
 */
public class McartConstants {
	public static String QUERYBAG_API_NAME = "mtop.trade.query.bag";
	public static String QUERYBAG_API_VERSION = "5.0";
	public static String UPDATEBAG_API_NAME = "mtop.trade.update.bag";
	public static String UPDATEBAG_API_VERSION = "4.0";
	public static String ADDBAG_API_NAME = "mtop.trade.addBag";
	public static String ADDBAG_API_VERSION = "3.1";
	public static String ADDFAVOR_API_NAME = "mtop.trade.bag.to.favor";
	public static String ADDFAVOR_API_VERSION = "1.0";
	/** "true": the server merges the items of a combo into one line. */
	public static String MERGE_COMBO = "true";
}
