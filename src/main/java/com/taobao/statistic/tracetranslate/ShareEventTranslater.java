/*
 * Formats share event 5001 with arg1 as the type and arg2 URL-decoded as the content; other ids
 * yield an empty string.
 */
package com.taobao.statistic.tracetranslate;

import com.taobao.statistic.TraceUtils;

import java.net.URLDecoder;

class ShareEventTranslater {

	static String translate(int eventID, String page, String arg1, String arg2, String arg3, String kvs) {
		String tempStr = "";
		switch (eventID) {
		case 5001:
			tempStr = String.format(TraceLogConstants.FORMAT_SHARE_WEIBO, TraceUtils.resolvePage(page), arg1,
					URLDecoder.decode(arg2));
			break;
		}
		return tempStr;
	}
}
