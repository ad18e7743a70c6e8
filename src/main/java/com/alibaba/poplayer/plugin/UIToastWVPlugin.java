/*
 * Exposes a single WindVane JS bridge action, toast, which shows an Android Toast using the
 * context of the container the plugin was built for. execute routes the action to jsToast and
 * reports success through the callback. params may be a JSON object with message and duration, or
 * plain text, which is toasted verbatim.
 */
package com.alibaba.poplayer.plugin;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.widget.Toast;

import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.view.PenetrateWebViewContainer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *  toast 插件
 *
 */
public class UIToastWVPlugin extends WVApiPlugin {

    private Context mContext;

    public UIToastWVPlugin(PenetrateWebViewContainer container) {
        super();
        mContext = container.getContext();
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {

        try {

            // Only this action is handled; any other returns false and leaves the callback
            // untouched.
            if ("toast".equals(action)) {
                boolean handled = jsToast(params);
                callback.success();
                return handled;
            }

            return false;
        } catch (Throwable throwable) {
            PopLayerLog.dealException("PopLayerWindVaneExtraPlugin.execute.error", throwable);
            return false;
        }
    }

    private boolean jsToast(String params) {
        try {
            JSONTokener jsonTokener = new JSONTokener(params);
            Object value = jsonTokener.nextValue();
            String head = params.trim();
            // JSONTokener reads unquoted text leniently as a String, so text that does not start
            // with a quote goes to the plain-text path; for example, hello is toasted as hello.
            if (value instanceof String && !head.startsWith("\"") && !head.startsWith("'")) {
                throw new JSONException(head);
            }
            JSONObject jsonParam = (JSONObject) value;
            String msg = jsonParam.optString("message", "");
            // duration goes straight to makeText, so 1 gives LENGTH_LONG and a missing value gives
            // LENGTH_SHORT.
            int duration = jsonParam.optInt("duration", Toast.LENGTH_SHORT);
            Toast.makeText(mContext,msg,duration).show();
        } catch (JSONException e) {
            /** params 不是 json 时直接 toast 原文 **/
            Toast.makeText(mContext,params,Toast.LENGTH_SHORT).show();
            return true;
        }
        return true;
    }

}
