/*
 * Holds a fixed sample response string for the jifenbao API, for use as test input.
 */
package com.taobao.etao.common.test;

public class CommonDataTest {
	
	/**
	 * The sample has an empty pointDetail array, hasMore "0" and one SUCCESS entry in ret, and all
	 * its numbers are quoted strings.
	 */
	public static String jifenbaoJson = "{\n" + 
			"    \"api\": \"mtop.etao.fe.jifenbao\",\n" + 
			"    \"data\": {\n" + 
			"        \"currentPoint\": \"1\",\n" + 
			"        \"hasMore\": \"0\",\n" + 
			"        \"n\": \"20\",\n" + 
			"        \"pointDetail\": [],\n" + 
			"        \"s\": \"0\",\n" + 
			"        \"total\": \"1\",\n" + 
			"        \"unreceivedPoint\": \"0\"\n" + 
			"    },\n" + 
			"    \"ret\": [\n" + 
			"        \"SUCCESS::调用成功\"\n" + 
			"    ],\n" + 
			"    \"v\": \"1.0\"\n" + 
			"}";

}
