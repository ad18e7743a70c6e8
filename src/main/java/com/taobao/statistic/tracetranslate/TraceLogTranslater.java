/*
 * Turns one raw trace record into readable text. getFriendly splits the record on "||" and picks
 * page, event id, three arguments and key-values by position, then _getFormat routes the id by its
 * thousands part to a category translater and wraps the result with the id and kvs. When a
 * category produces no text, ECLog records it, and the wrapped id is still returned.
 */
package com.taobao.statistic.tracetranslate;

import com.taobao.statistic.ECLog;
import com.taobao.statistic.TraceUtils;
import com.taobao.statistic.utils.StringUtils;

public class TraceLogTranslater {
	public static String getFriendly(String traceContent){
		// Empty input gives null rather than a formatted string.
		if(StringUtils.isEmpty(traceContent))
			return null;
		// The limit of 8 keeps any further "||" inside the last field, the kvs; fields 0 and 1 are
		// not read.
		String[] contents=traceContent.split("\\|\\|", 8);
		// Absent fields default to "-". For "a||b||Home||2002||120" the array has 5 parts: page is
		// Home resolved, eventID 2002, arg1 120, the rest "-".
		String page="-";
		String eventID="-";
		String arg1="-";
		String arg2="-";
		String arg3="-";
		String kvs="-";
		if(contents.length>2)
			page=TraceUtils.resolvePage(contents[2]);
		if(contents.length>3)
			eventID=contents[3];
		if(contents.length>4)
			arg1=contents[4];
		if(contents.length>5)
			arg2=contents[5];
		if(contents.length>6)
			arg3=contents[6];
		if(contents.length>7)
			kvs=contents[7];
		return _getFormat(page, eventID, arg1, arg2, arg3, kvs);
	}
	
	private static String _getFormat(String page,String eventID,String arg1,String arg2,String arg3,String kvs){
		String content="";
		// A non-numeric id, including the "-" default when there are fewer than four fields, is
		// returned as it is with empty content.
		int i_eventID;
		try{
			i_eventID=Integer.parseInt(eventID);
		}catch(NumberFormatException e){
			return String.format("{%s%s,Kvs:%s}", eventID,content,kvs);
		}
		// the thousands part of the event id selects the category
		int i_divEventID=i_eventID/1000;
		// 2002/1000 = 2 routes to the page translater; integer division sends negative ids down to
		// -999 to the error case, and ids 6000–19999 match nothing, leaving empty content without
		// a log.
		switch(i_divEventID){
		case 0:
			content=ErrorEventTranslater.translate(i_eventID,page,arg1,arg2,arg3,kvs);
			if(StringUtils.isEmpty(content))
				ECLog.e("TraceLogTranslater", "Error:Can't translate the log.(Category:Error,EventID:"+i_eventID+")");
			break;
		case 1:
			content=SystemEventTranslater.translate(i_eventID,page,arg1,arg2,arg3,kvs);
			if(StringUtils.isEmpty(content))
				ECLog.e("TraceLogTranslater", "Error:Can't translate the log.(Category:Error,EventID:"+i_eventID+")");
			break;
		case 2:
			content=PageEventTranslater.translate(i_eventID,page,arg1,arg2,arg3,kvs);
			if(StringUtils.isEmpty(content))
				ECLog.e("TraceLogTranslater", "Error:Can't translate the log.(Category:Page,EventID:"+i_eventID+")");
			break;
		case 3:
			content=PerformanceEventTranslater.translate(i_eventID,page,arg1,arg2,arg3,kvs);
			if(StringUtils.isEmpty(content))
				ECLog.e("TraceLogTranslater", "Error:Can't translate the log.(Category:Performance,EventID:"+i_eventID+")");
			break;
		case 4:
			content=NetworkEventTranslater.translate(i_eventID,page,arg1,arg2,arg3,kvs);
			if(StringUtils.isEmpty(content))
				ECLog.e("TraceLogTranslater", "Error:Can't translate the log.(Category:Network,EventID:"+i_eventID+")");
			break;
		case 5:
			content=ShareEventTranslater.translate(i_eventID,page,arg1,arg2,arg3,kvs);
			if(StringUtils.isEmpty(content))
				ECLog.e("TraceLogTranslater", "Error:Can't translate the log.(Category:Share,EventID:"+i_eventID+")");
			break;
		}
		// Ids 20000–100999 go to the special segment translater and 101000 and above to the custom
		// one; ids below 20000 never reach either branch.
		if(i_divEventID>=20 && i_divEventID<=100){
			content=SpecialSegmentEventTranslater.translate(i_eventID,page,arg1,arg2,arg3,kvs);
			if(StringUtils.isEmpty(content))
				ECLog.e("TraceLogTranslater", "Error:Can't translate the log.(Category:SpecialSegment,EventID:"+i_eventID+")");
		}else if(i_divEventID>100){
			content=CustomEventTranslater.translate(i_eventID,page,arg1,arg2,arg3,kvs);
			if(StringUtils.isEmpty(content))
				ECLog.e("TraceLogTranslater", "Error:Can't translate the log.(Category:Custom,EventID:"+i_eventID+")");
		}
		// Ids that matched no translater still return this wrapper with empty content, for example
		// {6001,Kvs:-}.
		return String.format("{%s%s,Kvs:%s}", eventID,content,kvs);
	}
}
