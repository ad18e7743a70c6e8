/*
 * Static helpers for the media platform. They join key=value pairs into comma-separated strings,
 * gather app, version and screen data into one JSON string, and measure screen and navigation bar
 * sizes. They also check whether a URL is already held by an open container. Every method except
 * getVirtualBarHeight first tests $ipChange and, when it is set, returns the result of its
 * ipc$dispatch for that method's signature string instead of running the body. getAppInfo calls
 * most of the other getters, and the width and height getters depend on getScreenOrientation.
 */
package com.taobao.taolive.room.mediaplatform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformUtils {
  /**
   * getApiVersion and getAppInfo's sdkVersion use their own literals, so changing these constants
   * alone does not change those outputs.
   */
  public static final String API_VERSION = "5.0";
  public static final String SDK_VERSION = "1";
  /**
   * When non-null, each guarded method forwards its arguments and returns the dispatched value,
   * skipping the code below it.
   */
  public static transient volatile IpChange $ipChange;
  
  /**
   * Returns params unchanged if any argument is null or empty, so this can only extend an existing
   * string; for example, ("a=1", "b", "2") gives "a=1,b=2".
   */
  public static String appendUTParams(String params, String key, String value) {
    IpChange change = $ipChange;
    if ((change != null) && (change instanceof IpChange))
      return (String)change.ipc$dispatch("appendUTParams.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[] { params, key, value }); 
    if (TextUtils.isEmpty(params) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
      return params; 
    return params + "," + key + "=" + value;
  }
  
  /**
   * Returns null for a null or empty map, otherwise joins entries in the map's iteration order
   * with no escaping. A null value is written as "null", and keys or values containing ',' or '='
   * make the result ambiguous. For example, {a=1, b=2} gives "a=1,b=2".
   */
  public static String buildUTParams(Map<String, String> map) {
    IpChange change = $ipChange;
    if ((change != null) && (change instanceof IpChange)) {
      return (String)change.ipc$dispatch("buildUTParams.(Ljava/util/Map;)Ljava/lang/String;", new Object[] { map }); 
    } else {
      if (map == null || map.keySet().size() <= 0)
        return null; 
      StringBuilder stringBuilder = new StringBuilder();
      Iterator<String> iterator = map.keySet().iterator();
      // Suppresses the comma before the first pair, so no leading separator appears.
      boolean first = true;
      while (iterator.hasNext()) {
        String key = iterator.next();
        if (first) {
          stringBuilder.append(key + "=" + map.get(key));
          first = false;
          continue;
        } 
        stringBuilder.append("," + key + "=" + map.get(key));
      } 
      return stringBuilder.toString();
    } 
  }
  
  public static String getApiVersion() {
    IpChange change = $ipChange;
    if ((change != null) && (change instanceof IpChange))
      return (String)change.ipc$dispatch("getApiVersion.()Ljava/lang/String;", new Object[0]); 
    return "5.0";
  }
  
  /**
   * Screen sizes are reported in dp as pixels divided by density; for example, 1080 px at density
   * 3.0 gives 360.0. A JSONException stops the remaining puts, and the partial JSON is still
   * returned. Context must be non-null, because the screen getters dereference it even though
   * getDensity tolerates null.
   */
  public static String getAppInfo(Context context) {
    IpChange change = $ipChange;
    if ((change != null) && (change instanceof IpChange))
      return (String)change.ipc$dispatch("getAppInfo.(Landroid/content/Context;)Ljava/lang/String;", new Object[] { context }); 
    JSONObject json = new JSONObject();
    try {
      float density = getDensity(context);
      json.put("apiVersion", getApiVersion());
      json.put("appVersion", getAppVersion(context));
      json.put("sdkVersion", "1");
      json.put("platform", getPlatform(context));
      json.put("scale", density);
      json.put("screenWidth", getScreenWidth(context) / density);
      json.put("screenHeight", getScreenHeight(context) / density);
      json.put("screenOrientation", getScreenOrientation(context));
      json.put("appKey", getAppKey());
    } catch (JSONException jSONException) {
      jSONException.printStackTrace();
    } 
    return json.toString();
  }
  
  /**
   * Falls back to an empty string when no application adapter is registered.
   */
  public static String getAppKey() {
    IpChange change = $ipChange;
    if ((change != null) && (change instanceof IpChange))
      return (String)change.ipc$dispatch("getAppKey.()Ljava/lang/String;", new Object[0]); 
    if (GardeLixAdapters.getApplicationAdapter() != null)
      return GardeLixAdapters.getApplicationAdapter().getAppKey(); 
    return "";
  }
  
  /**
   * Reads this package's versionName and falls back to "1.0" for a null context or an unknown
   * package.
   */
  public static String getAppVersion(Context context) {
    IpChange change = $ipChange;
    if ((change != null) && (change instanceof IpChange))
      return (String)change.ipc$dispatch("getAppVersion.(Landroid/content/Context;)Ljava/lang/String;", new Object[] { context }); 
    if (context != null)
      try {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        nameNotFoundException.printStackTrace();
      }  
    return "1.0";
  }
  
  /**
   * A null context yields 1.0, so callers that divide by it still get a usable result.
   */
  public static float getDensity(Context context) {
    IpChange change = $ipChange;
    if ((change != null) && (change instanceof IpChange))
      return ((Number)change.ipc$dispatch("getDensity.(Landroid/content/Context;)F", new Object[] { context })).floatValue(); 
    if (context != null)
      return (context.getResources().getDisplayMetrics()).density; 
    return 1.0F;
  }
  
  /**
   * Falls back to the literal "unknow" when no application adapter is registered.
   */
  public static String getPlatform(Context context) {
    IpChange change = $ipChange;
    if ((change != null) && (change instanceof IpChange))
      return (String)change.ipc$dispatch("getPlatform.(Landroid/content/Context;)Ljava/lang/String;", new Object[] { context }); 
    if (GardeLixAdapters.getApplicationAdapter() != null)
      return GardeLixAdapters.getApplicationAdapter().getAppName(context); 
    return "unknow";
  }
  
  /**
   * Chooses the shorter side in landscape and the longer side in portrait. The result therefore
   * follows the requested orientation, not how the metrics happen to be laid out; for example,
   * with 1080x2340 metrics in landscape it returns 1080.
   */
  public static int getScreenHeight(Context context) {
    IpChange change = $ipChange;
    if ((change != null) && (change instanceof IpChange))
      return ((Number)change.ipc$dispatch("getScreenHeight.(Landroid/content/Context;)I", new Object[] { context })).intValue(); 
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    if ("landscape".equals(getScreenOrientation(context)))
      return (displayMetrics.heightPixels < displayMetrics.widthPixels) ? displayMetrics.heightPixels : displayMetrics.widthPixels; 
    return (displayMetrics.heightPixels > displayMetrics.widthPixels) ? displayMetrics.heightPixels : displayMetrics.widthPixels;
  }
  
  /**
   * Only an Activity whose requested orientation is 0 (SCREEN_ORIENTATION_LANDSCAPE) counts as
   * landscape. A null context, a non-Activity context, or any other value, including sensor or
   * reverse landscape, reports "portrait".
   */
  public static String getScreenOrientation(Context context) {
    IpChange change = $ipChange;
    if ((change != null) && (change instanceof IpChange))
      return (String)change.ipc$dispatch("getScreenOrientation.(Landroid/content/Context;)Ljava/lang/String;", new Object[] { context }); 
    return (context != null && context instanceof Activity && ((Activity)context).getRequestedOrientation() == 0) ? "landscape" : "portrait";
  }
  
  /**
   * Mirrors getScreenHeight: it returns the longer side in landscape and the shorter side in
   * portrait, so 1080x2340 in landscape gives 2340.
   */
  public static int getScreenWidth(Context context) {
    IpChange change = $ipChange;
    if ((change != null) && (change instanceof IpChange))
      return ((Number)change.ipc$dispatch("getScreenWidth.(Landroid/content/Context;)I", new Object[] { context })).intValue(); 
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    if ("landscape".equals(getScreenOrientation(context)))
      return (displayMetrics.widthPixels > displayMetrics.heightPixels) ? displayMetrics.widthPixels : displayMetrics.heightPixels; 
    return (displayMetrics.widthPixels < displayMetrics.heightPixels) ? displayMetrics.widthPixels : displayMetrics.heightPixels;
  }
  
  /**
   * This method has no $ipChange check. It returns 0 for a null context or when any step in the
   * try block throws.
   */
  public static int getVirtualBarHeight(Context context) {
    int barHeight = 0;
    if (context == null)
      return 0; 
    WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    try {
      // real display size (including the navigation bar) minus the usable size, in dp
      Method method = Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[] { DisplayMetrics.class });
      method.invoke(display, new Object[] { displayMetrics });
      // Comparing the longer side of both the real and the usable size keeps the difference
      // correct in either orientation; for example, (2340 - 2214) / 3.0 gives 42.
      int realSize = (displayMetrics.heightPixels > displayMetrics.widthPixels) ? displayMetrics.heightPixels : displayMetrics.widthPixels;
      int height = windowManager.getDefaultDisplay().getHeight();
      int width = windowManager.getDefaultDisplay().getWidth();
      barHeight = realSize - ((height > width) ? height : width);
      // The int cast truncates, and the density comes from the metrics that getRealMetrics just
      // filled.
      barHeight = (int)(barHeight / displayMetrics.density);
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return barHeight;
  }
  
  /**
   * Returns true only if openOnce is exactly "true", url is non-empty, and some non-null container
   * in the manager's mContainers reports an equal URL. An empty argument, any other flag value, or
   * a missing manager or list gives false.
   */
  public static boolean shouldOpenOnce(String openOnce, String url) {
    IpChange change = $ipChange;
    if ((change != null) && (change instanceof IpChange))
      return ((Boolean)change.ipc$dispatch("shouldOpenOnce.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[] { openOnce, url })).booleanValue(); 
    if (!StringUtil.isEmpty(openOnce) && !StringUtil.isEmpty(url)) {
      if ("true".equals(openOnce) && TBLiveContainerManager.getInstance() != null && TBLiveContainerManager.getInstance().mContainers != null)
        for (int i = 0; i < (TBLiveContainerManager.getInstance()).mContainers.size(); i++) {
          AbsContainer absContainer = (TBLiveContainerManager.getInstance()).mContainers.get(i);
          if (absContainer != null && url.equals(absContainer.getUrl()))
            return true; 
        }  
    } else {
      return false;
    } 
    return false;
  }
}
