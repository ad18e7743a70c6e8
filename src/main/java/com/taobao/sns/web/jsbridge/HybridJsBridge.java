/*
 * Adds the ETHybridModule JS plugin with two actions: sharing and setting the page title. Both act
 * only when the plugin's context is an ISWebViewActivity. Each one answers the JS callback with
 * success or error and returns a result to match.
 */
package com.taobao.sns.web.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.taobao.EtaoComponentManager;
import com.taobao.sns.activity.ISWebViewActivity;

import org.json.JSONObject;

/**
 * jsbridge 的一些实现
 */
public class HybridJsBridge extends WVApiPlugin
{
    public static void register() {
        // register must run before pages can call ETHybridModule.
        WVPluginManager.registerPlugin("ETHybridModule", HybridJsBridge.class);
    }
    
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // "share" and "doShare" are aliases for the same handler, and unknown actions return false
        // without touching the callback.
        if ("share".equals(action) || "doShare".equals(action)) {
            return doShare(callback, params);
        } else if ("setTitle".equals(action)) {
            return setTitle(callback, params);
        }
        return false;
    }
    
    public boolean doShare(WVCallBackContext callback, String params) {
        // Share needs non-empty params and an ISWebViewActivity context. If either is missing, or
        // JSON parsing throws, control falls through to the error callback at the end.
        if (!TextUtils.isEmpty(params)) {
            if (mContext instanceof ISWebViewActivity) {
                ISWebViewActivity activity = (ISWebViewActivity)mContext;
                try {
                    JSONObject paramsjson = new JSONObject(params);
                    boolean useOriginalUrl = paramsjson.optBoolean("useOriginalUrl", false);
                    // optString gives an empty string for a missing key, so an absent field is
                    // shared as empty text and not as null.
                    String title = paramsjson.optString("title");
                    String text = paramsjson.optString("text");
                    String url = paramsjson.optString("url");
                    String imgUrl = paramsjson.optString("image");
                    if (null != activity) {
                        // The image URL goes in the fifth argument, and the other unused slots are
                        // filled with empty strings.
                        EtaoComponentManager.getInstance().shareText(title, text, url, "", imgUrl, "");
                        callback.success();
                        return true;
                    }
                } catch (Exception e) {
                    //pass
                }
            }
        }
        // This line is reached by every path that did not share.
        callback.error();
        return false;
    }
    
    /**
     * 动态设置webview的title
     * jsapi的调用方式如下：
     * WindVane.call("ETHybridModule","setTitle", {
     * text: '页面标题标题标题标题标题标题标题'
     * });
     */
    public boolean setTitle(WVCallBackContext callback, String params) {
        // A parse exception is the only case that returns an error.
        try {
            if (!TextUtils.isEmpty(params)) {
                // If the context is not an ISWebViewActivity, the title is left unchanged but
                // success is still reported.
                if (mContext instanceof ISWebViewActivity) {
                    ISWebViewActivity activity = (ISWebViewActivity)mContext;
                    JSONObject paramsjson = new JSONObject(params);
                    String title = paramsjson.optString("text");
                    // An empty or missing "text" keeps the current header title.
                    if (!TextUtils.isEmpty(title)) {
                        activity.setHeaderTitle(title);
                    }
                }
            }
            callback.success();
            return true;
        } catch (Exception e) {
            //pass
        }
        callback.error();
        return false;
    }
}
