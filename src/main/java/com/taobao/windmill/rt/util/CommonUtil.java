/*
 * Builds failure callback messages for the bridge manager, and assembles the available-module map.
 * That map starts from a raw JSON resource, then takes extra modules from WMLEnv, then the module
 * manager's static table. Each merge overwrites keys already present, so the static table wins
 * over extra modules, which win over the resource.
 */
package com.taobao.windmill.rt.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.etao.R;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.service.IWMLLogService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class CommonUtil {

  /**
   * Fills in Status.FAILED as the status and otherwise behaves like the overload below.
   */
  public static void callbackFailed(String instanceId, String namespace, String callbackId, Map<String, Object> result) {
    callbackFailed(instanceId, namespace, callbackId, Status.FAILED, result);
  }

  /**
   * The status key is written before result is merged, so a status entry inside result replaces
   * the one taken from the status argument.
   */
  public static void callbackFailed(String instanceId, String namespace, String callbackId, Status status, Map<String, Object> result) {
    Map<String, Object> message = new HashMap<>();
    message.put("action", "CALLBACK");
    message.put("callbackId", callbackId);
    Map<String, Object> res = new HashMap<>();
    res.put("status", status.statusText());
    if (result != null) {
      res.putAll(result);
    }
    message.put("result", res);
    WMLBridgeManager.getInstance().receiveMessage(instanceId, namespace, message);
  }

  /**
   * Returns null if reading or parsing fails; the error is logged only when a log service is
   * registered. A failure during a later merge returns the map as merged so far.
   */
  @Nullable
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static Map<String, Object> fetchAvailableModules(@NonNull Context context) {
    JSONObject result = null;
    try {
      // Reads the bundled module configuration from the raw resource
      BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.d)));
      try {
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
          sb.append(line);
          // readLine strips line breaks, so one is appended after each line to pass the resource
          // text to the parser as written.
          sb.append('\n');
        }
        result = JSON.parseObject(sb.toString());
        /**
         * add other mapping
         */
        JSONObject extraModules = WMLEnv.getExtraModules();
        if (extraModules != null
            && !extraModules.isEmpty()) {
          result.putAll(extraModules);
        }
        /**
         * add windmill module mapping
         */
        if (WMLModuleManager.sWindmillAvailableModules != null
            && !WMLModuleManager.sWindmillAvailableModules.isEmpty()) {
          result.putAll(WMLModuleManager.sWindmillAvailableModules);
        }

      } finally {
        // Closing in finally releases the resource stream even when parsing or merging throws.
        br.close();
      }
    } catch (IOException | RuntimeException e) {
      IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
      if (logService != null) {
        logService.loge("CommonUtils.fetchAvailableModules", Log.getStackTraceString(e));
      }
    }
    return result;
  }

}
