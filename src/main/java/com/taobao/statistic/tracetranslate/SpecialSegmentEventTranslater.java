/*
 * Formats event 20001: arg3 fills ItemID, arg1 and arg2 longitude and latitude, and page is used
 * unresolved.
 */
package com.taobao.statistic.tracetranslate;

class SpecialSegmentEventTranslater {

	static String translate(int eventID, String page, String arg1, String arg2, String arg3, String kvs) {
		String tempStr = "";
		switch (eventID) {
			case 20001:
				tempStr = String.format(TraceLogConstants.FORMAT_TAOBAO_VIEW_ITEM_LBS,
						page,
						arg3,
						arg1,
						arg2);
		}
		return tempStr;
	}

}
