/*
 * Central singleton behind a user-tracking API: it normalizes page names and arguments, turns page
 * entry, leave, destroy, clicks, pushes and lifecycle moments into numbered events, and hands each
 * event as a pooled EventItem to HSHAEventQueue, while Session keeps the page and account state
 * between calls. init must run after setGlobalContext and setAppKey; it loads the native trace
 * layer, enables the class, registers a connectivity receiver and opens the session, and each
 * successful init adds one exit lock. uninit removes a lock, and only when the count reaches zero
 * does it tear everything down, write traces and possibly start the upload service. Until init
 * succeeds, enable stays false and commitEvent records nothing.
 */
package com.taobao.statistic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.taobao.statistic.library.CLog;
import com.taobao.statistic.library.connection.ConnectionChangeReceiver;
import com.taobao.statistic.library.traffic.TrafficStatistic;
import com.taobao.statistic.utils.ActivityUtils;
import com.taobao.statistic.utils.FileUtils;
import com.taobao.statistic.utils.NetworkUtils;
import com.taobao.statistic.utils.StringUtils;
import com.taobao.statistic.utils.SystemUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

class TBStatistic {
	// singleton function
	private static volatile TBStatistic instance = null;

	/**
	 * Guards creation of the singleton. The field above is volatile so the unlocked null check in
	 * getInstance sees a fully built object, and uninit resets it to null so the next getInstance
	 * creates a fresh one.
	 */
	private static ReentrantLock lock = new ReentrantLock();

	/**
	 * Set only by init from the result of NDKIIPLayer.java_side_init. While false, setEnable
	 * forces enable to false and flush does nothing.
	 */
	private boolean soLibraryExists = false;

	// Context
	private Context globalContext = null;

	// debug and log show or not
	private boolean debug = false;

	// enable or not, if enable set to be false, all of the interface of this
	// library can't work.
	private boolean enable = false;	
	
	// is Inited
	private boolean isInited = false;
	
	// uninit check
	private int instanceCount = 0;
	
	// traffic
	private int uid = 0;
	
	// whether the app is running in background
	private boolean isRunningBackground = false;
	
	// Current time
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Counts successful init calls. uninit decrements it and does the full shutdown only when it
	 * reaches zero: two inits then one uninit leave 1 and take the partial path. All three
	 * accessors lock on this so the count stays consistent across threads.
	 */
	void addAExitLock() {
		synchronized (this) {
			instanceCount++;
			ECLog.i("addAExitLock", "" + instanceCount);
		}
	}

	public boolean isInited() {
		return isInited;
	}
	
	void removeAExitLock() {
		synchronized (this) {
			instanceCount--;
			ECLog.i("removeAExitLock", "" + instanceCount);
		}
	}

	int getExitLockMount() {
		synchronized (this) {
			ECLog.i("getExitLockMount", "" + instanceCount);
			return instanceCount;
		}
	}

	/**
	 * Read the enable field
	 * 
	 * @return The return value of enable
	 */
	boolean isEnable() {
		return this.enable;
	}

	/**
	 * Accessor Read the value of debug
	 * 
	 * @return The value of debug.
	 */
	boolean isDebug() {
		return debug;
	}

	/**
	 * Accessor to obtain the single instance
	 * 
	 * @return The single instance.
	 */
	static TBStatistic getInstance() {

		// Double-checked locking: the outer check avoids taking the lock once the instance exists,
		// and the inner check stops two threads that both saw null from creating two instances.
		if (instance == null) {
			try {
				lock.lock();
				if (instance == null) {
					instance = new TBStatistic();
				}
			} finally {
				lock.unlock();
			}
		}

		return instance;
	}

	void setEnable(boolean enable) {
		// Enabling needs the native layer loaded first, so before a successful init this leaves
		// enable false whatever is passed.
		if (!this.soLibraryExists) {
			ECLog.i("TBStatistic-setEnable", "So Library doesn't exists!");
			this.enable = false;
		} else {
			this.enable = enable;
		}
	}

	/**
	 * Skips the native-layer check that setEnable applies.
	 */
	void setEnableDirect(boolean enable) {
		this.enable = enable;
	}
	
	/**
	 * Returns true only when enabled. userNick must not be null, since equals is called on it. An
	 * empty or "-" nick is treated as a logout and commits 1008 with the previous nick. A real new
	 * nick commits 1008 for a real previous nick, then 1007 for the new one. A repeated nick
	 * commits nothing, but Session is still updated.
	 */
	boolean updateUserAccount(String userNick) {

		boolean updateFlag = false;

		if (enable == true) {
			String oldUserNick = Session.getInstance().getUsernick();
			
			if (!userNick.equals(oldUserNick)) {
				if (StringUtils.isEmpty(userNick) || userNick.equals("-")) {
					commitEvent("Page_UserTrack", 1008, oldUserNick);
				}
				else {
					if (!StringUtils.isEmpty(oldUserNick) && !oldUserNick.equals("-")) {
						commitEvent("Page_UserTrack", 1008, oldUserNick);		// Last login out
					}
					commitEvent("Page_UserTrack", 1007, userNick);				// Current login in
				}
			}

			Session.getInstance().updateUserAccount(userNick);
			
			updateFlag = true;
		}

		return updateFlag;
	}

	/**
	 * Longitude and latitude go out as text in arg1 and arg2 of event 1005, e.g. 120.5 becomes
	 * "120.5".
	 */
	void updateGPSInfo(String classNameOrPageName, double longitude, double latitude) {
		commitEvent(classNameOrPageName, 1005, "" + longitude, "" + latitude);
	}

	/**
	 * Flush the buffered traces.
	 */
	void flush() {
		// Nothing is flushed unless the native layer loaded and the class is enabled. leavePage
		// calls this when the app moves to the background.
		if (this.soLibraryExists && this.enable == true) {
			ECLog.i("TBStatistic", "Flush");
			Tracer.getInstance().flush(false);
		}
	}


	/**
	 * Overloads filling the missing arguments with null.
	 */
	void commitEvent(String pageName, int eventID) {
		this.commitEvent(pageName, eventID, null);
	}

	void commitEvent(String pageName, int eventID, Object arg) {
		this.commitEvent(pageName, eventID, arg, null);
	}

	void commitEvent(String pageName, int eventID, Object arg1, Object arg2) {
		this.commitEvent(pageName, eventID, arg1, arg2, null);
	}

	void commitEvent(String pageName, int eventID, Object arg1, Object arg2, Object arg3) {
		this.commitEvent(pageName, eventID, arg1, arg2, arg3, null);
	}

	void commitEvent(int eventID) {
		this.commitEvent(eventID, null);
	}

	void commitEvent(int eventID, Object arg) {
		this.commitEvent(eventID, arg, null);
	}

	void commitEvent(int eventID, Object arg1, Object arg2) {
		this.commitEvent(eventID, arg1, arg2, null);
	}

	void commitEvent(int eventID, Object arg1, Object arg2, Object arg3) {
		this.commitEvent(eventID, arg1, arg2, arg3, null);
	}

	/**
	 * Passes a null page, so the page-aware variant falls back to Session's current page name.
	 */
	void commitEvent(int eventID, Object arg1, Object arg2, Object arg3, String... kvs) {
		commitEvent(null, eventID, arg1, arg2, arg3, kvs);
	}


	/**
	 * Commit an event to the event queue.
	 * 
	 * @param pageName
	 * @param eventID
	 * @param oarg1
	 * @param oarg2
	 * @param oarg3
	 * @param kvs
	 */
	void commitEvent(String pageName, int eventID, Object oarg1, Object oarg2, Object oarg3,String... kvs) {
		if (getInstance().isDebug()) {
			PerformanceInfo.getInstance().commitEvent_start();
		}
		if (this.enable == true) {			
			// Page name resolution: a name without the "Page_" prefix is treated as a class name
			// and looked up in Session. If the lookup gives nothing or "-", the raw name is kept
			// and prefixed. So "com.x.Home" with no mapping becomes "Page_com.x.Home", and a null
			// name falls back to the current page name.
			String page = pageName;
			//////////////////////////////
			if (!StringUtils.isEmpty(page) && !page.startsWith("Page_")) {
				page = Session.getInstance().getPageByClassName(page);
			}
			/////////////////////////////
			if (StringUtils.isEmpty(page) || page.equals("-")) {
				page = pageName;
			}
			//////////////////////////////
			if (!StringUtils.isEmpty(page)) {
				if (!page.startsWith("Page_")) {
					page = "Page_"+page;
				}
			}
			else {
				// Only an empty resolved name reaches here. The current page name may itself be
				// empty or "-", and the next check rejects that.
				page = Session.getInstance().getCurrentPageName();
			}
			//////////////////////////////
			if (!StringUtils.isEmpty(page) && !page.equals("-")) {
				// get non-null arguments
				String arg1 = StringUtils.convertObjectToString(oarg1);
				String arg2 = StringUtils.convertObjectToString(oarg2);
				String arg3 = StringUtils.convertObjectToString(oarg3);
				///////////////////////////////
				if (StringUtils.isEmpty(arg1)) {
					// Empty arguments are stored as "-", so every queued event has all three
					// fields filled.
					arg1 = "-";
				}
				if (StringUtils.isEmpty(arg2)) {
					arg2 = "-";
				}
				if (StringUtils.isEmpty(arg3)) {
					arg3 = "-";
				}
				
				// Event path record
				CommitEventHistory.getInstance().commitEvent(page,eventID,arg1,arg2,arg3,kvs);

				//////////////////////////////////////////////////////////////////////////////////////////////
				// It must to be a valid Click_Button event when it will to enter the HSHAEventQueue to dispath 
				if (eventID <= 2200 && eventID >= 2100 && (eventID & 0x834) == 2100) {	
					// 0x834 is 2100, so the test above passes only for IDs in 2100..2200 that
					// contain every bit of 2100. 2101 & 0x834 gives 2100 and enters this click
					// path, while 2104 & 0x834 gives 2096 and takes the general path below. Click
					// events need a real control name in arg1.
					if (!StringUtils.isEmpty(arg1) && !arg1.equals("-")) {

						// The control name is qualified with the page: page "Page_Home" and arg1
						// "Buy" give "Page_Home_Buy". That qualified name is what becomes the last
						// control name.
						arg1 = page + "_" + arg1;
						
						String lastControlName = Session.getInstance().getLastControlName();
						
						if (!StringUtils.isEmpty(lastControlName)) 
						{
							
						}
						
						// The pool can run dry. The event is then dropped with only a log line,
						// and the last control name is not updated.
						EventItem eventItem = EventItemObjectPool.getInstance().getItem();		
						if (eventItem == null)
						{
							ECLog.i("EventItemObjectPool", "getItem:null");
						}
						else
						{
							eventItem.setArgs(page, eventID, arg1, arg2, arg3,kvs);
							HSHAEventQueue.getInstance().add(eventItem);		
							if (getInstance().isDebug()) {
								PerformanceInfo.getInstance().commitEvent_finish();
							}
							
							Session.getInstance().setLastControlName(arg1); 
						}
					}
					else 
					{
						// In debug mode the exception is created and caught only to print a stack
						// trace showing the caller. The event is dropped either way.
						if (getInstance().isDebug()) {
							try {
								throw (new Exception(
										"You have to set a control name to arg1 for the enventID of PAGE_CTL type."));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				else {
					// Every other event ID is queued without the control-name requirement. A null
					// item from the pool drops the event.
					EventItem eventItem = EventItemObjectPool.getInstance().getItem();		
					if (eventItem == null)
					{
						ECLog.i("EventItemObjectPool", "getItem:null");
					}
					else
					{
						eventItem.setArgs(page, eventID, arg1, arg2, arg3,kvs);
						HSHAEventQueue.getInstance().add(eventItem);	
						if (getInstance().isDebug()) {
							PerformanceInfo.getInstance().commitEvent_finish();
						}
					}
				}				
			}
			else {
				// Reached when no page name could be resolved, and the event is dropped.
				if (getInstance().isDebug()) {
					try {
						throw (new Exception("The page's name must be defined."));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Enter to a new page, looking up the page name by the class name.
	 * @param className
	 */
	void enterPage(String className) {
		// An empty class name does nothing. Otherwise the page name registered in Session,
		// possibly empty, is passed on.
		if (!StringUtils.isEmpty(className)) {
		String pageName = Session.getInstance().getPageByClassName(className);
			ECLog.i("getPageByClassName", pageName);
			enterPage(className, pageName);
		}
	}
	
	/**
	 * Enter to a new page,commit page performance and jump logs.
	 * @param className
	 * @param pageName
	 */
	void enterPage(String className, String pageName) {	
		
		String page = pageName;
		String oldPage = "";
		String controlName = "";
		
		// A pending background flag, set by init or uninit, yields a 1009 event before the page is
		// handled. It is cleared so it fires only once.
		if (isRunningBackground) {
			commitEvent("Page_UsertrackInitPage", 1009);
			isRunningBackground = false;
		}
		

		if (StringUtils.isEmpty(page)) {
			ECLog.v("TBStatistic", "Page name is unvalid.");
		}
		else
		{
			// e.g. "Home" becomes "Page_Home" before any event or Session call uses it.
			if (!page.startsWith("Page_")) {
				page = "Page_"+page;
			}
						
			if (!StringUtils.isEmpty(className)) {
				// Entering a different class while another page is current first runs leavePage
				// for that page, so its stay duration is committed before the switch.
				if (!StringUtils.isEmpty(Session.getInstance().getCurrentPageName())) {
					String currentPageClassName =  Session.getInstance().getCurrentPageClassName();
					if (!className.equals(currentPageClassName)) {
						leavePage(currentPageClassName);
					}
				}
						
				oldPage = Session.getInstance().getLastPageName();
				if (StringUtils.isEmpty(oldPage)) {
					oldPage = "-";
				}
				
				controlName = Session.getInstance().getLastControlName();
				if (StringUtils.isEmpty(controlName)) {
					controlName = "-";
				}

				// Event 2003 reports the milliseconds since the page was created and since the
				// last page was left, with a zero timestamp sent as "-". Created at 1000, now
				// 1500, never left, gives "500" and "-".
				long pageCreateTimestamp = Session.getInstance().getPageCreateTimestamp();
				long pageLeaveTimestamp = Session.getInstance().getPageLeaveTimstamp(); 
				if (pageCreateTimestamp > 0 || pageLeaveTimestamp > 0) {
					long systemCurrentTimestamp = System.currentTimeMillis();

					String str_pageCreateTimestamp = "-";
					String str_pageLeaveTimestamp = "-";
					if (pageCreateTimestamp > 0) {
						long createInterval = systemCurrentTimestamp - pageCreateTimestamp;
						str_pageCreateTimestamp = "" + createInterval;
					}
						
					if (pageLeaveTimestamp > 0) {
						long leaveInterval = systemCurrentTimestamp - pageLeaveTimestamp;
						str_pageLeaveTimestamp = "" + leaveInterval;
					}
					// For page create and page leave performance info
					commitEvent(page, 2003, str_pageCreateTimestamp, str_pageLeaveTimestamp);	
					if (debug) {
						Date dateNow = new Date(System.currentTimeMillis()); // 获取当前时间
						String dateNowStr = dateFormat.format(dateNow);
						ECLog.i("PerfActivity", dateNowStr+"|"+className+"|"+str_pageLeaveTimestamp);
					} 
				}
					
				// From here Session's current page is the new one, so a later enterPage for
				// another class will leave this one.
				Session.getInstance().setCurrentPage(className, page);
				
							
				// Real transition from background to foreground.
				if (Session.getInstance().isBackground()) {	
					//@formatter:off
					commitEvent(oldPage, 2001,
							"Page_Background", 
							controlName,
							"",
							new String[]{"FromBackground=true"});
					// Real transition to foreground.
					if (!ActivityUtils.isAppRunningBackground(globalContext)) {
						commitEvent(oldPage, 1009);
					}
					Session.getInstance().switchToForeground();				
				}	
				else {
					// Normal jump
					commitEvent(page, 2001, oldPage, controlName);	
				}
				// Once _do_sys_start has run after init, isDoSysStart is true and this extra
				// switch is skipped. Before that, every page entry forces Session to the
				// foreground.
				if (!isDoSysStart) {
					Session.getInstance().switchToForeground();
				}
			}
		}
	}
	
	/**
	 * Leave a page,commit page leave log
	 * @param className
	 */
	void leavePage(String className) {

		// System jump or initiative jump
		boolean toBackground = false;
		
		// Leaving counts as going to the background when the top activity belongs to another
		// package. With no context it is always a normal leave.
		if (globalContext != null) {
			ComponentName cn = ActivityUtils.getTopActivityCompomentName(globalContext);
			if (!cn.getPackageName().equals(globalContext.getPackageName())) {
				toBackground = true;
			}
			else {
				toBackground = false;
			}
		}
		
		if (!StringUtils.isEmpty(className)) {
			
			// Session decides whether this class is a page it can leave. Only then is a duration
			// committed, and only when it is positive.
			if (Session.getInstance().leavePage(className)) {
				long duration = Session.getInstance().getPageSwitchDuration(className);
		
				if (toBackground) {
					// Background leave: events are attributed to the last page class name ("-" if
					// none). 2002 carries the ToBackground flag, 1010 carries the total foreground
					// time, and buffered traces are flushed right away.
					String lastPageClassName = Session.getInstance().getLastPageClassName();
					if (StringUtils.isEmpty(lastPageClassName)) {
						lastPageClassName = "-";
					}
					
					if (duration > 0) {
						commitEvent(lastPageClassName, 2002, ""+duration,"","",new String[]{"ToBackground=true"});	
					}
					
					if (!ActivityUtils.isAppRunningBackground(globalContext)) {
						commitEvent(lastPageClassName, 1010, ""+Session.getInstance().getTotalAtForegroundResident());	
					}
					
					Session.getInstance().switchToBackground();
					flush();
				}
				else {
					// Normal leave page
					if (duration > 0) {
						// The class name is passed here, so commitEvent resolves it to a page
						// through Session.
						commitEvent(className, 2002, ""+duration);	
					}
				}				
			}	
		}
	}
	
	/**
	 * Record page finish message.
	 */
	void destroyPage(String className) {
		// The finish duration is read before Session.destoryPage runs. 2004 is committed only when
		// the class maps to a page, Session accepts the destroy, and the duration is positive.
		String pageName = Session.getInstance().getPageByClassName(className);
		long pageFinishDuration = Session.getInstance().getPageFinishDuration(className);
		
		if (!StringUtils.isEmpty(pageName)) {
			if (Session.getInstance().destoryPage(className)) {
				if (pageFinishDuration > 0) {
					commitEvent(pageName, 2004, ""+pageFinishDuration);	
				}				
			}
		}
	}
	
	
	/**
	 * Register a page name for a class, adding the page prefix if missing.
	 * @param className
	 * @param pageName
	 */
	void createPage(String className,String pageName) {
		// Empty names are passed through without a prefix. "Home" is registered as "Page_Home".
		String page = pageName;
		if (!StringUtils.isEmpty(page) && !page.startsWith("Page_")) {
			page = "Page_"+pageName;
		}		
		Session.getInstance().createPage(className,page);
	}
	
	/**
	 * Text from the first "@" on is dropped, so "store01@abc" sets "store01". An "@" at position 0
	 * keeps the whole string, and an empty channel leaves Session unchanged.
	 */
	void setChannel(String channel) {
		if (!StringUtils.isEmpty(channel)) {
			int atPos = channel.indexOf("@");
			if (atPos > 0) {
				Session.getInstance().setChannel(channel.substring(0, atPos));
			}
			else {
				Session.getInstance().setChannel(channel);
			}
		}
	}

	void setAppKey(String appKey) {
		Session.getInstance().setAppkey(appKey);
	}

	/**
	 * Empty URLs are ignored. Otherwise the value replaces the shared static in Constants for
	 * every later use.
	 */
	void setUploadUserTraceUrl(String url) {
		if (!StringUtils.isEmpty(url)) {
			Constants.POST_URL = url;
		}
	}

	void turnLog() {
		ECLog.setLogSwitch(true);
	}

	void turnDebug() {
		this.debug = true;
		
		turnLog();
		ECLog.setDebug(true);
	}
	
	/**
	 * Same rule as the upload URL: empty input leaves the static unchanged.
	 */
	void setNetworkTimestampServerUrl(String url) {
		if (!StringUtils.isEmpty(url)) {
			Constants.TIMESTAMP_SERVER_URL = url;
		}
	}

	String getLastPageClassName() {
		return Session.getInstance().getLastPageClassName();
	}

	String getLastPageName() {
		return Session.getInstance().getLastPageName();
	}

	String getLastControlName() {
		return Session.getInstance().getLastControlName();
	}

	void setLastControlName(String controlName) {
		Session.getInstance().setLastControlName(controlName);
	}

	void setLastPageName(String lastPageName) {
		Session.getInstance().setLastPageName(lastPageName);
	}

	void setLastPageClassName(String lastPageClassName) {
		Session.getInstance().setLastPageClassName(lastPageClassName);
	}

	/**
	 * Stops both the trace upload and the upload service started by uninit. The next method stops
	 * only the service.
	 */
	void doNotEnableUpload() {
		UploadTrace.setDoNotUpload(true);
		enableUploadService = false;
	}

	void doNotEnableUploadService() {
		enableUploadService = false;
	}

	// Returns the stored start count and stores it increased by one.
	private int _readStartedCountAndSet(Context context) {

		// Returns -1 without touching storage when context is null. Otherwise the first call on a
		// fresh install returns 0 and stores 1. commit writes synchronously.
		int usertrackstartedcount = -1;
		if (context != null) {
			SharedPreferences storage = context.getSharedPreferences("usertrackstartedcount", 0);
			usertrackstartedcount = storage.getInt("usertrackstartedcount",0);
			SharedPreferences.Editor editor = storage.edit();
			editor.putInt("usertrackstartedcount", usertrackstartedcount + 1);
			editor.commit();
		}
		return usertrackstartedcount;
	}


	/**
	 * Does nothing unless enabled, so it must be called after a successful init. The crash handler
	 * is set up with the global context.
	 */
	void turnCrashHandler(Activity mainActivityForRestart, TBS.OnCrashCaughtListener listener,
			int howLongToastShow, final int howLongAppRestart, final String toastString, final int howManyTimes) {
		if (enable == true) {
			CrashHandler.getInstance()
			.init(globalContext, 
					mainActivityForRestart,
					howLongToastShow,
					howLongAppRestart, 
					toastString, 
					howManyTimes)
			.setListener(listener);
			ECLog.v("TurnCrashHandler", "On");
		}
	}

	/**
	 * Read by _startUploadService. Once cleared, uninit never starts the upload service.
	 */
	private boolean enableUploadService = true;
	private UploadTrace uploadTrace = null;
	
	/**
	 * Fails when the appkey in Session is empty or "-", and reports code 2 to the listener itself.
	 * init then returns 2 without notifying again.
	 */
	private boolean _initCheck(TBS.OnInitFinishListener onInitFinish) {
		ECLog.i("AndroidSystemVersion", ""+SystemUtils.getSystemVersion());
		
		String appKey = Session.getInstance().getAppkey();
		if (StringUtils.isEmpty(appKey) || appKey.equals("-")) {
			ECLog.i("TBStatistic", "Appkey is empty!");
			if (getInstance().isDebug()) {
				try {
					throw (new Exception("Please use the method setAppkey(String appkey) to set a valid appkey."));
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
			if (onInitFinish != null) {
				onInitFinish.onFinish(2);
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Filename handed to the native layer and the upload service. init reports code 3 if it is
	 * empty.
	 */
	private String saveTracesFilename = "resource.config";
	
	void setSaveTracesFilename(String filename) {
		// Only a non-empty name accepted by FileUtils.isFileValid replaces the current one. init
		// passes whatever value is set at that moment to the native layer.
		if (!StringUtils.isEmpty(filename) && FileUtils.isFileValid(filename)) {
			saveTracesFilename = filename;
		}
		else {
			if (getInstance().isDebug()) {
				try {
					throw (new Exception("Invalid file name."));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Tracks whether mReceiver is registered, so registration happens once and unregistering is
	 * skipped when nothing was registered.
	 */
	private boolean isConnectionReceiverRunning = false;
	private ConnectionChangeReceiver mReceiver = null;
	
	private void _registerConnectionChangeReceiverAndTrafficMonitor(Context context)
	{
		if (context != null) {
			if (isConnectionReceiverRunning == false) {				
				// The app uid is handed to TrafficStatistic before the receiver starts. Both
				// Session and TrafficStatistic are added as listeners for connectivity changes.
				uid = context.getApplicationInfo().uid;
				TrafficStatistic.getInstance().setUid(uid);
				IntentFilter filter = new IntentFilter();  
				filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");    
				mReceiver = new ConnectionChangeReceiver();
				mReceiver.addListener(Session.getInstance())
				         .addListener(TrafficStatistic.getInstance());   
				mReceiver.init(globalContext);
				context.registerReceiver(mReceiver, filter);
				isConnectionReceiverRunning = true;
				ECLog.i("TBStatistic", "registerReceiver");
			}			
		}
	}
		
	private void _stop_upload_service() 
	{		
		if (SystemUtils.isServiceRunning(globalContext, "com.taobao.statistic.UploadService")) {
			globalContext.stopService(new Intent(globalContext,Yolanda.class));
			ECLog.i("TBStatistic", "CloseService");
		}
	}
	
	/**
	 * Initialize the library and notify the listener with the result code.
	 * 
	 */
	int init(TBS.OnInitFinishListener onInitFinish) {

		// Result codes: 0 for success or a repeated init, 1 for no global context, 2 for a missing
		// appkey, 3 when the native layer did not load or the trace filename is empty. The
		// listener gets the code in each case; for 2, _initCheck sends it.
		int resultCode = 0;

		if (!isInited) {
			if (globalContext == null) {
				ECLog.e("Context", "is null");
				resultCode = 1;
				if (onInitFinish != null) {
					onInitFinish.onFinish(resultCode);
				}
			} else {				
				ECLog.i("TBStatistic", "Start to init.");	
				if (_initCheck(onInitFinish)) 
				{
					_stop_upload_service();			
					// Before to open session,to load the library first.
					if (!StringUtils.isEmpty(saveTracesFilename)) 
					{
						// On native failure isInited is still set, so later init calls take the
						// re-init branch instead of retrying. With enable false every event is
						// ignored.
						if (NDKIIPLayer.java_side_init(globalContext) == false)
						{
							this.soLibraryExists = false;
							setEnable(false);
							resultCode = 3;
							isInited = true;
							if (onInitFinish != null) {
								onInitFinish.onFinish(resultCode);
							}
						}
						else {
							// Remembered so that the next enterPage commits 1009 when the app
							// started in the background.
							isRunningBackground = ActivityUtils.isAppRunningBackground(globalContext);						
							ECLog.i("Traces filename.", saveTracesFilename);							
							NDKIIPLayer.Init(2048L, 10240L, globalContext.getPackageName(),saveTracesFilename);
							
							this.soLibraryExists = true;
							
							// release compile must switch on before the _registerConnectionChangeReceiverAndTrafficMonitor
							setEnable(true);						
							// Register the network state changing listener
							_registerConnectionChangeReceiverAndTrafficMonitor(globalContext);						
							// Open session
							NetworkTimestamp.getInstance().setListen(DelayEventItemPool.getInstance());
							// DelayEventItemPool is set as listener for the timestamp sync. Its
							// doMore is called only after the session is open and the listener has
							// been notified.
							NetworkTimestamp.getInstance().syncTimestamp();
							
							Session.getInstance().openSession(globalContext);
							
							// Upload initialization
							uploadTrace = UploadTrace.getInstance();
							WriteDataHelper.getInstance().setWriteDataSuccessListener(uploadTrace);	

							// isInited is set before _do_sys_start, and the 1009 below relies on
							// enable already being true. The exit lock is added last.
							isInited = true;
							
							_do_sys_start();
							//@formatter:off
							// real switch to foregound for self Activity.start
							if(!ActivityUtils.isAppRunningBackground(globalContext)) {
								commitEvent("Page_UsertrackInitPage", 1009);
							}
							//@formatter:on
							
							if (onInitFinish != null) {
								onInitFinish.onFinish(resultCode);
							}
							DelayEventItemPool.getInstance().doMore();
							
							 addAExitLock();	
						}
					}
					else {
						this.soLibraryExists = false;
						setEnable(false);	
						isInited = true;
						resultCode = 3;
						if (onInitFinish != null) {
							onInitFinish.onFinish(resultCode);
						}
					}						
				} 
				else {
					resultCode = 2;
				}
			}
		} else {
			// Start a new session,and commit the stay duration of the last page.
			sessionReset();
											
			 // A repeated init on an initialized instance starts a new session id and adds another
			 // exit lock, so uninit must be called once per init.
			 addAExitLock();				
			
			_do_sys_start();
		
			
			if (onInitFinish != null) {
				onInitFinish.onFinish(resultCode);
			}
		}

		return resultCode;
	}

	private void _closeConnectionChangeReceiver(Context context)
	{
		// Unregisters only a receiver this class registered, and clears the flag so a later init
		// can register again.
		if (context != null && isConnectionReceiverRunning == true)
		{			
			context.unregisterReceiver(mReceiver);
			isConnectionReceiverRunning = false;
			ECLog.i("TBStatistic", "unregisterReceiver");
		}
	}


	/**
	 * Set by _do_sys_start and cleared by uninit, so the start event fires at most once per
	 * init/uninit cycle. enterPage also reads it.
	 */
	private boolean isDoSysStart = false;
	
	private void _do_sys_start() {
		// First start-->"Page_UsertrackInitPage", 1002, later starts-->1003
		synchronized(this) {
			// A stored start count of 0 means first start and commits 1002. Any later start
			// commits 1003.
			if (!isDoSysStart) {
				if (globalContext != null) {
					if (_readStartedCountAndSet(globalContext) == 0)
						commitEvent("Page_UsertrackInitPage", 1002);
					else if (_readStartedCountAndSet(globalContext) > 0) {
						commitEvent("Page_UsertrackInitPage", 1003);
					}
				}
			}
			isDoSysStart = true;
		}
	}
	
	
	private void _cal_traffic() {		
		// finish is called before the totals are read. total adds mobile and wifi bytes, so 300
		// and 700 give 1000, and the rx/tx split goes out as key=value extras on event 4007.
		TrafficStatistic.getInstance().finish();
				
		long mobileTotal = TrafficStatistic.getInstance().getMobileTotal();
		long wifiTotal = TrafficStatistic.getInstance().getWifiTotal();
		
		long total = mobileTotal + wifiTotal;
		
		long mobile_rx = TrafficStatistic.getInstance().getMobileRx();
		long mobile_tx = TrafficStatistic.getInstance().getMobileTx();
		
		long wifi_rx = TrafficStatistic.getInstance().getWifiRx();
		long wifi_tx = TrafficStatistic.getInstance().getWifiTx();
		
		commitEvent("Page_UsertrackUninitPage", 4007,
				""+total,
				""+mobileTotal,
				""+wifiTotal,
				new String[]{        
				"mobile_rx="+mobile_rx,
				"mobile_tx="+mobile_tx,
				
				"wifi_rx="+wifi_rx,
				"wifi_tx="+wifi_tx});
		
		ECLog.i("Traffic", String.format("Total:%dB(Mobile:%dB,Wifi:%dB) Mobile(Rx:%dB,Tx:%dB) Wifi(Rx:%dB Tx:%dB)", 
				total, mobileTotal, wifiTotal,
				mobile_rx,mobile_tx,
				wifi_rx,wifi_tx));
	}
	
	
	
	void uninit() {
		CLog.i("TBStatistic", "uninit");
		// Does nothing before init or when the native layer failed to load.
		if (this.isInited) {
			// Decrease exit lock.
			// 1.Calculating traffic
			// 2.Stop the threads, and upload when the last lock is released
			
			if (soLibraryExists) {				
				// Reset global flag
				removeAExitLock();
				// Clearing isDoSysStart lets the next init commit a start event again.
				isDoSysStart = false;
				
				// Foreground resident duration
				if (!isRunningBackground) {
					commitEvent("Page_UsertrackUninitPage", 1010, ""+Session.getInstance().getTotalAtForegroundResident());
					isRunningBackground = true;
				}
								
				// Duration from starting to exit.
				//@formatter:off	
				commitEvent(Session.getInstance().getLastPageName(),
						1004, 
						""+Session.getInstance().getApplicationResident());
				//@formatter:on
				if (getExitLockMount() > 0) {
					//@formatter:off
						// Traffic information
						_cal_traffic();
					
						// Start to stop thread.
						HSHAEventQueue.getInstance().joinToMain();	
						// Other init calls still hold locks: the queue and writer threads are
						// joined and dropped, but the receiver, native layer and session stay open
						// and the instance survives.
						HSHAEventQueue.getInstance().setHSHAEventQueueThreadToNull();
						
						Tracer.getInstance().flush(true);
						Tracer.getInstance().setWriteTracesThreadToNull();
						
						if (getInstance().isDebug()) 
						{
							ECLog.i("PerformanceInfo","commitEvent:"+PerformanceInfo.getInstance().getcommitEventInfo());	
							ECLog.i("PerformanceInfo","Upload:"+PerformanceInfo.getInstance().getUploadInfo());
						}	
						PerformanceInfo.getInstance().reset();
						PerformanceInfo.getInstance().destroyInstance();
					//@formatter:on	
				} else {
					// Last lock released: event dispatch is switched off before the queue thread
					// is joined, and traces are flushed to file before the native layer is shut
					// down.
					_closeConnectionChangeReceiver(globalContext);
					HSHAEventQueue.getInstance().setEventDispatchSwitch(false);
									
					// End of calculation of traffic
					_cal_traffic();
					HSHAEventQueue.getInstance().joinToMain();									
					
					// Flush memory to file
					Tracer.getInstance().flush(true);
					WriteDataHelper.getInstance().setWriteTracesThreadToNull();
					

					if (getInstance().isDebug()) {
						ECLog.i("PerformanceInfo","commitEvent:"+PerformanceInfo.getInstance().getcommitEventInfo());	
						ECLog.i("PerformanceInfo","Upload:"+PerformanceInfo.getInstance().getUploadInfo());
					}

					// The package size must be read before Uninit. Upload is skipped only when
					// nothing is pending and the network timestamp is valid.
					long tracesFileSize = NDKIIPLayer.GetTracePackageSize();
					NDKIIPLayer.Uninit();
					/////////////////////////////////////////////////////////
					// Already get the network timestamp and upload all traces.
					if (tracesFileSize == 0 && NetworkTimestamp.getInstance().isValid()) {
						ECLog.i("TBStatistic", "Skip to start upload service,because the traces file size is equals 0.");
					}
					else {
						_startUploadService();
					}

					// Close session
					Session.getInstance().closeSession();
					// Resetting instance makes the next getInstance build a fresh object, so the
					// context and settings must be set again before init.
					enable = false;
					isInited = false;
					instance = null;
					
					ECLog.i("TBStatistic", "uninit success");
				}
			}
		}
	}

	private void _startUploadService() {		
		// Two modes: with a valid network timestamp the service gets mode 0 and the filename.
		// Otherwise mode 1 also carries the session string and the delayed traces buffer. It
		// starts only if that buffer exists, the session is created and its string is non-empty.
		if (enableUploadService == true) {			
			if (globalContext != null) {					
				ECLog.i("TBStatistic", "NetworkTimestamp status = "+NetworkTimestamp.getInstance().isValid());
				if (!NetworkTimestamp.getInstance().isValid()) {
					// Here is the position to get and deal with DelayEventItem
					ArrayList<String> tracesBuffer = DelayEventItemPool.getInstance().getTraceBuffer();	
					if (tracesBuffer != null) {
						ECLog.i("TBStatistic", "TracesBufferSize = "+tracesBuffer.size());
						if (Session.getInstance().isCreated()) {
							ECLog.i("TBStatistic", "Session is created");
							String sessionString = Session.getInstance().getSessionString();		
							if (!StringUtils.isEmpty(sessionString)) {
								Intent intent = new Intent(globalContext,Yolanda.class);
								intent.putExtra("filename", saveTracesFilename);
								intent.putExtra("sessionstring", sessionString);
								intent.putStringArrayListExtra("tracesbuffer",tracesBuffer);
								intent.putExtra("startservicemode", 1);
								globalContext.startService(intent);
								ECLog.i("TBStatistic", "Open upload service.[Get network timestamp fail!]");
							}
						}
					}
				}
				else {
					globalContext.startService(
							new Intent(globalContext,Yolanda.class)
							.putExtra("startservicemode",0)
							.putExtra("filename",saveTracesFilename));	
					ECLog.i("TBStatistic", "Open upload service.[Get network timestamp success!]");
				}
			}
		}
	}
	

	/**
	 * Reset the ID of session manually.
	 */
	void sessionReset() {
		Session.getInstance().sessionReset();
	}

	/**
	 * Switch page by the action of system back.
	 */
	void goBack() {
		//@formatter:off
		Session.getInstance().setLastControlName("Button_SystemBack");
		//@formatter:on
	}
	
	void ctrlClicked(String classNameOrPageName, String controlName, String controlArgs) {
		// With non-empty args the name and args are joined with "-", e.g. "Buy" and "3" give
		// "Buy-3". Otherwise arg1 is just the control name.
		commitEvent(classNameOrPageName,
					2101,
					!StringUtils.isEmpty(controlArgs) ? controlName+"-"+controlArgs : controlName);
	}
	
	/**
	 * Same joining rule as above, but the page is always Session's current page name.
	 */
	void ctrlClicked(String controlName, String controlArgs) {
		String arg1 = !StringUtils.isEmpty(controlArgs) ? controlName+"-"+controlArgs : controlName;
		commitEvent(Session.getInstance().getCurrentPageName(), 
					2101,
					arg1);
	}


	/**
	 * Long clicks use 2103, which also passes the click check in commitEvent, so the control name
	 * must be non-empty.
	 */
	void ctrlLongClicked(String classNameOrPageName, String controlName, String controlArgs) {
		commitEvent(classNameOrPageName, 
				2103, 
				!StringUtils.isEmpty(controlArgs) ? controlName+"-"+controlArgs : controlName);		
	}
	
	void ctrlLongClicked(String controlName, String controlArgs) {
		String arg1 = !StringUtils.isEmpty(controlArgs) ? controlName+"-"+controlArgs : controlName;
		commitEvent(Session.getInstance().getCurrentPageName(), 
					2103, 
					arg1);		
	}
	
	/**
	 * 2102 is in the click range, so controlName must be non-empty. arg2 is null and stored as
	 * "-", and the index goes out as text in arg3.
	 */
	void itemSelected(String classNameOrPageName, String controlName, String controlArgs,int index) {
		commitEvent(classNameOrPageName,
				2102,
				!StringUtils.isEmpty(controlArgs) ? controlName+"-"+controlArgs : controlName,null,""+index);
	}
	
	void itemSelected(String controlName, String controlArgs,int index) {
		String arg1 = !StringUtils.isEmpty(controlArgs) ? controlName+"-"+controlArgs : controlName;
		commitEvent(Session.getInstance().getCurrentPageName(),
				2102,
				arg1,null,""+index);
	}
	
	/**
	 * Empty category names are ignored. The three push events differ only in their IDs: 4002, 4003
	 * and 4004.
	 */
	void pushArrive(String pushCategoryName) {
		if (!StringUtils.isEmpty(pushCategoryName)) {
			commitEvent("Page_UserTrack", 4002, pushCategoryName);
		}
	}

	void pushDisplay(String pushCategoryName) {
		if (!StringUtils.isEmpty(pushCategoryName)) {
			commitEvent("Page_UserTrack", 4003, pushCategoryName);
		}
	}

	void pushView(String pushCategoryName) {
		if (!StringUtils.isEmpty(pushCategoryName)) {
			commitEvent("Page_UserTrack", 4004, pushCategoryName);
		}
	}

	/**
	 * The keyword is URL-encoded with the platform default charset, so "red shoes" becomes
	 * "red+shoes". An empty one is sent as "Empty".
	 */
	void searchKeyword(String keywordCategory, String keyword) {
		commitEvent("Page_UserTrack", 4005, keywordCategory,
				URLEncoder.encode(StringUtils.isEmpty(keyword) ? "Empty" : keyword));
	}

	/**
	 * Nothing is committed for an empty url. The url itself is sent unencoded.
	 */
	void viewWebPage(String classNameOrPageName, int responseCode, String url, int timeconsume) {
		if (!StringUtils.isEmpty(url)) {
			commitEvent(classNameOrPageName, 4006, 
						""+responseCode,
						url,
						""+timeconsume);
		}
	}

	/**
	 * Empty share content is ignored. The content is URL-encoded like the search keyword.
	 */
	void weiboShare(String weiboType, String shareContent) {
		if (!StringUtils.isEmpty(shareContent)) {
			commitEvent("Page_UserTrack", 5001, weiboType,
					URLEncoder.encode(shareContent));
		}
	}
	
	/**
	 * Unlike updateUserAccount, this commits 1006 without changing the session account.
	 */
	void userRegister(String userNick) {
		commitEvent("Page_UserTrack", 1006, userNick);
	}		
	
	/**
	 * Returns null when no context has been set.
	 */
	String[] getNetworkType() {
		return (globalContext != null ? NetworkUtils.getNetworkState(globalContext):null);
	}
	
	void turnOffLogFriendly() {
		Tracer.getInstance().turnOffLogFriendly();
	}

	/**
	 * Must be called before init, which returns 1 while this is null.
	 */
	void setGlobalContext(Context globalContext) {
		this.globalContext = globalContext;
	}

}
