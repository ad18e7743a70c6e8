/*
 * Answers JavaScript bridge calls from a WindVane web view for an interactive layer. execute sends
 * each action name to a handler. The handler reads JSON params or the component the page
 * registered under "GardeLix_JSObject", then answers through the callback, changes the enclosing
 * penetrate layout, tears the layer down, or forwards tracking and alarm data to TLiveAdapter.
 * Most handlers return false when required params or the callback are missing, and true once they
 * have acted, even when the page receives an error reply. The plugin's mWebView is the state most
 * handlers read.
 */
package com.taobao.gardelix.interactive.component.h5;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.gardelix.interactive.component.DWComponent;
import com.taobao.gardelix.interactive.utils.DWViewUtil;
import com.taobao.gardelix.interactive.view.DWPenetrateFrameLayout;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.weex.WXEnvironment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TBDWInteractiveApiPlugin extends WVApiPlugin {
    private static final String TAG = TBDWInteractiveApiPlugin.class.getSimpleName();

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // When WXEnvironment.isSupport() is false and a callback exists, every action is refused
        // with errCode "100". With a null callback this check is skipped and the action still
        // runs.
        if (!WXEnvironment.isSupport() && callback != null) {
            WVResult result = new WVResult();
            result.addData("errCode", "100");
            callback.error(result);
            return false;
        }
        if ("closeWebViewLayer".equals(action)) {
            return closeWebViewLayer();
        } else if ("getConfig".equals(action)) {
            return getConfig(callback);
        } else if ("getJsData".equals(action)) {
            return getJsData(callback);
        } else if ("setPenetrateAlpha".equals(action)) {
            return setPenetrateAlpha(params);
        } else if ("getUTParams".equals(action)) {
            return getUTParams(callback);
        } else if ("utExpose".equals(action)) {
            return utExpose(params);
        } else if ("commitAlarm".equals(action)) {
            return commitAlarm(params);
        }
        // Unknown action names return false without calling back.
        return false;
    }

    /**
     * Expects params such as {"page":"P","args":{"k":1}}. Each arg value becomes a string through
     * optString, so args is {k="1"}. A parse failure is swallowed, which leaves page null and
     * returns false, while a page with no args still tracks with an empty map.
     */
    public boolean utExpose(String params) {
        if (TextUtils.isEmpty(params)) {
            return false;
        }
        String page = null;
        Map<String, String> args = new HashMap<>();
        try {
            JSONObject json = new JSONObject(params);
            page = json.optString("page");
            JSONObject tempjson = json.optJSONObject("args");
            if (tempjson != null) {
                Iterator<String> iterator = tempjson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    args.put(key, tempjson.optString(key));
                }
            }
        } catch (Exception e) {}
        if (TextUtils.isEmpty(page)) {
            return false;
        }
        TLiveAdapter.getInstance().getUTAdapter().track4Show(page, null, args);
        return true;
    }

    /**
     * Scales a 0..1 alpha to 0..255 by truncation, for example 0.5 gives (int)127.5 = 127, and
     * passes it to the parent DWPenetrateFrameLayout. Bad JSON or a non-numeric alpha is ignored
     * and true is still returned. If the web view is not inside that layout, nothing changes.
     */
    public boolean setPenetrateAlpha(String params) {
        if (TextUtils.isEmpty(params)) {
            return false;
        }
        View v = (View)mWebView;
        if (v.getParent() != null && v.getParent() instanceof DWPenetrateFrameLayout) {
            DWPenetrateFrameLayout layout = (DWPenetrateFrameLayout)v.getParent();
            try {
                JSONObject object = new JSONObject(params);
                String alphaStr = object.optString("alpha");
                layout.setPenetrateAlpha((int)(Float.parseFloat(alphaStr) * 255));
            } catch (Exception e) {
            }
        }
        return true;
    }

    public boolean getJsData(WVCallBackContext callback) {
        if (callback == null) {
            return false;
        }
        // Anything other than a registered DWComponent gets the same "empty data" error as a null
        // or empty data object.
        Object object = mWebView.getJsObject("GardeLix_JSObject");
        if (object != null && object instanceof DWComponent) {
            DWComponent component = (DWComponent) object;
            JSONObject jsonObject = component.getData();
            if (jsonObject != null && jsonObject.length() > 0) {
                WVResult result = new WVResult();
                result.addData("jsData", component.getData());
                callback.success(result);
            } else {
                callback.error("empty data");
            }
        } else {
            callback.error("empty data");
        }
        return true;
    }

    /**
     * Sends a fixed sdkVersion plus the DWViewUtil portrait width and height divided by display
     * density and truncated, for example 1080 at density 3.0 gives "360". Without a web view only
     * sdkVersion is sent.
     */
    public boolean getConfig(WVCallBackContext callback) {
        if (callback == null) {
            return false;
        }
        WVResult result = new WVResult();
        result.addData("sdkVersion", "4.1.0");
        if(mWebView != null){
            float density = mWebView.getContext().getResources().getDisplayMetrics().density;
            result.addData("width", Integer.toString((int)(DWViewUtil.getPortraitScreenWidth(mWebView.getContext())/density)));
            result.addData("height", Integer.toString((int)(DWViewUtil.getPortraitScreenHeight(mWebView.getContext())/density)));
        }
        callback.success(result);
        return true;
    }

    public boolean getUTParams(WVCallBackContext callback) {
        if (callback == null) {
            return false;
        }
        // Copies each key of the component's UT params into the result as a string. A null UT
        // object still yields an empty success reply, sent only when a DWComponent is registered.
        Object object = mWebView.getJsObject("GardeLix_JSObject");
        if (object != null && object instanceof DWComponent) {
            DWComponent component = (DWComponent) object;
            WVResult result = new WVResult();
            JSONObject ut = component.getUTParams();
            if (ut != null) {
                Iterator<String> it = ut.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    result.addData(key, ut.optString(key));
                }
            }
            callback.success(result);
        }
        return true;
    }

    /**
     * A registered DWH5Component tears itself down through destroy. Otherwise, if the web view is
     * attached, an enclosing DWPenetrateFrameLayout is destroyed and then removed from its own
     * parent, and coreDestroy runs on the web view last. A detached web view is left as is.
     */
    private boolean closeWebViewLayer() {
        if (mWebView == null) {
            return false;
        }
        Object object = mWebView.getJsObject("GardeLix_JSObject");
        if (object instanceof DWH5Component) {
            ((DWH5Component) object).destroy();
        } else {
            if (mWebView instanceof WVUCWebView && ((WVUCWebView) mWebView).getParent() != null) {
                ViewGroup parent = (ViewGroup) ((WVUCWebView) mWebView).getParent();
                if (parent instanceof DWPenetrateFrameLayout) {
                    ((DWPenetrateFrameLayout) parent).destroy();
                    ViewGroup pp = (ViewGroup)parent.getParent();
                    if (pp != null) {
                        pp.removeView(parent);
                    }
                }
                ((WVUCWebView) mWebView).coreDestroy();
            }
        }
        return true;
    }

    /**
     * Reads params such as {"success":"true","module":"m","monitorPoint":"p","arg":"a"}, where the
     * key is "arg", not "args". Boolean.parseBoolean accepts only "true" in any case, so a missing
     * or other value commits a failure with errMsg. Missing fields become empty strings through
     * optString.
     */
    public boolean commitAlarm(String params) {
        if (TextUtils.isEmpty(params)) {
            return false;
        }
        JSONObject object;
        try {
            object = new JSONObject(params);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
        boolean success = false;
        String success_str = object.optString("success");
        if (success_str != null) {
            success = Boolean.parseBoolean(success_str);
        }
        String module = object.optString("module");
        String monitorPoint = object.optString("monitorPoint");
        String errMsg = object.optString("errMsg");
        String errCode = object.optString("errCode");
        String args = object.optString("arg");
        if (success) {
            TLiveAdapter.getInstance().getAppMonitor().commitSuccess(module, monitorPoint, args);
        } else {
            TLiveAdapter.getInstance().getAppMonitor().commitFail(module, monitorPoint, args, errMsg);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
