/*
 * Formats network events 4002–4007 with the matching TraceLogConstants pattern, passing the page
 * through TraceUtils.resolvePage; any other id yields an empty string, which the dispatcher logs.
 */
package com.taobao.statistic.tracetranslate;

import com.taobao.statistic.TraceUtils;

import java.net.URLDecoder;

class NetworkEventTranslater {

	static String translate(int eventID, String page, String arg1, String arg2, String arg3, String kvs) {
		String tempStr = "";
		switch (eventID) {
		case 4002:
			tempStr = String.format(TraceLogConstants.FORMAT_NETWORK_PUSH_ARRIVE, TraceUtils.resolvePage(page), arg1);
			break;
		case 4003:
			tempStr = String.format(TraceLogConstants.FORMAT_NETWORK_PUSH_DISPLAY, TraceUtils.resolvePage(page), arg1);
			break;
		case 4004:
			tempStr = String.format(TraceLogConstants.FORMAT_NETWORK_PUSH_VIEW, TraceUtils.resolvePage(page), arg1);
			break;
		case 4005:
			// arg2 is URL-decoded with the platform default charset, so '+' becomes a space and
			// %XX escapes become characters; a malformed escape throws IllegalArgumentException.
			tempStr = String.format(TraceLogConstants.FORMAT_NETWORK_SEARCH, TraceUtils.resolvePage(page), arg1, URLDecoder.decode(arg2));
			break;
		case 4006:
			tempStr = String.format(TraceLogConstants.FORMAT_NETWORK_WEBPAGE, TraceUtils.resolvePage(page), arg1, arg2);
			break;
		case 4007:
			// arg1, arg2 and arg3 fill the Total, Mobile and Wifi byte counts in that order.
			tempStr = String.format(TraceLogConstants.FORMAT_NETWORK_TRAFFIC,
					TraceUtils.resolvePage(page),
					arg1,
					arg2,
					arg3);
			break;
		}
		return tempStr;
	}


}
