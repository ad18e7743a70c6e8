/*
 * Holds package-wide limits, keys and labels for the statistics code: buffer and upload sizes,
 * protocol and SDK identifiers, page names and separators. It also names the shared-preference
 * files and keys that CrashHandler uses for its restart counter and crash flag, the intent extra
 * keys, and the control-type labels in Ctrl.
 */
package com.taobao.statistic;

class Constants
{
	static final String SDKTYPE = "Android";
	static final int MAX_TRACE_SIZE = 512;// one acctual trace max size
	static final int MAX_UPLOAD_SIZE = 10 * 1024;// one acctual upload max size
	static final int DEFAULT_TRACE_SIZE = 200;// default number of traces
	static final long MIN_TIMESTAMP = 1322100238899L;
	static final int COMPRESS_BLOCK_SIZE = 12 * 1024;

	// 协议相关
	static final int SESSION_BYTE_BUFFER_SIZE = 2048;
	static final int TRACES_BYTE_BUFFER_SIZE = 10 * 1024;
	static final String SDKVERSION = "1.0.25";
	static final String USERTRACK_PROTOCOL_VERSION = "3.0.0";
	static final String OS_NAME = "Android";
	static final String NULL_TRACE_FIELD = "-";
	/**
	 * Unlike the final constants, POST_URL and TIMESTAMP_SERVER_URL are mutable statics, so other
	 * code can reassign them at run time.
	 */
	static String POST_URL = "http://api.example/rest/api2.do?v=*&data={}&api=mtop.common.uploadResourceConfig";

	static final String USERTRACK_PAGE_NAME = "Page_UserTrack";
	static final String USERTRACK_INIT_PAGE_NAME = "Page_UsertrackInitPage";
	static final String USERTRACK_UNINIT_PAGE_NAME = "Page_UsertrackUninitPage";
	static final String SEPARATOR = "||";
	static final String SUB_SEPARATOR = ";";
	
	/**
	 * CRASH_RESTART_COUNT and CRASH_RESTART_SWITCH name SharedPreferences files;
	 * USERTRACK_STARTED_COUNT and USERTRACK_CRASH_SWITCH are the int keys read and written inside
	 * them.
	 */
	static final String CRASH_RESTART_COUNT="crashrestartcount";
	static final String CRASH_RESTART_SWITCH="crashrestartswitch";
	static final String USERTRACK_CRASH_SWITCH="usertrackcrashswitch";
	static final String USERTRACK_STARTED_COUNT="usertrackstartedcount";
	/**
	 * TOBACKGROUND is also the action text that CommitEventHistory records for event 1010.
	 */
	static final String TOBACKGROUND = "ToBackground";
	static final String FROMBACKGROUND = "FromBackground";
	

	// use for server timestamp sync
	static String TIMESTAMP_SERVER_URL = "http://api.example/rest/api2.do?v=v2&api=mtop.common.getTimestamp";

	static final String INTENT_KEY_FILENAME = "filename";
	static final String INTENT_KEY_SESSIONSTRING = "sessionstring";
	static final String INTENT_KEY_TRACESBUFFER = "tracesbuffer";
	static final String INTENT_KEY_STARTSERVICEMODE = "startservicemode";
	static final int INTENT_KEY_MODE_NODATA = 0;
	static final int INTENT_KEY_MODE_HASDATA = 1;
	static final String RECORD_FILENAME = "resource.config";


	static final String TRUE="true";
	static final String FALSE="false";
	
	/**
	 * These labels are separate from the constants in TBUserTrackProxy and some are spelled
	 * differently, e.g. "TextArea" here against "Textarea" there.
	 */
	static final class Ctrl
	{
		static final String BUTTON = "Button";
		static final String BUTTON_OK = "Ok";
		static final String BUTTON_CANCEL = "Cancel";
		static final String TEXT = "Text";
		static final String TEXTAREA = "TextArea";
		static final String LIST = "List";
		static final String LISTITEM = "ListItem";
		static final String IMAGE = "Image";
		static final String BROWSER = "Brwoser";
		static final String CHECK = "Check";
		static final String COMBO = "Combo";
		static final String TAB = "Tab";
		static final String MENU = "Menu";
		static final String MENUITEM = "MenuItem";
		static final String OPTION = "Option";
		static final String SLIDESHOW = "SlideShow";
		static final String DIALOG = "Dialog";
		static final String FRAME = "Frame";
		static final String HYPELINK = "Hypelink";
		static final String MAP = "Map";
		static final String BAR = "Bar";
		static final String NAVIGATIONBAR = "NavigationBar";
	}
}
