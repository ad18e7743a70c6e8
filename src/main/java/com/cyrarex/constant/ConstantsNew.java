/*
 * String labels for click and page events, coupon click events, and the UTF-8 encoding name,
 * grouped as public static fields with no behaviour of their own.
 */
package com.cyrarex.constant;

/**
 * 常量集合 
 * 
 */
public class ConstantsNew {
	/**
	 * 点击事件及页面 埋点
	 */
	public static final String UT_CLICK_TUIJIAN = "Recommend";
	public static final String UT_CLICK_SAOMIAO = "Scan";
	public static final String UT_CLICK_TOP = "top";
	public static final String UT_CLICK_FANHUI = "Fanhui";
	public static final String UT_CLICK_YUNKEFU = "Service";
	public static final String UT_CLICK_YOUHUIJINRANG = "Knowhow";
	/**
	 * Same string as Constants.UT_PAGE_ABOUT, so the click and the page share one label.
	 */
	public static final String UT_CLICK_GUANYU = "About";
	public static final String UT_CLICK_LOGIN= "Login";
	/**
	 * Unlike the other labels here it ends with a colon, the same separator the coupon labels use
	 * between group and action.
	 */
	public static final String UT_PUSH_DISPLAY = "pushDisplay:";
	public static final String UT_PAGE_SHOUCANG = "Favorite";
	public static final String UT_PAGE_MSG_SETTING = "MyMsgSet";
	public static final String UT_PAGE_SHOUYE = "Home";
	public static final String UT_PAGE_ONLY = "zhuanxiang";
	public static final String UT_PAGE_JIUKUAJIU = "99";
	public static final String UT_CLICK_ISRECEIVE = "IsReceive";
	public static final String UT_CLICK_DAFEN = "Marking";
	public static final String UT_PAGE_TAG_EDIT = "ColumnManage";
	public static final String UT_PAGE_DETAIL = "Detail"; //详情页pv
	
	/**
	 * 优惠券 点击事件 埋点
	 */
	public static final String UT_CLICK_LINGQU = "youhuiquan:lingqu";//领取
	public static final String UT_CLICK_BULING = "youhuiquan:buling";//补领
	public static final String UT_CLICK_GUANBI = "youhuiquan:guanbi";//关闭
	/**
	 * Has no colon, unlike the three coupon labels above it, so it does not share their
	 * youhuiquan: prefix.
	 */
	public static final String UT_CLICK_QUANXUANZE = "youhuiquanxuanze";//券选择
	
	/**
	 * 编码 
	 */
	public static final String ENCODE_TYPE_UTF8 = "UTF-8"; 
	

}
