/*
 * Exposes two script-callable methods, both marked to run off the UI thread, that parse a config
 * string and pass it to RemoteChannel.openChannel or InspectorConfig.configBackend. Each
 * completion callback goes through invokeCallback, which turns the outcome into a JSON reply for
 * the caller's MUSCallback.
 */
package com.taobao.android.riverlogger.internal;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.riverlogger.RVLRemoteConnectCallback;
import com.taobao.android.riverlogger.RVLRemoteInfo;
import com.taobao.android.riverlogger.RVLUtils;
import com.taobao.android.riverlogger.inspector.InspectorConfig;
import com.taobao.android.riverlogger.remote.RemoteChannel;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

/**
 * 提供给MUS调用的对象
 */
public class RVLMUSModule extends MUSModule {

  public RVLMUSModule(String name, MUSDKInstance instance) {
    super(name, instance);
  }

  @MUSMethod(uiThread = false)
  public void openRemote(String remoteConfig, final MUSCallback callback) {
    // RVLRemoteInfo.parse turns the raw config string into connection info before the channel is
    // opened; the result is reported only when the channel calls finish.
    RemoteChannel
        .openChannel(RVLRemoteInfo.parse(remoteConfig), new RVLRemoteConnectCallback() {
          @Override
          public void finish(boolean success, String msg) {
            invokeCallback(success, msg, callback);
          }
        });
  }

  /**
   * 接收后台的配置信息
   */
  @MUSMethod(uiThread = false)
  public void configBackend(String config, final MUSCallback callback) {
    InspectorConfig
        .configBackend(RVLUtils.parseJSON(config), new InspectorConfig.ConfigCallback() {
          @Override
          public void finish(boolean success, String msg) {
            invokeCallback(success, msg, callback);
          }
        });
  }

  /**
   * A success reply carries only status SUCCESS; a failure reply carries status FAILED plus the
   * message from the finishing call.
   */
  public void invokeCallback(boolean success, String msg, MUSCallback callback) {
    JSONObject res = new JSONObject();
    try {
      if (success) {
        res.put("status", "SUCCESS");
      } else {
        res.put("status", "FAILED");
        res.put("msg", msg);
      }
    } catch (JSONException e) {
    }
    // The callback is invoked even if building the object threw, so the caller still gets a reply,
    // possibly with fields missing.
    callback.invoke(res);
  }
}
