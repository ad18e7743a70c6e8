/*
 * Handles the "vessel" bridge action from web pages by parsing its JSON parameter string into a
 * map and passing it, with the calling webview and a ResultCallback wrapping the bridge callback,
 * to the shared VesselCallbackManager. When the static $ipChange field holds an IpChange, execute
 * hands the whole call to its ipc$dispatch instead.
 */
package com.taobao.vessel.web;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.vessel.base.ResultCallback;
import com.taobao.vessel.base.VesselCallbackManager;

import java.util.HashMap;
import java.util.Map;

public class VesselWebApiPlugin extends WVApiPlugin {

  public static transient volatile IpChange $ipChange;

  public boolean execute(String action, String params, WVCallBackContext callback) {
    IpChange ipVar = $ipChange;
    // Local behaviour runs only when no IpChange is installed; otherwise every argument is
    // forwarded with the method descriptor.
    if (ipVar == null || !(ipVar instanceof IpChange)) {
      if ("vessel".equals(action)) {
        Map<String, Object> params2 = new HashMap<>();
        try {
          // On a parse failure the empty map is kept and the exception is stored under "err", so
          // the manager still receives a map.
          params2 = JSON.parseObject(params);
        } catch (Exception e) {
          params2.put("err", e);
        }
        VesselCallbackManager.getInstance().notifyCallback(callback.getWebview(), params2, new ResultCallback(callback));
        return true;
      }
      // Any action other than "vessel" reports not handled and leaves the callback untouched.
      return false;
    }
    return ((Boolean) ipVar.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callback})).booleanValue();
  }

  // Entry point for the hot-patch runtime to reach super methods; this class exposes none.
  public static Object ipc$super(VesselWebApiPlugin plugin, String methodName, Object... args) {
    try {
      methodName.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/vessel/web/VesselWebApiPlugin"));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Throws any Throwable, checked ones included, without declaring it; the RuntimeException return
   * type lets callers write throw rethrow$(...).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
