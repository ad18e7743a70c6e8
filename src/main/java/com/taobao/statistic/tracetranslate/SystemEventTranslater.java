/*
 * Formats system events 1001–1010 into TraceLogConstants patterns; unknown ids yield an empty
 * string.
 */
package com.taobao.statistic.tracetranslate;

import com.taobao.statistic.TraceUtils;

class SystemEventTranslater {

	static String translate(int eventID, String page, String arg1, String arg2, String arg3, String kvs) {
		String tempStr = "";
		switch (eventID) {
		// Install, first start, start and end carry only the page, so extra arguments are ignored.
		case 1001:
			tempStr = String.format(TraceLogConstants.FORMAT_SYS_INSTALLED, TraceUtils.resolvePage(page));
			break;
		case 1002:
			tempStr = String.format(TraceLogConstants.FORMAT_SYS_FIRST_START, TraceUtils.resolvePage(page));
			break;
		case 1003:
			tempStr = String.format(TraceLogConstants.FORMAT_SYS_START, TraceUtils.resolvePage(page));
			break;
		case 1004:
			tempStr = String.format(TraceLogConstants.FORMAT_SYS_END, TraceUtils.resolvePage(page));
			break;
		case 1005:
			// arg1 and arg2 fill Longitude and Latitude in that order.
			tempStr = String.format(TraceLogConstants.FORMAT_SYS_LOCATION, TraceUtils.resolvePage(page), arg1, arg2);
			break;
		case 1006:
			// Register, login and logout fill UserNick from arg1.
			tempStr = String.format(TraceLogConstants.FORMAT_SYS_REGISTER, TraceUtils.resolvePage(page), arg1);
			break;
		case 1007:
			tempStr = String.format(TraceLogConstants.FORMAT_SYS_LOGIN_IN, TraceUtils.resolvePage(page), arg1);
			break;
		case 1008:
			tempStr = String.format(TraceLogConstants.FORMAT_SYS_LOGIN_OUT, TraceUtils.resolvePage(page), arg1);
			break;
		case 1009:
			// Foreground and background use the page as passed in, without TraceUtils.resolvePage;
			// background fills Resident from arg1 in milliseconds.
			tempStr = String.format(TraceLogConstants.FORMAT_SYS_FOREGROUND, page);
			break;
		case 1010:
			tempStr = String.format(TraceLogConstants.FORMAT_SYS_BACKGROUND, page, arg1);
			break;
		}
		return tempStr;
	}

}
