/*
 * Entry point for the web container. It stores the application in GlobalConfig and starts the
 * cookie manager. It also points GlobalConfig's gateway and CDN addresses at a chosen environment
 * and passes URL trust checks to WVServerConfig.
 */
package android.taobao.windvane;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.WVCookieManager;

/**
 * WindVane入口: 应用启动时初始化, 设置运行环境和日志开关, 判断 url 是否可信.
 */
public class WindVaneSDK {

	/**
	 * 是否已初始化
	 */
	private static boolean initialized = false;

	/**
	 * init WindVane
	 *
	 * @param context Default context
	 * @param cacheDir 缓存目录名
	 * @param params 业务app的初始化参数
	 */
	public static void init(Context context, String cacheDir, WVAppParams params) {

		// Checked first, so a null context fails with a clear message before GlobalConfig is
		// touched.
		if (context == null) {
			throw new NullPointerException("init error, context is null");
		}

		// The application context is kept instead of the given one, so an Activity passed in is
		// not held for the life of the process.
		GlobalConfig.context = (Application) context.getApplicationContext();
		WVCookieManager.onCreate(GlobalConfig.context);

		// Set only after the cookie manager starts, so if that step throws, isInitialized stays
		// false.
		initialized = true;
	}

	/**
	 * 设置是否打印日志
	 */
	public static void openLog(boolean debug) {
		TaoLog.setLogSwitcher(debug);
	}

	/**
	 * 切换运行环境<br/>
	 * @param env Env环境类型
	 */
	public static void setEnvMode(EnvEnum env) {

		if (env != null) {
			// A null env leaves both addresses unchanged. Otherwise both come from the "mtop.base"
			// system property as it reads at this moment.
			GlobalConfig.baseUrl = env.getMtopUrl();
			GlobalConfig.cdnConfigUrl = env.getCDNUrl();
		}

	}

	/**
	 * 判断 url 是否是可信的
	 */
	public static boolean isTrustedUrl(String url) {
		// True only when the whole URL matches the domain pattern, ignoring case; null or empty
		// gives false.
		return WVServerConfig.isTrustedUrl(url);
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
