/*
 * ResourceInteractor that relays scene, resource and status calls to the OifaceManager singleton.
 * On the way out it turns model objects into JSON text, and on the way back it turns JSON text
 * into a SystemStatus. Construction calls getVersion once and records in a system property whether
 * it returned text. Status queries are asynchronous: the result reaches the given callback through
 * a CallBack, not as a return value. Each method defers to ipc$dispatch when the static $ipChange
 * hook is set.
 */
package com.taobao.android.hresource.interactors;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.oppo.oiface.CallBack;
import com.oppo.oiface.OifaceManager;
import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;
import com.taobao.android.hresource.model.SystemStatus;

import java.io.UnsupportedEncodingException;

public class OppoResourceInteractor implements ResourceInteractor {

  public static transient volatile IpChange $ipChange;

  private static final boolean DEBUG = false;

  private static final String TAG = "OppoResource";

  private static final String BIZ_ID = "oppoCPUResource";

  public OppoResourceInteractor() {
    // Stores "true" when getVersion returns non-empty text and "false" for null or "". For
    // example, a null version stores "false" under the BIZ_ID key.
    System.setProperty(BIZ_ID, "" + !TextUtils.isEmpty(getVersion()));
  }

  @Override
  public void querySystemStatus(final SystemStatusCallback callback) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("querySystemStatus.(Lcom/taobao/android/hresource/callback/SystemStatusCallback;)V",new Object[]{this,callback});
    }else {
      Log.d(TAG, "querySystemStatus");
      OifaceManager.getInstance().systemStatus(new CallBack() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void systemCallBack(String jsonStr) {
          IpChange ipChange = $ipChange;
          if (ipChange != null) {
            ipChange.ipc$dispatch("systemCallBack.(Ljava/lang/String;)V",new Object[]{this,jsonStr});
          }else {
            Log.d(TAG, "querySystemStatus.systemCallback: " + jsonStr);
            // Fields missing from jsonStr keep their Java defaults, so an absent cpuLevel stays 0.
            SystemStatus status = JSON.parseObject(jsonStr, SystemStatus.class);
            // The callback is first used here, when the reply arrives, so a null callback fails at
            // this point rather than at the query call.
            callback.onReportStatus(status);
          }
        }
      });
    }
  }

  @Override
  public void updateSceneStatus(SceneStatus status) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("updateSceneStatus.(Lcom/taobao/android/hresource/model/SceneStatus;)V",new Object[]{this,status});
    }else {
      Log.d(TAG, "updateSceneStatus");
      // Makes the same OifaceManager call as submit, but with JSON built from the model instead of
      // text supplied by the caller.
      OifaceManager.getInstance().updateGameInfo(JSON.toJSONString(status));
    }
  }

  @Override
  public boolean applyResource(ResourceInfo info) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return(Boolean)ipChange.ipc$dispatch("applyResource.(Lcom/taobao/android/hresource/model/ResourceInfo;)Z",new Object[]{this,info});
    }else {
      Log.d(TAG, "applyResource");
      boolean ret = OifaceManager.getInstance().applyHardwareResource(JSON.toJSONString(info));
      return ret;
    }
  }

  @Override
  public String getVersion() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return(String)ipChange.ipc$dispatch("getVersion.()Ljava/lang/String;",new Object[]{this});
    }else {
      Log.d(TAG, "getVersion");
      String version = OifaceManager.getInstance().getOifaceversion();
      return version;
    }
  }

  @Override
  public void submit(String gameJson) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("submit.(Ljava/lang/String;)V",new Object[]{this,gameJson});
    }else {
      try {
        // Encodes the text to UTF-8 bytes and decodes it back. If the charset lookup throws, the
        // original string is passed on unchanged.
        gameJson = new String(gameJson.getBytes("UTF8"), "UTF8");
      } catch (UnsupportedEncodingException ignored) {}
      OifaceManager.getInstance().updateGameInfo(gameJson);
    }
  }
}
