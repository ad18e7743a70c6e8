/*
 * Mutable holder for one user event, filled by setArgs and read back when the event is traced. The
 * "-" and -1 defaults apply only until setArgs runs.
 */
package com.taobao.statistic;

class EventItem {
	// 定义用户事件数据的默认值（包括页面名称、控件名称等）
	private String		classNameOrPageName	= "-";
	private int			eventID				= -1;
	private String		arg1				= "-";
	private String		arg2				= "-";
	private String		arg3				= "-";
	private String[]	kvs					= null;

	public void setArgs(String classNameOrPageName, int eventID, String arg1, String arg2, String arg3,
			String... kvs) {
		this.classNameOrPageName = classNameOrPageName;
		this.eventID = eventID;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
		// The varargs array reference is stored as given, so later changes by the caller to that
		// array show up here.
		this.kvs = kvs;
	}

	public String getClassNameOrPageName() {
		return classNameOrPageName;
	}

	public int getEventID() {
		return eventID;
	}
	
	public String getArg1() {
		return arg1;
	}

	public String getArg2() {
		return arg2;
	}

	public String getArg3() {
		return arg3;
	}

	public String[] getKvs() {
		return kvs;
	}

}
