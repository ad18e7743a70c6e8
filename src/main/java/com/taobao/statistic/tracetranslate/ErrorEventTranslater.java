/*
 * Only error id 1 yields text, a fixed dash string; other ids yield an empty string.
 */
package com.taobao.statistic.tracetranslate;

class ErrorEventTranslater {

	static String translate(int eventID, String page, String arg1, String arg2, String arg3, String kvs) {
		String tempStr = "";
		switch (eventID) {
		case 1:
			tempStr = "-----";
			break;
		}
		return tempStr;
	}

}
