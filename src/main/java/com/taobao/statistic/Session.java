/*
 * Keeps one process-wide analytics session: device and account fields that are turned into a
 * "||"-separated string and passed to WriteDataHelper, plus foreground/background and page-visit
 * timing. openSession loads deviceInfos from DeviceInfo and writes the first string. updateAccess
 * (reached through onConnectionChange) and updateUserAccount rewrite it through
 * _refreshSessionContent, which writes only once deviceInfos is loaded. createPage, setCurrentPage
 * and leavePage share the pages and pageTimestamps tables, keyed by class name. closeSession tears
 * down several other singletons and clears instance, so the next getInstance builds a new Session;
 * sessionReset keeps the object and only zeroes its state.
 */
package com.taobao.statistic;

import android.content.Context;

import com.taobao.statistic.library.connection.OnConnectionChangeListener;
import com.taobao.statistic.library.traffic.TrafficStatistic;
import com.taobao.statistic.utils.JsonUtils;
import com.taobao.statistic.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * session管理类
 *
 */
final class Session implements OnConnectionChangeListener{
	
	/**
	 * session的唯一实例对象
	 */
	private static volatile Session instance = null;
	/**
	 * Keys that getSessionString writes into deviceInfos, so the current appkey, channel and
	 * account replace whatever DeviceInfo supplied.
	 */
	private static final String APPKEY = "app_key";
	private static final String CHANNEL = "channel";
	private static final String USERNICK = "usernick";
	private static final String USERID = "userid";
	
	/**
	 * 渠道
	 */
	private String channel = "-";
	
	/**
	 * 应用密钥
	 */
	private String appkey = "-";
	
	/**
	 * 用户昵称
	 */
	private String usernick = "-";
	
	/**
	 * 用户ID
	 */
	private String userid = "-";
	
	/**
	 * session信息
	 */
	private JSONObject deviceInfos = null;
	
	/**
	 * session创建成功与否
	 */
	private boolean created = false;
	
	/**
	 * 应用是否切至后台
	 */
	private boolean isBackground = false;
	
	/**
	 * 页面是否已跳出
	 */
	private boolean isLeavePage = false;
	/**
	 * 应用驻留的总时间
	 */
	private long applicationResident = 0;
	
	/**
	 * 前一次进入前台时的时间戳
	 */
	private long applicationInForegroundTimestamp = System.currentTimeMillis();
	/**
	 * 每次切至前台时记录时间戳
	 */
	private long atForegroundTimestamp = System.currentTimeMillis();
	
	/**
	 * 上次的控件名
	 */
	private String lastControlName = "-";
	
	/**
	 * 当前页面名称
	 */
	private String currentPageName = "-";
	/**
	 * Paired with currentPageName; leavePage sets both to "", while the name fields start as "-".
	 */
	private String currentPageClassName = "";
	
	/**
	 * 上次的页面名称
	 */
	private String lastPageName = "-";
	/**
	 * Class name from the latest setCurrentPage call, kept after leavePage clears the current
	 * fields.
	 */
	private String lastPageClassName = "";
	
	/**
	 * 页面创建时间
	 */
	private long pageCreateTimestamp = 0;
	
	/**
	 * 页面离开时间戳
	 */
	private long pageLeaveTimstamp = 0;
	
	/**
	 * 页面管理
	 */
	private Hashtable<String, String> pages = new Hashtable<String, String>();
	
	/**
	 * 页面时间戳管理
	 */
	private Hashtable<String, PageTimeStamps> pageTimestamps = new Hashtable<String, PageTimeStamps>();
	
	/**
	 * session格式化生成字符串参数
	 */
	private final String[] formatStringArr = new String[] {
		"version", "imei", "imsi", "brand", "cpu", "device_id", "device_model", "resolution", "carrier", 
		"access", "access_subtype", "channel", "app_key", "app_version", "userid", "usernick","phone_number",
		"country", "language", "os", "os_version", "sdk_type", "sdk_version", 
		"reserve1", "reserve2", "reserve3", "reserve4", "reserve5", "reserves"
	};
	
	/**
	 * 信号同步
	 */
	private static ReentrantLock lock = new ReentrantLock();
	
	/**
	 * 将其设置为私有构造函数，目的是阻止在本类之外通过new来生成对象
	 */
	private Session() {
		// Both stamps come from one clock read, so foreground time and activity time start out
		// equal.
		applicationInForegroundTimestamp = System.currentTimeMillis();
		atForegroundTimestamp = applicationInForegroundTimestamp;
	}
	
	/**
	 * 获取唯一实例对象
	 * @return 对象实例
	 */
	static Session getInstance() {
		// The volatile field is read without the lock first and checked again while holding the
		// static lock, so threads racing here create one Session. Because _uninit sets instance to
		// null, this also builds a new object after closeSession.
		if (instance == null) {
			try {
				lock.lock();
				if (instance == null) {
					instance = new Session();
				}
			} finally {
				lock.unlock();
			}
		}
		return instance;
	}
	
	String getUsernick() {
		return usernick;
	}
	
	String getUserid() {
		return userid;
	}
	
	/**
	 * 获取页面创建时间戳
	 * @return 页面创建时间戳
	 */
	long getPageCreateTimestamp() {
		return pageCreateTimestamp;
	}
	
	/**
	 * 获取当前Activity在前台的时候的停留时间，切换访问入口时此数重置
	 * @return 当前会话在前台的总驻留时长
	 */
	long getTotalAtForegroundResident() {
		// Milliseconds since atForegroundTimestamp, which both switchToForeground and
		// switchToBackground reset. A stamp at 10:00:00 read at 10:00:30 gives 30000; a negative
		// gap or one over 86400000 (one day) gives 0.
		long interval = (System.currentTimeMillis() - atForegroundTimestamp);
		if (interval < 0 || interval > 86400000L) {
			interval = 0;
		}
		return interval;
	}
	
	/**
	 * 获取页面离开的时间戳
	 * @return 页面离开的时间戳
	 */
	long getPageLeaveTimstamp() {
		return pageLeaveTimstamp;
	}
	
	/**
	 * 返回接入方式
	 * @return { 接入方式，接入子方式 }
	 */
	String[] getAccess() {
		// Stays null until openSession has loaded deviceInfos; otherwise a two-element array in
		// which a missing key becomes "".
		String[] accessByte = null;
		if (deviceInfos != null) {
			String access = "";
			String access_subtype = "";
			try {
				access = deviceInfos.getString("access");
			} catch (JSONException ex) {}
			try {
				access_subtype = deviceInfos.getString("access_subtype");
			} catch (JSONException ex) {}
			if (access == null) {
				access = "";
			}
			if (access_subtype == null) {
				access_subtype = "";
			}
			accessByte = new String[] {
					access,
					access_subtype
			};
		}
		
		return accessByte;
	}
	
	/**
	 * 更新Session Info
	 * @param accessString 新的接入方式
	 * @param accessItemString 新的接入子方式
	 * @return false无任何变化，true刷新Session成功
	 */
	boolean updateAccess(String accessString, String accessItemString) {
		ECLog.i(Session.class.getSimpleName(), "updateAccess");
		boolean isNetworkChange = false;
		// A null or empty subtype leaves the session unchanged and returns false, while an empty
		// access type is stored as "-". True comes back only when deviceInfos exists and the
		// rewritten session string is non-empty.
		if (StringUtils.isEmpty(accessItemString)) {
			return isNetworkChange;
		}
		try {
			if (StringUtils.isEmpty(accessString)) {
				accessString = "-";
			}
			if (deviceInfos != null) {
				deviceInfos.put("access", accessString);
				deviceInfos.put("access_subtype", accessItemString);
				isNetworkChange = _refreshSessionContent();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isNetworkChange;
	}
	
	/**
	 * 获取App链接到现在的时间长度
	 * @return App链接到现在的时间长度
	 */
	long getApplicationResident() {
		// The stored total plus, while in the foreground, the time since the last return to the
		// foreground is returned without being stored. A total outside 0..86400000 ms is returned as 0.
		long resident = applicationResident;
		if (isBackground == false) {
			resident += (System.currentTimeMillis() - applicationInForegroundTimestamp);
		}
		return resident < 0 || resident > 86400000L ? 0 : resident;
	}
	
	/**
	 * Application切入到后台
	 */
	void switchToBackground() {
		// 记录从前台切入到后台的时刻
		atForegroundTimestamp = System.currentTimeMillis();
		// The span is added only when moving from foreground, so repeated background calls do not
		// count the same span twice; atForegroundTimestamp above is reset in either case.
		if (isBackground == false) {
			applicationResident += (System.currentTimeMillis() - applicationInForegroundTimestamp);
		}
		isBackground = true;
	}
	
	/**
	 * 获取应用是否切至后台
	 * @return true后台，false前台
	 */
	boolean isBackground() {
		return isBackground;
	}
	
	/**
	 * 获取页面是否已经跳出
	 * @return true已跳出，false未跳出
	 */
	boolean isLeavePage() {
		return isLeavePage;
	}
	
	/**
	 * Application切入到前台
	 */
	void switchToForeground() {
		long timestamp = System.currentTimeMillis();
		// Reset on every call, while the resident stamp below moves only when coming from
		// background. Example: foreground at 0 s, background at 10 s adds 10000, foreground at 20
		// s restarts the stamp, and getApplicationResident at 25 s returns 15000.
		atForegroundTimestamp = timestamp;
		// 仅从后台切入到前台时，记录进入前台的时刻
		if (isBackground) {
			applicationInForegroundTimestamp = timestamp;
		}
		isBackground = false;
	}
	
	/**
	 * 获取前一个Activity名
	 * @return 前一个Activity名
	 */
	String getLastPageClassName() {
		return lastPageClassName;
	}
	
	/**
	 * 获取渠道
	 * @return 渠道信息
	 */
	String getChannel() {
		return channel;
	}
	
	/**
	 * 设置渠道
	 * @param channel 渠道信息
	 */
	void setChannel(String channel) {
		// Null or empty values are ignored, so the previous value (initially "-") stays.
		if (StringUtils.isEmpty(channel) == false) {
			this.channel = channel;
			ECLog.i("setChannel", channel);
		}
	}
	
	/**
	 * 获取应用密钥
	 * @return 应用密钥
	 */
	String getAppkey() {
		return appkey;
	}
	
	/**
	 * 设置应用密钥
	 * @param appkey 应用密钥
	 */
	void setAppkey(String appkey) {
		if (StringUtils.isEmpty(appkey) == false) {
			this.appkey = appkey;
			ECLog.i("setAppkey", appkey);
		}
	}
	
	/**
	 * 设置用户名称
	 * @param usernick 用户名称
	 */
	void updateUserAccount(String usernick) {
		ECLog.i(Session.class.getSimpleName(), "updateUserAccount");
		// userid is forced to "-". The change is written out at once, but only after openSession
		// has loaded deviceInfos, because getSessionString returns "" before that.
		this.usernick = StringUtils.isEmpty(usernick) ? "-" : usernick;
		this.userid = "-";
		this._refreshSessionContent();
	}
	
	/**
	 * 获取生成的session字符串
	 * @return 生成后的session字符串
	 */
	String getSessionString() {
		String sessionString = "";
		if (deviceInfos != null) {
			// These puts change the shared deviceInfos object itself, so later reads of it see the
			// latest setter values too.
			JsonUtils.setValue(deviceInfos, APPKEY, this.appkey);
			JsonUtils.setValue(deviceInfos, CHANNEL, this.channel);
			ECLog.i("CHANNEL", this.channel);
			JsonUtils.setValue(deviceInfos, USERNICK, this.usernick);
			JsonUtils.setValue(deviceInfos, USERID, this.userid);
			// One value per key of formatStringArr, in that fixed order of 29 keys, each followed
			// by "||", with "-" for a missing or empty value. So a version "a" and no imei start
			// the string as "a||-||".
			int count = this.formatStringArr.length;
			String temp = "";
			for (int i = 0; i < count; i++) {
				if (deviceInfos.has(this.formatStringArr[i])) {
					try {
						temp = deviceInfos.getString(this.formatStringArr[i]);
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					if (!StringUtils.isEmpty(temp)) {
						sessionString += temp + "||";
					} else {
						sessionString += "-" + "||";
					}
				} else {
					sessionString += "-" + "||";
				}
			}
			ECLog.i("SessionString", sessionString);
		} else {
			ECLog.i("DeviceInfos", "is null.");
		}
		return sessionString;
	}

	/**
	 * 获取session状态
	 * @return session状态
	 */
	boolean isCreated() {
		return created;
	}
	
	/**
	 *  刷新Session中的内容
	 * @return true成功，false失败
	 */
	private boolean _refreshSessionContent() {
		boolean isSuccess = false;
		// Success depends only on getting a non-empty string. It is reported even when the UTF-8
		// conversion throws and nothing is written.
		String sessionContent = getSessionString();
		if (!StringUtils.isEmpty(sessionContent)) {
			try {
				WriteDataHelper.getInstance().writeSession(sessionContent.getBytes("UTF-8"), false);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			isSuccess = true;
		} else {
			ECLog.i(Session.class.getSimpleName(), "[Fail] getSessionString");
		}
		return isSuccess;
	}
	
	/**
	 * 打开Session，获取设备信息并写入Session内容
	 * @param context 上下文环境
	 */
	void openSession(Context context) {
		ECLog.i("Session", "openSession");
		// Only the first successful call loads device info. If DeviceInfo yields null, the string
		// is empty, created stays false and a later call tries again.
		if (created == false) {
			deviceInfos = DeviceInfo.getBaseParameter(context);
			
			if (_refreshSessionContent()) {
				created = true;
			}
		}
	}
	
	/**
	 * 关闭Session
	 */
	void closeSession() {
		// Teardown runs only for a created session; once instance is cleared, the next getInstance
		// returns a different Session from the one this was called on.
		if (created == true) {
			_uninit();
			created = false;
		}
	}
	
	/**
	 * 创建页面
	 * @param className 唯一标识，生命周期Activity的实例对象
	 * @param pageName 页面名
	 */
	void createPage(String className, String pageName) {
		// Replaces any name stored for className and records the creation time; unlike
		// setCurrentPage it leaves lastPageName and pageTimestamps untouched.
		pageCreateTimestamp = System.currentTimeMillis();
		if (pages.containsKey(className)) {
			pages.remove(className);
		}
		pages.put(className, pageName);
		currentPageClassName = className;
		currentPageName = pageName;
		isLeavePage = false;
	}

	/**
	 * 设定当前页面的名称，和销毁入参相同，在一个Activity中多次SetCurrentPage，并不增加其他新页面，故不能使
	 * 用lastPageName作为ClassName，需要保存Activity对象传入的参数名保存为「Last Activity Class Name」
	 * 
	 * @param className 当前活动实例的类名
	 * @param pageName 页面名
	 */
	void setCurrentPage(String className, String pageName) {
		// Both arguments are required. A second call for the same class keeps the first name
		// stored in pages but still updates the current and last fields.
		if (StringUtils.isEmpty(className) || StringUtils.isEmpty(pageName)) {
			return;
		}
		if (pages.containsKey(className) == false) {
			pages.put(className, pageName);
		}
		currentPageName = pageName;
		currentPageClassName = className;
		
		ECLog.i("setCurrentPage", pageName);
		
		// Last is set equal to current, so after leavePage clears the current fields, the last
		// ones still name the page just left.
		lastPageName = pageName;
		lastPageClassName = className;
		
		pageLeaveTimstamp = 0;
		
		PageTimeStamps pts;
		if (pageTimestamps.containsKey(className) == false) {
			pts = new PageTimeStamps();
			pageTimestamps.put(className, pts);
		} else {
			pts = pageTimestamps.get(className);
		}
		
		if (pts != null) {
			// A zero enterPageTime marks the first visit of this class since the table was last
			// cleared by sessionReset or _uninit.
			if (pts.enterPageTime == 0) {
				// 第一次进入时，enterPageTime和switchPageTime均记录当前时间
				pts.enterPageTime = System.currentTimeMillis();
				pts.switchPageTime = pts.enterPageTime;
			} else {
				// 如进行环切换，那么enterPageTime会保持，而switchPageTime会记录当次切入的时间
				pts.switchPageTime = System.currentTimeMillis();
			}
		}
		isLeavePage = false;
	}
	
	/**
	 * 切换耗时
	 * @param pageClassName 页面名
	 * @return 时间间隔
	 */
	long getPageSwitchDuration(String pageClassName) {
		Long switchTimestamp;
		// Returns -1 for an empty or unknown class; otherwise the milliseconds since the latest
		// setCurrentPage for it, clamped at 0.
		if (StringUtils.isEmpty(pageClassName) == false && pageTimestamps.containsKey(pageClassName)) {
			switchTimestamp = pageTimestamps.get(pageClassName).switchPageTime;
			if (switchTimestamp != null) {
				switchTimestamp = System.currentTimeMillis() - switchTimestamp;
				return switchTimestamp < 0 ? 0 : switchTimestamp;
			}
		}
		return -1;
	}
	
	/**
	 * finish 耗时
	 * @param pageClassName 页面名
	 * @return 时间间隔
	 */
	long getPageFinishDuration(String pageClassName) {
		Long finishTimestamp;
		// Measured from the first entry instead. Entered at 1000, re-entered at 5000 and read at
		// 8000 gives 7000 here and 3000 from getPageSwitchDuration.
		if (StringUtils.isEmpty(pageClassName) == false && pageTimestamps.containsKey(pageClassName)) {
			finishTimestamp = pageTimestamps.get(pageClassName).enterPageTime;
			if (finishTimestamp != null) {
				finishTimestamp = System.currentTimeMillis() - finishTimestamp;
				return finishTimestamp < 0 ? 0 : finishTimestamp;
			}
		}
		return -1;
	}
	
	/**
	 * 离开页面
	 * @param className 当前实例对象的类名
	 * @return true成功，false失败
	 */
	boolean leavePage(String className) {
		boolean result = true;
		// Only classes registered by createPage or setCurrentPage can be left. The entry stays in
		// pages, so destoryPage still returns true afterwards.
		if (StringUtils.isEmpty(className) || (pages.containsKey(className) == false)) {
			result = false;
		} else {
			currentPageName = "";
			currentPageClassName = "";
			ECLog.i("leavePage", className);
			isLeavePage = true;
			pageLeaveTimstamp = System.currentTimeMillis();
			pageCreateTimestamp = 0;
		}
		return result;
	}
	
	/**
	 * 判断页面是否在页面管理Hashtable中
	 * @param className 当前实例对象的类名
	 * @return true存在，false不存在
	 */
	boolean destoryPage(String className) {
		// Tests membership only; no entry is removed.
		boolean result = false;
		if (StringUtils.isEmpty(className) == false) {
			if (pages.containsKey(className)) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 根据Activity名称获取间接页面名称
	 * @param className 唯一标识，生命周期Activity的实例对象的类名
	 * @return 实例对象类的间接页面名
	 */
	String getPageByClassName(String className) {
		// Gives "-" for an empty or unknown class, or for one whose stored name is empty.
		if (StringUtils.isEmpty(className) == false) {
			if (pages.containsKey(className)) {
				String temp = pages.get(className);
				if (StringUtils.isEmpty(temp) == false) {
					return temp;
				}
			}
		}
		return "-";
	}
	
	/**
	 * 获取最近点击控件名
	 * @return 最近点击控件名
	 */
	String getLastControlName() {
		return lastControlName;
	}
	
	/**
	 * 获取前一个页面名
	 * @return 前一个页面名
	 */
	String getLastPageName() {
		return lastPageName;
	}
	
	/**
	 * 获取当前页面名
	 * @return 当前页面名
	 */
	String getCurrentPageName() {
		return currentPageName;
	}
	
	String getCurrentPageClassName() {
		return currentPageClassName;
	}
	
	/**
	 * 设置最近点击控件名
	 * @param lastControlName 最近点击控件名
	 */
	void setLastControlName(String lastControlName) {
		this.lastControlName = lastControlName;
	}
	
	/**
	 * 设置前一个页面的名称，请慎用，主动设置此值后，可能导致页面访问顺序错乱
	 * @param lastPageName 页面名称
	 */
	void setLastPageName(String lastPageName) {
		this.lastPageName = lastPageName;
	}
	
	/**
	 * 设置上一个Activity类名，请慎用，主动设置此值后，可能导致页面访问顺序错乱
	 * @param lastPageClassName 前一个Activity类名
	 */
	void setLastPageClassName(String lastPageClassName) {
		this.lastPageClassName = lastPageClassName;
	}
	
	/**
	 * 反初始化操作
	 */
	private void _uninit() {
		// Clears the page tables first, then shuts down the other singletons. The NetworkTimestamp
		// exit flag is set before that instance is destroyed.
		if (pageTimestamps != null) {
			pageTimestamps.clear();
		}
		if (pages != null) {
			pages.clear();
		}
		
		// 同步网络时间戳和缓存Trace事件的管理线程
		NetworkTimestamp.getInstance().setSyncTimestampThreadExitFlag(true);
		NetworkTimestamp.destroyInstance();
		UploadTrace.destroyInstance();
		Tracer.destroyInstance();
		// 记录流量信息
		TrafficStatistic.getInstance().destroyInstance();
		if (TBStatistic.getInstance().isDebug()) {
			// 记录App的CPU，内存和绘制性能
			PerformanceInfo.getInstance().destroyInstance();
		}
		// HSHA队列
        HSHAEventQueue.getInstance().destroyInstance();
        DelayEventItemPool.getInstance().destroyInstance();
        
        // Cleared last, so the next getInstance creates a fresh Session with default fields.
        instance = null;
	}
	
	/**
	 * 此接口用于重置Session的相关属性
	 */
	void sessionReset() {
		// 清空SDK可以记录的帳號名称
		usernick = "-";
		userid = "-";
		
		// 页面创建时间
		pageCreateTimestamp = 0;
		// 页面离开时间戳
		pageLeaveTimstamp = 0;
		
		// Both flags false put the session in foreground with no open page; resident time restarts
		// from the stamps reset below.
		isBackground = false;
		isLeavePage = false;
		
		// 应用驻留的总时间
		applicationResident = 0;
		// 前一次进入前台时的时间戳
		applicationInForegroundTimestamp = System.currentTimeMillis();
		
		// 上次的控件名
		lastControlName = "-";
		// 当前页面名称
		currentPageName = "-";
		currentPageClassName = "";
		// 上次的页面名称
		lastPageName = "-";
		lastPageClassName = "";
		
		// 每次切至前台时记录时间戳
		atForegroundTimestamp = System.currentTimeMillis();

		// Only the timestamp table is cleared; pages keeps its entries, so leavePage and
		// getPageByClassName still recognize earlier classes, while setCurrentPage treats each
		// class as a first visit.
		if (pageTimestamps != null) {
			// 页面时间戳管理
			pageTimestamps.clear();
		}
		// 流量统计处理
		TrafficStatistic.getInstance().reset();
		if (TBStatistic.getInstance().isDebug()) {
			// 性能处理
			PerformanceInfo.getInstance().reset();
		}
		// 清空事件历史信息
		CommitEventHistory.getInstance().clear();
	}
	
	/**
	 * 页面时间戳链接
	 *
	 */
	private class PageTimeStamps {
		/**
		 * 首次进入页面的时间戳
		 */
		long enterPageTime = 0;
		
		/**
		 * 页面切换的时间戳
		 */
		long switchPageTime = 0;
	}

	/**
	 * 网络环境切换的回调函数
	 * @param context 上下文环境
	 * @param newAccessString 新的接入方式
	 * @param newAccessItemString 新的接入子方式
	 */
	@Override
	public void onConnectionChange(Context context, String newAccessString, String newAccessItemString) {
		// The boolean result of updateAccess is dropped.
		this.updateAccess(newAccessString, newAccessItemString);
	}
	
}
