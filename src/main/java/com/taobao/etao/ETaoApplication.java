/*
 * Holds process-wide configuration in static fields and fills most of them once in onCreate. It
 * reads the channel id from the ttid.dat asset, shortens the version name, and loads keys and API
 * URLs from string resources. It also seeds display values on ActivityTracker and starts location
 * updates. Other classes read these statics, so they stay null or at their defaults until onCreate
 * has run. getVersionName relies on getStringOnNum to cut the version at its third dot,
 * caculateResolveType maps a screen size to one of the sr codes, and location listening started by
 * initLBS is undone in onTerminate through uninitLBS.
 */
package com.taobao.etao;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.taobao.connector.ApiConnector;
import android.taobao.locate.LocateManager;
import android.taobao.locate.LocateManagerImpl;
import android.taobao.locate.LocationInfo;
import android.taobao.util.TaoLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import unnamed.ActivityTracker;
import unnamed.ApiStatusListener;
import unnamed.ChannelUtils;
import unnamed.LocationReceiver;
import unnamed.PageAnimation;
import unnamed.ResourceUrlUtil;
import unnamed.UpdateChecker;

/**
 * 主要类与方法：application生命周期和恒量初始化类
 *        getStringOnNum()计算某字符串中某字符第N次出现位置
 **/
public class ETaoApplication extends Application {

	public static boolean Tao_Hinstance_Flag = false;

	/** 接口域名 **/
	public static String apiBaseUrl =  null;
	
	/** 第二版接口域名 **/
	public static String apiBaseUrlv2 = null;

	/** 匹配淘宝店url **/
	public static String searchBaseUrl_Shop = null;
	/** 匹配查询物流url **/
	public static String searchBaseUrl_Logistic = null;
	/** 匹配查询包裹信息url **/
	public static String searchBaseUrl_Logistic_Info = null;
	/** 上报url **/
	public static String uploadPostUrl = null;

	/** 客户端依赖的版本号 **/
	public static String version = null;
	/** 编辑密码的url地址 **/
	public static String editPsdUrl = null;
	/** 添加浏览历史（商品详情）url地址 **/
	public static String addBrowseHist_skudetailUrl = null;
	/** 屏幕点击的页面动画 **/
	public static PageAnimation leftAnimation = null;
	/** 屏幕点击的页面动画 **/
	public static PageAnimation rightAnimation = null;

	/** 屏幕点击的页面动画2 **/
	public static PageAnimation leftAnimation2;
	/** 屏幕点击的页面动画2**/
	public static PageAnimation rightAnimation2;
	/** 获取首页的url地址 **/
	public static String homeUrl = null;
	/** 渠道id **/
	public static String ttid = null;
	
	/** 查询用券列表 **/
	public static String usedtickerurl = null;
	public static String wwlog = null;

	public static String shopRmdUrl;

	public static int detail_creat;
	public static int detail_fin;
	
	/**
	 * Codes stored in ResolveType by caculateResolveType; sr640x1066 is tried first, then
	 * sr480x800, then sr320x480, with sr240x320 as the fallback.
	 */
	public static final int sr480x800 = 1;
	public static final int sr320x480 = 2;
	public static final int sr240x320 = 3;
	public static final int sr640x1066= 4;

	/** 是否收藏 **/
	public static boolean isFavorite = false;

	/**个人空间需要渠道ID**/
	public static String config_iiid = null;
	
	/** 开关控制图片是否下载 **/
	public static boolean img_download = true;
	

	/** 开关控制图片顺序**/
	public static boolean receive_json = true;
	
	/** 开关控制去除通知 **/
	public static boolean isRemoveAlipayNotify = false;
	
	/** 开关控制去wap支付宝支付**/
	public static boolean isWapAlipay= false;
	
	/*是否为迭代之前的版本*/
	public static boolean isOldVersion = false;
	
	/** 退款申请成功，去向支付宝看退款进程**/
	public static String alipayback_order_url= null;

	/** 开关控制接入点切换**/
	public static String config_change_apn= null;

	/** 开关微软消息的url地址 **/
	public static String msoft_url =null;
	
	/** 售后的查询条件url **/
	public static String sechEditText =null;

	/** 搜索combo box中的画面 **/
	public static String toMyTaoBao_keyword =null;
	
	
	
	/*------------------------include picture information-----------------------*/
	
	/** 获取初始图片的url地址 **/
	public static String picBaseUrl = null;
	
	/** 订单查询相关req编码 **/
	public static String orderBaseUrl = null;

	/** 登录地址 **/
	public static String[] LOGINURL = null;

	public static int initialAPNID;
	 
	 /**
	  * 应用key
	  */
	 public static String etao_AppKey;
	 public static String appsecret;

	/**
	 * Both tables are replaced with new empty instances on every onCreate.
	 */
	public static Hashtable hashActivity = null;
	public static Hashtable scanActivity = null;
	/** 软件更新 **/
	public static UpdateChecker update = null;
	/** 获得操作系统的版本号 **/
	public static String systemVersion;
	
	/** 是否有详情大图 **/
	public static String isHaveImageDetail;
	

	/** context上下文 **/
	public static Application context = null;

	/**
	 * 计算某字符串中某字符第N次出现位置
	 * 
	 * @param text
	 * @param substr
	 * @param nth
	 * @return >0 成功
	 *         -1 失败
	 ***/
	public static int getStringOnNum(String text, String substr, int nth) {
		// 假设第n次出现位置数组
		int[] tempArray = new int[nth];

		// Each pass finds the next match in what is left of text, then drops everything up to and
		// including the first character of that match, so each tempArray entry is an offset
		// relative to the previous match rather than to the original string. Returns -1 as soon as
		// indexOf gives a value that is not positive.
		for (int i = 0; i < nth; i++) {
			// 寻找第一个出现位置,第n此出现位置按如下方式处理替代
			int temp = text.indexOf(substr);
			if (temp > 0) {
				tempArray[i] = temp;
				temp = temp + 1;
				text = text.substring(temp);
			} else {
				return -1;
			}
		}

		// 初始化下标位置
		int resultFlase = 0;
		for (int i = 0; i < tempArray.length; i++) {
			resultFlase = resultFlase + tempArray[i];
		}
		return resultFlase + ((nth - 1) * substr.length());
	}

	/** 获得客户端版本号 **/
	public static String getVersionName(Context context) {
		// Stays empty when the package lookup fails; getStringOnNum then finds no dot, so an empty
		// string is returned.
		String tempVersion = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.taobao.etao", 0);
			tempVersion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 获取.分割后的亚版本号
		int dotIndex = getStringOnNum(tempVersion, ".", 3);
		if (dotIndex > 0) {
			tempVersion = tempVersion.substring(0, dotIndex);
		}
		return tempVersion;
	}

	/**
	 * 给定宽和高，换算成对应的分辨率类型（高和宽可颠倒）
	 * 
	 * @param scrWidth
	 * @param scrHeight
	 * 
	 **/
	public static void caculateResolveType(int scrWidth, int scrHeight) {
		/** 根据返回获得屏幕参数 **/
		if (scrWidth < scrHeight) {
			// ScreenWidth gets the shorter side and ScreenHeight the longer, so portrait and
			// landscape sizes store the same values.
			ScreenWidth = scrWidth;
			ScreenHeight = scrHeight;
		} else {
			ScreenWidth = scrHeight;
			ScreenHeight = scrWidth;
		}
		// Each test accepts both orientations, and the largest bucket is tried first. For 720 x
		// 1280 the first test holds and ResolveType becomes sr640x1066, while 540 x 960 fails it
		// and falls to sr480x800.
		if ((scrWidth >= 640 && scrHeight >= 1066)
				|| (scrWidth >= 1066 && scrHeight >= 640)) {
			ResolveType = sr640x1066;
		} else if ((scrWidth >= 480 && scrHeight >= 800)
				|| (scrWidth >= 800 && scrHeight >= 480)) {
			ResolveType = sr480x800;
		} else if ((scrWidth >= 320 && scrHeight >= 480)
				|| (scrWidth >= 480 && scrHeight >= 320)) {
			ResolveType = sr320x480;
		} else {
			ResolveType = sr240x320;
		}
	}

	/**图片分辨率 **/
	public static int ResolveType = sr480x800;
	/**屏幕大小分辨率 **/
	public static float ScreenDensity = 0.0f;
	/**屏幕宽度 **/
	public static int ScreenWidth = 480;
	/**屏幕高度 **/
	public static int ScreenHeight = 800;

	/**检查LBS **/
	public static boolean needCheckLBS = true;
	// 定位功能
	private long preRegisterTime = 0;
	/**
	 * Set only in initLBS; uninitLBS dereferences it, so uninitLBS must not run before initLBS.
	 */
	private LocateManager mLocateManager = null;
	// broadcast
	private final BroadcastReceiver mBroadcastReceiver = new LocationReceiver(
			this);

	/**位置信息**/
	public LocationInfo mLocationInfo;

	/**卸载位置信息 **/
	private void uninitLBS() {

		// Unregisters the receiver that initLBS registered, so it needs a matching earlier initLBS
		// call; Android's unregisterReceiver throws for a receiver that is not registered.
		unregisterReceiver(mBroadcastReceiver);
		mLocateManager.cancelAll();
	}

	/**初始化位置信息**/
	public void initLBS() {

		mLocateManager = LocateManagerImpl.getInstance(this);

		// 接在收过滤
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LocateManager.LOCATION_NOTIFY_URI);
		// The receiver is registered before requestLocationUpdates, so a location broadcast sent
		// after the request can reach LocationReceiver.
		registerReceiver(mBroadcastReceiver, intentFilter);

		// 调动API去定位
		mLocateManager.requestLocationUpdates();
		needCheckLBS = false;

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Published first so the rest of onCreate, and other classes such as the scan result
		// activity, can use ETaoApplication.context.
		context = this;
		TaoLog.init(context);
		
		// Method tracing starts only when TaoLog reports logging as on; any exception from it is
		// swallowed so start-up continues.
		if(TaoLog.getLogStatus()){
			try {
				Debug.startMethodTracing();
			} catch (Exception e) {

			}
		}
		
		ApiConnector.setStautsListener(new ApiStatusListener(this));

		// 获得渠道id
		InputStream is = null;
		// The asset is read in chunks of up to 255 chars and appended until read returns -1, so a
		// file of any length ends up whole in out.
		final char[] buffer = new char[0xFF];
		final StringBuffer out = new StringBuffer();
		InputStreamReader in = null;
        
		try {
			is = context.getAssets().open("ttid.dat");
			in = new InputStreamReader(is);
			int read;
			do {
				read = in.read(buffer, 0, buffer.length);
				if (read == -1)
					
					break;
				out.append(new String(buffer, 0, read));
			} while (true);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			
			// Both streams are closed in finally so they are released whether or not reading
			// failed; the reader is closed first because it wraps the stream.
			try {
				if(in != null){
					in.close();
				}
				if(is != null){
					is.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		
		// If opening or reading ttid.dat failed, ttid holds whatever was read before the failure,
		// possibly an empty string, and config_iiid gets the same value below.
		ttid = out.toString();
		String ttidWithVersion = ttid+"@etao_android_"+getVersionName(context);

		systemVersion = android.os.Build.VERSION.RELEASE;

		ETaoApplication.etao_AppKey = this.getResources().getString(R.string.appKey);
		ETaoApplication.appsecret = this.getResources().getString(R.string.appSecret);
		
		hashActivity = new Hashtable();
		scanActivity = new Hashtable();

		
		ActivityTracker.halfWidth= context.getResources().getDisplayMetrics().widthPixels / 2;
		ActivityTracker.textSize = 14;
		float density = context.getResources().getDisplayMetrics().density;
		ActivityTracker.density = density;
		// Only screens with density above 1.0 set the detail-image flag and the 120x120 suffix;
		// otherwise isHaveImageDetail stays null and imageSuffix keeps its current value.
		if (density > 1.0) {
			isHaveImageDetail = "1";
			ActivityTracker.imageSuffix = "_120x120.jpg";
		}
		
		config_iiid = ttid;
		
		config_change_apn = this.getResources().getString(R.string.change_apn);
		
		// Falls back to "1.1.0" whenever ChannelUtils.getVersion throws.
		try {
			version = ChannelUtils.getVersion(context);
		} catch (Exception e) {
			e.printStackTrace();
			version = "1.1.0";
		}
		apiBaseUrl = this.getResources().getString(R.string.api_base_url);
		apiBaseUrlv2 = this.getResources().getString(R.string.api_base_url_v2);
		
		usedtickerurl = ResourceUrlUtil.getUrl(R.string.usedticker_url);

		// Filled only while still null, so a later onCreate in the same process keeps the existing
		// array.
		if(ETaoApplication.LOGINURL==null){
			ETaoApplication.LOGINURL = new String[2];
			ETaoApplication.LOGINURL[0] = this.getResources().getString(R.string.loginurl1);
			ETaoApplication.LOGINURL[1] = this.getResources().getString(R.string.loginurl2);
		
		}
		
		//初始化定位并注册
		initLBS();
		
		TaoLog.Logd("Etao", "etao apiBaseUrl"+ apiBaseUrl);

	}
	
	/**程序退出 **/
	@Override
	public void onTerminate() {

		// Stops the location work started by initLBS before the base class is told the application
		// is ending.
		uninitLBS();

		
		super.onTerminate();

		TaoLog.Logd("Etao", "etao application terminated");
	}

}
