/*
 * Returns an empty string for every custom event id, whatever the arguments.
 */
package com.taobao.statistic.tracetranslate;

class CustomEventTranslater {

	static String translate(int eventID, String page, String arg1, String arg2, String arg3, String kvs) {
		return "";
	}

}
