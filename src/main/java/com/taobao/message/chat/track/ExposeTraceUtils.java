/*
 * Builds UT custom hit records and sends them through the default UTAnalytics tracker, and both
 * traceExpose overloads use event type 2201. The five-argument trace puts a non-empty kvSeparator
 * under spm-cnt and prefixes arg1 with the page name and an underscore; for example, page
 * "Page_Chat" and arg1 "Btn" give "Page_Chat_Btn". The six-argument trace passes its arguments
 * unchanged to UTOriginalCustomHitBuilder.
 */
package com.taobao.message.chat.track;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class ExposeTraceUtils {

  public static void traceExpose(String page, String arg1, String arg2, String arg3, Map<String, String> params) {
    trace(page, 2201, arg1, arg2, arg3, params);
  }

  public static void traceExpose(String page, String arg1, String kvSeparator, Map<String, String> params) {
    trace(page, 2201, arg1, kvSeparator, params);
  }

  public static void trace(String page, int type, String arg1, String kvSeparator, Map<String, String> params) {

    if (null == params) {
      params = new HashMap<String, String>();
    }
    if (!TextUtils.isEmpty(kvSeparator)) {
      params.put("spm-cnt", kvSeparator);
    }

    trace(page, type, page + "_" + arg1, "", "", params);
  }

  public static void trace(String page, int type, String arg1, String arg2, String arg3, Map<String, String> params) {

    UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(page, type, arg1, arg2, arg3, params);
    Map<String, String> map = builder.build();
    UTAnalytics.getInstance().getDefaultTracker().send(map);
  }
}
