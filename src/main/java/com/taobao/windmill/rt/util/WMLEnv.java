/*
 * Holds process-wide environment values captured by init from the Application, Build, Locale and a
 * caller config map. These are exposed both as public static fields and through the mOptions map.
 * It also keeps the extraModules JSON text that CommonUtil reads via getExtraModules, and a
 * scope-grouped API mapping array built by registerAPIMapping. All state is static and
 * unsynchronized, and isDebug, getAppVersionName and getApplicationContext read sApplication, so
 * init must run first for them to give real values.
 */
package com.taobao.windmill.rt.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.service.IWMLLogService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WMLEnv {

  /**
   * Key names used both in mOptions and for lookups in the initConfig map passed to init.
   */
  public static final String platform = "platform";
  public static final String model = "model";
  public static final String systemVersion = "systemVersion";
  public static final String appName = "appName";
  public static final String appVersion = "appVersion";
  public static final String version = "version";
  public static final String debugMode = "debugMode";
  public static final String pixelRatio = "pixelRatio";
  public static final String screenWidth = "screenWidth";
  public static final String screenHeight = "screenHeight";
  public static final String screenDensity = "screenDensity";
  public static final String language = "language";
  public static final String brand = "brand";
  public static final String userAgent = "userAgent";
  public static final String extraModules = "extraModules";

  public static String sPlatform; // platform
  public static String sModel; // 手机型号
  public static String sSystemVersion; //系统版本
  public static String sAppName; //App名称
  public static String sAppVersion;// App版本
  public static boolean sDebugMode;
  public static float sPixelRatio;
  public static int sScreenWidth;
  public static int sScreenHeight;
  public static float sScreenDensity;
  public static String sLanguage;
  public static String sBrand;
  public static String sUserAgent;
  public static String sExtraModules;
  /**
   * Filled by init; initConfig entries are added last, so a config entry such as platform replaces
   * the computed value "Android".
   */
  public static Map<String, Object> mOptions = new HashMap<>();
  private static Application sApplication;

  public static void init(Application application, Map<String, String> initConfig) {
    sApplication = application;
    sPlatform = "Android";
    sModel = Build.MODEL;
    sSystemVersion = Build.VERSION.RELEASE;
    sBrand = Build.BRAND;
    // A caller-supplied appName takes priority; otherwise the package name is used.
    if (initConfig.containsKey(appName)) {
      sAppName = initConfig.get(appName);
    } else {
      sAppName = sApplication.getPackageName();
    }
    sAppVersion = getAppVersionName();
    sDebugMode = isDebug();
    sPixelRatio = WMViewUtil.getPixelRatio(sApplication);
    sScreenDensity = WMViewUtil.getScreenDensity(sApplication);
    // Width and height are converted from pixels by dividing by density and truncating, e.g. 1080
    // pixels at density 3.0 gives 360.
    sScreenWidth = (int) (WMViewUtil.getScreenWidth(sApplication) / sScreenDensity);
    sScreenHeight = (int) (WMViewUtil.getScreenHeight(sApplication) / sScreenDensity);
    sLanguage = Locale.getDefault().getLanguage();

    // Produces model(Android/release), then the app name and version in parentheses, then
    // Windmill/version. A missing version key appends the text null.
    sUserAgent = new StringBuilder(sModel)
        .append("(").append(sPlatform).append("/").append(sSystemVersion).append(")").append(" ")
        .append("AliApp(").append(sAppName).append("/").append(sAppVersion).append(")").append(" ")
        .append("Windmill/").append(initConfig.get(version)).toString();

    // Kept as raw text; getExtraModules parses it anew on every call.
    sExtraModules = initConfig.get(extraModules);

    mOptions.put(platform, sPlatform);
    mOptions.put(model, sModel);
    mOptions.put(systemVersion, sSystemVersion);
    mOptions.put(appName, sAppName);
    mOptions.put(appVersion, sAppVersion);
    mOptions.put(debugMode, sDebugMode);
    mOptions.put(pixelRatio, sPixelRatio);
    mOptions.put(screenWidth, sScreenWidth);
    mOptions.put(screenHeight, sScreenHeight);
    mOptions.put(screenDensity, sScreenDensity);
    mOptions.put(language, sLanguage);
    mOptions.put(brand, sBrand);
    mOptions.put(userAgent, sUserAgent);
    mOptions.putAll(initConfig);
  }

  public static Application getApplicationContext() {
    return sApplication;
  }

  public static boolean isDebug() {
    try {
      // Any failure, including init not having set sApplication, is reported as not debuggable.
      return (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * 当前系统的语言是否是中文
   *
   * @return true:中文 false:非中文
   */
  public static boolean isCN() {
    boolean result = false;
    try {
      Locale locale = Locale.getDefault();
      // Matches on the full locale string, so zh_CN and variants starting with it give true, while
      // zh_TW or a bare zh give false.
      String language = locale.toString();
      result = language.startsWith("zh_CN");
    } catch (Throwable throwable) {
      // do nothing
    }
    return result;
  }

  private static String getAppVersionName() {
    // Stays empty if the package lookup throws.
    String versionName = "";
    try {
      PackageManager pm = sApplication.getPackageManager();
      PackageInfo pi = pm.getPackageInfo(sApplication.getPackageName(), 0);
      versionName = pi.versionName;
    } catch (Exception e) {
      Log.e("WMLEnv", "WMLEnv getAppVersionName Exception: " + e.toString());
    }
    return versionName;
  }

  static JSONObject getExtraModules() {
    JSONObject result = null;
    try {
      // Null or empty text yields null without parsing; malformed JSON is logged when a log
      // service exists and also yields null.
      if (!TextUtils.isEmpty(sExtraModules)) {
        result = JSON.parseObject(sExtraModules);
      }
    } catch (RuntimeException e) {
      IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
      if (logService != null) {
        logService.loge("WMLEnv.getExtraModules", Log.getStackTraceString(e));
      }
    }
    return result;
  }

  public static boolean isJSCInit() {
    return WMLBridgeManager.getInstance().isBridgeInit();
  }

  /**
   * Each element holds a scope and a map array of moduleMethod/apiName pairs;
   * getExtraModulesMapping returns this live instance.
   */
  private static JSONArray apiMapping = new JSONArray();

  public static JSONArray getExtraModulesMapping() {
    return apiMapping;
  }

  /**
   * register function mapping
   */
  public static void registerAPIMapping(String moduleMethod, String scope, String apiName) {
    JSONObject mapping = new JSONObject();
    mapping.put("moduleMethod", moduleMethod);
    mapping.put("apiName", apiName);
    // A linear scan looks for an entry with an equal scope, where TextUtils.equals treats two
    // nulls as equal. The first match gets the pair appended and the method returns, and duplicate
    // pairs are appended again. With no match, a new scope entry is added, so two calls with scope
    // a give one entry with two pairs.
    for (int i = 0; i < apiMapping.size(); i++) {
      JSONObject scopeMapping = apiMapping.getJSONObject(i);
      if (scopeMapping != null) {
        String storedScope = scopeMapping.getString("scope");
        if (TextUtils.equals(storedScope, scope)) {
          JSONArray mappingArray = scopeMapping.getJSONArray("map");
          // An entry that has a scope but no map gets a fresh array before the pair is added.
          if (mappingArray == null) {
            mappingArray = new JSONArray();
            scopeMapping.put("map", mappingArray);
          }
          mappingArray.add(mapping);
          return;
        }
      }
    }
    JSONArray mappingArray = new JSONArray();
    mappingArray.add(mapping);
    JSONObject scopeMapping = new JSONObject();
    scopeMapping.put("scope", scope);
    scopeMapping.put("map", mappingArray);
    apiMapping.add(scopeMapping);
  }

  public static Map<String, Object> getOptions() {
    // Returns the live map, so changes made by any caller are visible to all others.
    return mOptions;
  }
}
