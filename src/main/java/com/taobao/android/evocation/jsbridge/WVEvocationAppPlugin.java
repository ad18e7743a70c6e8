package com.taobao.android.evocation.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.evocation.AppLink;

/**
 * app契约，对外提供WindVane插件
 */
public class WVEvocationAppPlugin extends WVApiPlugin {

    public static final String ACTION_NAV = "execute";

    private static final String KEY_URL = "url";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_ERROR_MSG = "errorMsg";

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {

        // One result object serves every branch, and each reply goes through callback.success, so
        // failure shows as success=false rather than through the bridge's error channel.
        final WVResult result = new WVResult();
        // Action names other than "execute" (ignoring case) return false, telling WindVane the
        // call was not handled.
        if (ACTION_NAV.equalsIgnoreCase(action)) {
            if (TextUtils.isEmpty(params)) {
                result.addData(KEY_SUCCESS, false);
                result.addData(KEY_ERROR_MSG, "params is empty");
                callback.success(result);
                return false;
            }

            try {
                JSONObject jsonParams = JSON.parseObject(params);
                String url = jsonParams.getString(KEY_URL);
                // toUri calls back only for a non-empty, hierarchical url; otherwise no reply is
                // sent, though true is still returned.
                AppLink.toUri(mContext, url, new AppLink.Callback() {
                    @Override
                    public void onSuccess() {
                        result.addData(KEY_SUCCESS, true);
                        callback.success(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        result.addData(KEY_SUCCESS, false);
                        result.addData(KEY_ERROR_MSG, msg);
                        callback.success(result);
                    }
                });
            } catch (Exception e) {
                result.addData(KEY_SUCCESS, false);
                result.addData(KEY_ERROR_MSG, e.getMessage());
                callback.success(result);
            }

            return true;
        }
        return false;
    }

}
