package com.taobao.statistic;

import android.content.Context;

import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Static front of the statistic library: page, control and custom events go to TBStatistic,
 * which records them once init has loaded its native library and stays disabled otherwise.
 */
public class TBS {

	private static String utsid;

	public interface OnCrashCaughtListener {
		void OnCrashCaught();
	}

	public interface OnInitFinishListener {
		/**
		 * 0 on success, 1 without a context, 2 without an app key, 3 without the native library.
		 */
		void onFinish(int resultCode);
	}

	public static void setEnvironment(Context context) {
		TBStatistic.getInstance().setGlobalContext(context);
	}

	/**
	 * The secret is not used: uploads are not signed with it.
	 */
	public static void setKey(String appKey, String appSecret) {
		TBStatistic.getInstance().setAppKey(appKey);
	}

	public static void setChannel(String channel) {
		TBStatistic.getInstance().setChannel(channel);
	}

	public static void init() {
		TBStatistic.getInstance().init(null);
	}

	public static void uninit() {
		TBStatistic.getInstance().uninit();
	}

	public static boolean updateUserAccount(String userNick, String userId) {
		return TBStatistic.getInstance().updateUserAccount(userNick);
	}

	/**
	 * Uploads are not signed by the security SDK, so there is nothing to turn on.
	 */
	public static void turnOnSecuritySDKSupport() {
	}

	/**
	 * The URL of the web page shown next, kept as a property of that page.
	 */
	public static void setH5Url(String url) {
		UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(Collections.singletonMap("url", url));
	}

	public static void updateNextPageProperties(Properties properties) {
		Map<String, String> map = new HashMap<String, String>();
		for (String name : properties.stringPropertyNames()) {
			map.put(name, properties.getProperty(name));
		}
		UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(map);
	}

	/**
	 * "Button" and "Share" give "Button-Share".
	 */
	private static String controlName(CT ct, String name) {
		return ct + "-" + name;
	}

	/**
	 * Args are joined with ",", e.g. "a=1", "b=2" give "a=1,b=2"; none gives null.
	 */
	private static String joinArgs(String... args) {
		if (args == null || args.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String arg : args) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(arg);
		}
		return sb.toString();
	}

	private static String[] toKvs(Properties properties) {
		List<String> kvs = new ArrayList<String>();
		for (String name : properties.stringPropertyNames()) {
			kvs.add(name + "=" + properties.getProperty(name));
		}
		return kvs.toArray(new String[0]);
	}

	public static class CrashHandler {

		/**
		 * The crash handler is only turned on through TBStatisticProxy, so TBS leaves it off.
		 */
		public static void disableEffect() {
		}
	}

	public static class Adv {

		/**
		 * Id of this run of the app, made on first use.
		 */
		public static synchronized String getUtsid() {
			if (utsid == null) {
				utsid = UUID.randomUUID().toString();
			}
			return utsid;
		}

		/**
		 * TBStatistic keeps no page properties, so kvs are not recorded.
		 */
		public static void enter(String classNameOrPageName, String... kvs) {
			TBStatistic.getInstance().enterPage(classNameOrPageName);
		}

		public static void leave(String classNameOrPageName, String... kvs) {
			TBStatistic.getInstance().leavePage(classNameOrPageName);
		}

		public static void destroy(String classNameOrPageName) {
			TBStatistic.getInstance().destroyPage(classNameOrPageName);
		}

		/**
		 * A click on the current page.
		 */
		public static void ctrlClicked(CT ct, String controlName, String... args) {
			TBStatistic.getInstance().ctrlClicked(controlName(ct, controlName), joinArgs(args));
		}

		public static void ctrlClicked(String classNameOrPageName, CT ct, String controlName, String... args) {
			TBStatistic.getInstance().ctrlClicked(classNameOrPageName, controlName(ct, controlName), joinArgs(args));
		}

		public static void ctrlClickedOnPage(String pageName, CT ct, String controlName, String... args) {
			TBStatistic.getInstance().ctrlClicked(pageName, controlName(ct, controlName), joinArgs(args));
		}
	}

	public static class Page {

		/**
		 * Registers the class under its own name as page name.
		 */
		public static void create(String className) {
			create(className, className);
		}

		public static void create(String className, String pageName) {
			TBStatistic.getInstance().createPage(className, pageName);
		}

		public static void enter(String className) {
			TBStatistic.getInstance().enterPage(className);
		}

		public static void enterWithPageName(String className, String pageName) {
			TBStatistic.getInstance().enterPage(className, pageName);
		}

		public static void leave(String className) {
			TBStatistic.getInstance().leavePage(className);
		}

		public static void destroy(String className) {
			TBStatistic.getInstance().destroyPage(className);
		}

		public static void buttonClicked(String buttonName) {
			ctrlClicked(CT.Button, buttonName);
		}

		public static void ctrlClicked(CT ct, String controlName) {
			TBStatistic.getInstance().ctrlClicked(controlName(ct, controlName), null);
		}
	}

	public static class Ext {

		public static void commitEvent(int eventId, Object arg1, Object arg2) {
			TBStatistic.getInstance().commitEvent(eventId, arg1, arg2);
		}

		public static void commitEvent(int eventId, Object arg1, Object arg2, Object arg3) {
			TBStatistic.getInstance().commitEvent(eventId, arg1, arg2, arg3);
		}

		public static void commitEvent(int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
			TBStatistic.getInstance().commitEvent(eventId, arg1, arg2, arg3, kvs);
		}

		public static void commitEvent(String pageName, int eventId, Object arg1) {
			TBStatistic.getInstance().commitEvent(pageName, eventId, arg1);
		}

		public static void commitEvent(String pageName, int eventId, Object arg1, Object arg2) {
			TBStatistic.getInstance().commitEvent(pageName, eventId, arg1, arg2);
		}

		public static void commitEvent(String pageName, int eventId, Object arg1, Object arg2, Object arg3) {
			TBStatistic.getInstance().commitEvent(pageName, eventId, arg1, arg2, arg3);
		}

		public static void commitEvent(String pageName, int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
			TBStatistic.getInstance().commitEvent(pageName, eventId, arg1, arg2, arg3, kvs);
		}

		/**
		 * A custom event (19999) named eventName on the current page, its properties as
		 * "key=value" pairs.
		 */
		public static void commitEvent(String eventName, Properties properties) {
			String[] kvs = properties != null ? toKvs(properties) : null;
			TBStatistic.getInstance().commitEvent(19999, eventName, null, null, kvs);
		}
	}
}
