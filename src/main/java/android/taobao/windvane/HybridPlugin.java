/*
 * Static entry point that starts the hybrid container and holds process-wide switches. The
 * four-argument init stores the application context in GlobalConfig, then sets up cookies, global
 * params, security, user tracking and the cache manager, in that order. It marks the engine
 * initialized only if all of these return. The other methods hand a single setting or request to
 * CacheManager, TaoLog, WVServerConfig, GlobalConfig or DebugToolsHelper. There is no locking, so
 * calls from several threads are not coordinated.
 */
package android.taobao.windvane;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.taobao.windvane.cache.CacheManager;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.debug.DebugToolsHelper;
import android.taobao.windvane.monitor.UserTrackUtil;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.WVCookieManager;

/**
 * WindVane总入口.
 */
public class HybridPlugin{

	/**
	 * WVApp 接口适配对象
	 */
	public static WVIAdapter wvAdapter = null;

	/**
	 * 是否已初始化
	 */
	private static boolean initialized = false;

	/**
	 * init WindvaneEngine<br/>
	 * 用于启动WindVane的所有模块
	 * 
	 * @param params 业务app的初始化参数
	 * @param context Default context
	 */
	public static void init(Context context, WVAppParams params) {

		// 默认缓存模式
		init(context, null, 10, params);

	}

	/**
	 * The two-argument init reaches this with a null cache path and region config 10. If any
	 * module's init throws, the initialized flag keeps its earlier value.
	 */
	public static void init(Context context, String cachePath,
			int cacheRegionConfig, WVAppParams params) {

		// The check gives a clear message before context.getApplicationContext() would fail on
		// null.
		if (context == null) {
			throw new NullPointerException("init error, context is null");
		}

		// If the application context is not an Application, the cast throws ClassCastException
		// before any module is set up.
		GlobalConfig.context = (Application) context.getApplicationContext();

		

		// cookie
		WVCookieManager.onCreate(context);
		
		GlobalConfig.getInstance().initParams(params);

		// security
		android.taobao.windvane.security.SecurityManager.getInstance().init((ContextWrapper) context);

		// usertrack
		UserTrackUtil.init();

		// cache manager
		CacheManager.getInstance().init(context, cachePath, cacheRegionConfig);

		// Set last, so isInitialized() turns true only after every module above has been
		// initialized without an exception.
		initialized = true;
	}
	
	/**
	 * 用于预装离线包
	 * @param assertsFilePath assets中的文件路径
	 */
	public static void preloadResource(Context context, String assertsFilePath){
		CacheManager.getInstance().updateConfig(true);
		CacheManager.getInstance().unPackRes(context, assertsFilePath);
	}

	/**
	 * 设置是否打印日志
	 */
	public static void openLog(boolean debug) {
		TaoLog.setLogSwitcher(debug);
	}

	/**
	 * WindVane特有的缓存清除接口. <br/>
	 * 调用该接口后, WindVane缓存将会被全部清空
	 */
	public static void clearCache(Context context) {
		CacheManager.getInstance().clearCache(context);
	}

	/**
	 * 判断 url 是否是可信的
	 */
	public static boolean isTrustedUrl(String url) {
		return WVServerConfig.isTrustedUrl(url);
	}

	/**
	 * 切换运行环境<br/>
	 * 参数请使用 EnvEnum
	 * @param mode 需要传入的mode值
	 */
	@Deprecated
	public static void setEnvMode(int mode) {

		// Any int that matches neither the DAILY nor the PRE key falls through to ONLINE. For
		// example, an unknown mode such as 99 selects the online URLs.
		if (mode == EnvEnum.DAILY.getKey()) {
			GlobalConfig.baseUrl = EnvEnum.DAILY.getMtopUrl();
			GlobalConfig.cdnConfigUrl = EnvEnum.DAILY.getCDNUrl();
			
		} else if (mode == EnvEnum.PRE.getKey()) {
			GlobalConfig.baseUrl = EnvEnum.PRE.getMtopUrl();
			GlobalConfig.cdnConfigUrl = EnvEnum.PRE.getCDNUrl();
			
		}else{
			
			GlobalConfig.baseUrl = EnvEnum.ONLINE.getMtopUrl();
			GlobalConfig.cdnConfigUrl = EnvEnum.ONLINE.getCDNUrl();
		}
		
	}
	
	/**
	 * 切换运行环境<br/>
	 * @param env Env环境类型
	 */
	public static void setEnvMode(EnvEnum env) {

		// Unlike the int overload, a null env changes nothing and keeps the current baseUrl and
		// cdnConfigUrl.
		if (env != null) {
			GlobalConfig.baseUrl = env.getMtopUrl();
			GlobalConfig.cdnConfigUrl = env.getCDNUrl();
		}
	
	}
	
	
	/**
	 * 设置是否是debug状态
	 */
	public static void setDebug(boolean debug) {
		// This is a static flag, so it affects the whole process and not a single WebView.
		DebugToolsHelper.DEBUG = debug;
		
	}

	/**
	 * Nothing in this class resets the flag, so it stays true after the first init that succeeds.
	 */
	public static boolean isInitialized() {
		return initialized;
	}

}
