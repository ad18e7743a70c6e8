/*
 * Formats page lifecycle events 2001–2004 and control events 2101–2103 into TraceLogConstants
 * patterns, resolving the page through TraceUtils.resolvePage; unknown ids yield an empty string.
 */
package com.taobao.statistic.tracetranslate;

import com.taobao.statistic.TraceUtils;

class PageEventTranslater {

	static String translate(int eventID, String page, String arg1, String arg2, String arg3, String kvs) {
		String tempStr = "";
		switch(eventID){
		// Enter fills From and By from arg1 and arg2.
		case 2001:
			tempStr = String.format(TraceLogConstants.FORMAT_PAGE_ENTER, 
					TraceUtils.resolvePage(page), 
					arg1,
					arg2);
			break;
		case 2002:
			tempStr = String.format(TraceLogConstants.FORMAT_PAGE_LEAVE, TraceUtils.resolvePage(page), arg1);
			break;
		case 2003:
			tempStr = String.format(TraceLogConstants.FORMAT_PAGE_CREATE, TraceUtils.resolvePage(page), arg1, arg2);
			break;
		case 2004:
			tempStr = String.format(TraceLogConstants.FORMAT_PAGE_DESTORY, TraceUtils.resolvePage(page), arg1);
			break;
		case 2101:
			// Control events first pass arg1 through TraceUtils.resolveControlName, and the result
			// fills the ControlName slot.
			arg1 = TraceUtils.resolveControlName(arg1);
			tempStr = String.format(TraceLogConstants.FORMAT_PAGE_CTL_CLICKED, TraceUtils.resolvePage(page), arg1);
			break;
		case 2103:
			arg1 = TraceUtils.resolveControlName(arg1);
			tempStr = String.format(TraceLogConstants.FORMAT_PAGE_CTL_LONG_CLICKED, TraceUtils.resolvePage(page), arg1);
			break;
		case 2102:
			arg1 = TraceUtils.resolveControlName(arg1);
			// Item selection fills Index from arg3; arg2 is not used for this event.
			tempStr = String.format(TraceLogConstants.FORMAT_PAGE_CTL_ITEM_SELECTED, TraceUtils.resolvePage(page), arg1, arg3);
			break;
		}
		return tempStr;
	}

}
