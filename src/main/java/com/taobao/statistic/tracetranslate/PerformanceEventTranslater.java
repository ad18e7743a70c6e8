/*
 * Returns an empty string for every performance event id.
 */
package com.taobao.statistic.tracetranslate;

class PerformanceEventTranslater {

	static String translate(int eventID, String page, String arg1, String arg2, String arg3, String kvs) {
		return "";
	}

}
