/*
 * Exposes native features to Weex pages as a module: login, showing or hiding the hosting
 * component, toasts, screen config, tracking params, opening URLs or a web layer, and destroying
 * the component. Methods that answer asynchronously take a callback id and reply through
 * WXBridgeManager.callback with the current instance id. Several of them rely on mWXSDKInstance
 * being a DWWXSDKInstance so they can reach its DWComponent. Login and URL opening go through
 * adapters that may be absent, and then the call does nothing.
 */
package com.taobao.gardelix.interactive.component.weex;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.gardelix.interactive.TBDWInteractiveCenter;
import com.taobao.gardelix.interactive.adapter.IH5RenderAdapter;
import com.taobao.gardelix.interactive.component.DWComponent;
import com.taobao.gardelix.interactive.utils.DWViewUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaoLiveInstanceModule extends WXModule {

  /**
   * Runs off the UI thread and returns its result directly. It gives an empty string when no login
   * adapter is set or building the JSON fails, otherwise something like
   * {"isLogin":"true","info":{...}}, with isLogin as a string.
   */
  @JSMethod(uiThread = false)
  public String getUserLoginInfo() {
    String jsonInfo = "";
    ILoginAdapter loginAdapter = TLiveAdapter.getInstance().getLoginAdapter();
    if (loginAdapter != null) {
      try {
        JSONObject json = new JSONObject();
        json.put("isLogin", loginAdapter.checkSessionValid() ? "true" : "false");
        JSONObject info = new JSONObject();
        info.put("userId", loginAdapter.getUserId());
        info.put("nick", loginAdapter.getNick());
        json.put("info", info);
        jsonInfo = json.toString();
      } catch (Exception e) {
        Log.e("TaoLiveInstanceModule", "getUserLoginInfo " + e.getMessage());
      }
    }
    return jsonInfo;
  }

  @WXModuleAnno
  public void login(final String callback) {
    ILoginAdapter loginAdapter = TLiveAdapter.getInstance().getLoginAdapter();
    if (loginAdapter != null) {
      // The adapter's login takes an Activity, so when there is no instance or its context is not
      // an Activity, no login starts and the callback is never invoked.
      if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
        loginAdapter.login((Activity) mWXSDKInstance.getContext(), new ILoginAdapter.ILoginListener() {
          @Override
          public void onSuccess() {
            JSONObject jsonObject = new JSONObject();
            try {
              jsonObject.put("status", "success");
            } catch (JSONException e) {
              e.printStackTrace();
            }
            // Replies to the page's callback id with a JSON string; onFail does the same with
            // status failed.
            WXBridgeManager.getInstance().callback(
                mWXSDKInstance.getInstanceId(),
                callback,
                jsonObject.toString());
          }

          @Override
          public void onFail() {
            JSONObject jsonObject = new JSONObject();
            try {
              jsonObject.put("status", "failed");
            } catch (JSONException e) {
              e.printStackTrace();
            }
            WXBridgeManager.getInstance().callback(
                mWXSDKInstance.getInstanceId(),
                callback,
                jsonObject.toString());
          }
        });

      }
    }
  }

	@WXModuleAnno
	public void invisibale(){
    // The unchecked cast assumes the module runs inside a DWWXSDKInstance; any other instance type
    // throws ClassCastException.
    DWWXSDKInstance instance = (DWWXSDKInstance) mWXSDKInstance;
    instance.gone();
	}

	@WXModuleAnno
	public void visible(){
    DWWXSDKInstance instance = (DWWXSDKInstance) mWXSDKInstance;
    instance.visible();
	}

	@WXModuleAnno
	public void toast(String message){
    String text = "";
    int duration = 0;
    if(!TextUtils.isEmpty(message)){
      try{
        // The argument is URL-encoded JSON with message and duration keys. A decode or parse error
        // leaves text empty, so the else branch logs instead of showing a toast.
        message = URLDecoder.decode(message,"utf-8");
        JSONObject jsonObject = new JSONObject(message);
        text = jsonObject.optString("message");
        duration = jsonObject.optInt("duration");
      }catch (Exception e){
        Log.e("TaoLiveInstanceModule",e.getMessage());
      }
    }
    if(!TextUtils.isEmpty(text)){
      // Durations above 3 map to LENGTH_LONG, so 5 gives a long toast. A duration of 3, or a
      // missing one (optInt yields 0), gives a short toast.
      Toast toast = Toast.makeText(mWXSDKInstance.getContext(), text,
          duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }else{
      Log.e("TaoLiveInstanceModule","toast param parse is null");
    }
  }

  @WXModuleAnno
  public void getConfig(String callback) {
    Map<String, String> config = new HashMap<>();
    config.put("sdkVersion", "4.1.0");
    // Width and height are sent as decimal strings, so the page receives something like
    // {"sdkVersion":"4.1.0","width":"1080","height":"1920"}.
    config.put("width", Integer.toString(DWViewUtil.getPortraitScreenWidth(mWXSDKInstance.getContext())));
    config.put("height", Integer.toString(DWViewUtil.getPortraitScreenHeight(mWXSDKInstance.getContext())));
    WXBridgeManager.getInstance().callback(
        mWXSDKInstance.getInstanceId(),
        callback,
        JSON.toJSONString(config));
  }

  @WXModuleAnno
  public void getUTParams(String callback) {
    DWWXSDKInstance instance = (DWWXSDKInstance) mWXSDKInstance;
    DWComponent component = instance.getComponent();
    JSONObject utparams = null;
    if (component != null) {
      utparams = component.getUTParams();
    }
    // Answers with an empty string when the component or its UT params are null.
    WXBridgeManager.getInstance().callback(
        mWXSDKInstance.getInstanceId(),
        callback,
        utparams != null ? utparams.toString() : "");
  }

  @WXModuleAnno
  public void openUrlAction(String url) {
    if (!TextUtils.isEmpty(url)) {
      // An empty URL or a missing H5 render adapter makes this call a no-op.
      IH5RenderAdapter h5RenderAdapter = TBDWInteractiveCenter.getH5RenderAdapter();
      if (h5RenderAdapter != null) {
        h5RenderAdapter.openUrl(url);
      }
    }
  }

  @WXModuleAnno
  public void openWebViewLayer(String url) {
    // Only null is rejected here, unlike openUrlAction, so an empty URL still reaches the adapter.
    if (url == null) {
      return;
    }
    DWWXSDKInstance instance = null;
    if (mWXSDKInstance instanceof DWWXSDKInstance) {
      instance = (DWWXSDKInstance) mWXSDKInstance;
    }
    IH5RenderAdapter h5RenderAdapter = TBDWInteractiveCenter.getH5RenderAdapter();
    if (h5RenderAdapter != null) {
      // The component is passed only when the instance is a DWWXSDKInstance, and null otherwise.
      h5RenderAdapter.openWebViewLayer(
          mWXSDKInstance.getContext(),
          url,
          instance != null ? instance.getComponent() : null);
    }
  }

  @WXModuleAnno
  public void destroy(){
    DWWXSDKInstance instance = null;
    if (mWXSDKInstance instanceof DWWXSDKInstance) {
      instance = (DWWXSDKInstance) mWXSDKInstance;
    }
    // Only components that are DWWXComponent are destroyed; other components and other instance
    // types are left alone.
    if(instance != null && instance.getComponent() != null
        && (instance.getComponent() instanceof DWWXComponent)){
      ((DWWXComponent)instance.getComponent()).destroy();
    }
  }

}
