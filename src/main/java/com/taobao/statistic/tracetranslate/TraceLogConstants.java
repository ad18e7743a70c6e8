/*
 * Holds the String.format patterns the category translaters fill. Each begins with an event label,
 * then ")}{" and comma-separated Name:value fields; the dispatcher wraps the result as "{id" +
 * text + ",Kvs:...}", so a 120 ms page leave on page Home with no kvs prints
 * {2002(PAGE_LEAVE)}{Page:Home,Resident:120ms,Kvs:-}. Each %s needs an argument, since
 * String.format throws MissingFormatArgumentException when one is missing, while surplus arguments
 * are ignored.
 */
package com.taobao.statistic.tracetranslate;

class TraceLogConstants {
	final static String FORMAT_ERROR_UNCAUGHTEXCEPTION="(ERROR_UNCAUGHTEXCEPTION)}{Page:%s,CausedBy:%s,FileName:%s,LineNumber:%s";
	
	final static String FORMAT_SYS_INSTALLED="(SYS_INSTALLED)}{Page:%s";
	final static String FORMAT_SYS_FIRST_START="(SYS_FIRST_START)}{Page:%s";
	final static String FORMAT_SYS_START="(SYS_START)}{Page:%s";
	final static String FORMAT_SYS_END="(SYS_END)}{Page:%s";
	final static String FORMAT_SYS_LOCATION="(SYS_LOCATION)}{Page:%s,Longitude:%s,Latitude:%s";
	final static String FORMAT_SYS_REGISTER="(SYS_REGISTER)}{Page:%s,UserNick:%s";
	final static String FORMAT_SYS_LOGIN_IN="(SYS_LOGIN_IN)}{Page:%s,UserNick:%s";
	final static String FORMAT_SYS_LOGIN_OUT="(SYS_LOGIN_OUT)}{Page:%s,,UserNick:%s";
	final static String FORMAT_SYS_FOREGROUND="(SYS_FROM_BACKGROUND)}{Page:%s";
	final static String FORMAT_SYS_BACKGROUND="(SYS_TO_BACKGROUND)}{Page:%s,Resident:%sms";
	
	/**
	 * Page patterns add a ms suffix to durations, so callers pass plain millisecond counts.
	 */
	final static String FORMAT_PAGE_ENTER="(PAGE_ENTER)}{Page:%s,From:%s,By:%s";
	final static String FORMAT_PAGE_LEAVE="(PAGE_LEAVE)}{Page:%s,Resident:%sms";
	final static String FORMAT_PAGE_CREATE="(PAGE_CREATE)}{Page:%s,CreateInterval:%sms,SwitchInterval:%sms";
	final static String FORMAT_PAGE_DESTORY="(PAGE_DESTORY)}{Page:%s,Resident:%sms";
	final static String FORMAT_PAGE_CTL_CLICKED="(PAGE_CTL_CLICKED)}{Page:%s,ControlName:%s";
	final static String FORMAT_PAGE_CTL_LONG_CLICKED="(PAGE_CTL_LONG_CLICKED)}{Page:%s,ControlName:%s";
	final static String FORMAT_PAGE_CTL_ITEM_SELECTED="(PAGE_CTL_ITEM_SELECTED)}{Page:%s,ControlName:%s,Index:%s";
	
	final static String FORMAT_NETWORK_PUSH_ARRIVE="(NETWORK_PUSH_ARRIVE)}{Page:%s,Category:%s";
	final static String FORMAT_NETWORK_PUSH_DISPLAY="(NETWORK_PUSH_DISPLAY)}{Page:%s,Category:%s";
	final static String FORMAT_NETWORK_PUSH_VIEW="(NETWORK_PUSH_VIEW)}{Page:%s,Category:%s";
	final static String FORMAT_NETWORK_SEARCH="(NETWORK_SEARCH)}{Page:%s,Category:%s,Keyword:%s";
	final static String FORMAT_NETWORK_WEBPAGE="(NETWORK_WEBPAGE)}{Page:%s,ResponseCode:%s,Url:%s";
	/**
	 * Traffic values get a B suffix, so they are passed as raw byte counts.
	 */
	final static String FORMAT_NETWORK_TRAFFIC="(NETWORK_TRAFFIC)}{Page:%s,Total:%sB,Mobile:%sB,Wifi:%sB";
	final static String FORMAT_NETWORK_API_REQ="(NETWORK_API_REQ)}{Page:%s";
	
	final static String FORMAT_SHARE_WEIBO = "(SHARE_SINA_WEIBO)}{Page:%s,Type:%s,Content:%s";
	
	/**
	 * Filled with the page first, then item id, longitude and latitude.
	 */
	final static String FORMAT_TAOBAO_VIEW_ITEM_LBS = "(TAOBAO_VIEW_ITEM_LBS)}{Page:%s,ItemID:%s,Longitude:%s,Latitude:%s";

}
