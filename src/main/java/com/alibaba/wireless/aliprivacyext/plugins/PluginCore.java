/*
 * Connects plugin calls to the AliPrivacy permission API. Each public entry point parses a JSON
 * parameter string and asks the AliPrivacy singleton for a status, a permission dialog or the
 * settings page. It then answers through an IPluginCallback with a map. Replies are built by
 * callbackOnSuccess or callbackOnError, which add a "message" text and a "ret" code taken from the
 * three codes given to the constructor. Depending on the listener's outcome, openAuthSettings can
 * hand over to openSettings, whose own listener sends the final reply.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.aliprivacy.ApException;
import com.alibaba.wireless.aliprivacy.AuthRequestListener;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;
import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.alibaba.wireless.aliprivacyext.ApUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件的核心代码，每一次方法调用的回调通过[匿名内部类]来区分
 */

public class PluginCore {

    /**
     * Values for the "action" key of a success reply map.
     */
    public static final String ACTION_REQUEST_AUTH = "alert_auth";
    public static final String ACTION_OPEN_SETTINGS = "open_settings";

    /**
     * Readable texts sent under the "message" key; the callback helpers leave that key out when
     * the text is empty.
     */
    public static final String TIPS_SUCCESS = "调用成功";
    public static final String TIPS_FAILED = "调用失败";
    public static final String TIPS_NOT_SUPPORT = "不支持的类型";
    public static final String TIPS_PARAM_ERR = "参数异常";


    /**
     * Caller-chosen codes written under the "ret" key: retSuccess for success, retParamErr for bad
     * JSON, unsupported types and settings failures, and retFailed only when requestAuth cannot
     * show its dialog.
     */
    public final String retSuccess;
    public final String retParamErr;
    public final String retFailed;

    //不在此作默认，通过参数传递
    public PluginCore(String retSuccess, String retParamErr, String retFailed) {
        this.retSuccess = retSuccess;
        this.retParamErr = retParamErr;
        this.retFailed = retFailed;
    }

    /**
     * Tries the permission dialog for "type" first and may fall back to the settings page. With
     * "disableRequestAuth": true, the dialog is skipped and openSettings runs at once. A null or
     * non-JSON paramStr ends with retParamErr before any privacy call.
     */
    public void openAuthSettings(Context context, String paramStr, IPluginCallback callback) {
        JSONObject jp = string2Json(paramStr);
        if(jp == null){
            callbackOnError(callback, retParamErr, TIPS_PARAM_ERR, null);
            return;
        }
        final String type = jp.optString("type");
        boolean disableRequestAuth = jp.optBoolean("disableRequestAuth", false);
        if(disableRequestAuth){
            openSettings(context, callback, type);
            return;
        }
        try {
            AliPrivacy.getInstance().requestAuth(context, ApUtils.getAuthStatusByStringName(type), new AuthRequestListener() {
                @Override
                public void onResult(int status, AuthType authType, AuthStatus authStatus) {
                    // Only status 3 combined with a status other than FIRST_TIME_OR_NEVER_AGAIN
                    // ends without the settings page. That reply carries both the action and the
                    // type's code, e.g. {"action":"open_settings", type: code, "message":...,
                    // "ret": retSuccess}. Every other outcome goes to openSettings.
                    if(status == 3){
                        if(authStatus == AuthStatus.FIRST_TIME_OR_NEVER_AGAIN){
                            openSettings(context, callback, type);
                        }else{
                            Map<String,Object> datas = new HashMap<>(1);
                            datas.put("action", ACTION_OPEN_SETTINGS);
                            datas.put(type, ApUtils.getAuthStatusCodeByEnum(authStatus));
                            callbackOnSuccess(callback, retSuccess, "申请授权弹框成功", datas);
                        }
                    }else{
                        openSettings(context, callback, type);

                    }

                }
            });
        } catch (ApException e) {
            // An ApException from either the type lookup or requestAuth lands here and is reported
            // as an unsupported type.
            callbackOnError(callback, retParamErr, TIPS_NOT_SUPPORT, null);
        }
    }

    /**
     * Reads a "types" array and returns one status code per entry, keyed by the type string. For
     * example, types ["X","Y"] gives {"X": codeX, "Y": codeY, "message": TIPS_SUCCESS, "ret":
     * retSuccess}. A missing or empty array is a parameter error.
     */
    public void requestAuthStatus(Context context, String paramStr, IPluginCallback callback) {
        JSONObject jp = string2Json(paramStr);
        if(jp == null){
            callbackOnError(callback, retParamErr, TIPS_PARAM_ERR, null);
            return;
        }
        JSONArray jsonArray = jp.optJSONArray("types");
        if(jsonArray == null || jsonArray.length() <= 0){
            callbackOnError(callback, retParamErr, TIPS_PARAM_ERR, null);
            return;
        }
        try{
            Map<String,Object> map = new HashMap<>(2);
            for(int i = 0; i < jsonArray.length(); i++){
                String type = jsonArray.optString(i);
                AuthType authType = ApUtils.getAuthStatusByStringName(type);
                // Context must be an Activity here; otherwise the cast throws ClassCastException,
                // which the ApException catch does not handle. A duplicate type string just
                // rewrites the same key.
                AuthStatus authStatus = AliPrivacy.getInstance().getAuthStatus((Activity) context, authType);
                map.put(type, ApUtils.getAuthStatusCodeByEnum(authStatus));
            }
            // The reply is sent only after the whole loop. So one unsupported type makes the catch
            // report TIPS_NOT_SUPPORT, and the codes already gathered are discarded.
            callbackOnSuccess(callback, retSuccess, TIPS_SUCCESS, map);
        }catch (ApException e) {
            callbackOnError(callback, retParamErr, TIPS_NOT_SUPPORT, null);
        }

    }

    /**
     * Shows the permission dialog for a single "type". Unlike openAuthSettings, it never falls
     * back to settings: any listener status other than 3 is reported with retFailed.
     */
    public void requestAuth(Context context, String paramStr, IPluginCallback callback) {
        JSONObject jp = string2Json(paramStr);
        if(jp == null){
            callbackOnError(callback, retParamErr, TIPS_PARAM_ERR, null);
            return;
        }
        final String type = jp.optString("type");
        try{
            AliPrivacy.getInstance().requestAuth(context, ApUtils.getAuthStatusByStringName(type), new AuthRequestListener() {
                @Override
                public void onResult(int status, AuthType authType, AuthStatus authStatus) {
                    if(status == 3){
                        Map<String,Object> map = new HashMap<>(1);
                        map.put(type, ApUtils.getAuthStatusCodeByEnum(authStatus));
                        callbackOnSuccess(callback, retSuccess, TIPS_SUCCESS, map);
                    }else{
                        callbackOnError(callback, retFailed, "无法弹出申请授权对话框", null);
                    }

                }
            });
        } catch (ApException e) {
            callbackOnError(callback, retParamErr, TIPS_NOT_SUPPORT, null);
        }
    }

    /**
     * Opens the settings page for the type. On success the reply holds only the action entry plus
     * message and ret; a reported open failure sends TIPS_FAILED.
     */
    public void openSettings(Context context, IPluginCallback callback, String type){
        try {
            AliPrivacy.getInstance().openAuthSettings(context, ApUtils.getAuthStatusByStringName(type), new OnOpenSettingListener() {
                @Override
                public void onOpenSuccess(Intent targetSettingIntent) {
                    Map<String, Object> datas = new HashMap<>(1);
                    datas.put("action", ACTION_OPEN_SETTINGS);
                    callbackOnSuccess(callback, retSuccess, TIPS_SUCCESS, datas);
                }

                @Override
                public void onOpenFailed(Exception e, Intent targetSettingIntent) {
                    callbackOnError(callback, retParamErr, TIPS_FAILED, null);
                }
            });
        } catch (ApException e) {
            // The exception's message becomes the reply text; if it is null or empty,
            // callbackOnError leaves "message" out.
            callbackOnError(callback, retParamErr, e.getMessage(), null);
        }
    }

    /**
     * Returns null for null input or text that is not a JSON object, and each caller treats null
     * as a parameter error.
     */
    private JSONObject string2Json(String json){
        if(json == null){
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds a fresh map with the caller data first, then "message" and "ret", so those two keys
     * overwrite any data entry with the same name. Empty info or ret values are omitted, and a
     * null callback means no reply is sent.
     */
    public void callbackOnSuccess(IPluginCallback callback, String ret, String info, Map<String, Object> datas){
        Map<String,Object> map = new HashMap<>(2);
        if(datas != null){
            map.putAll(datas);
        }
        if (!TextUtils.isEmpty(info)) {
            map.put("message", info);
        }
        if (!TextUtils.isEmpty(ret)) {
            map.put("ret", ret);
        }
        if(callback != null){
            callback.onSuccess(map);
        }
    }

    /**
     * Same map layout and key precedence as callbackOnSuccess, but delivered to onError.
     */
    public void callbackOnError(IPluginCallback callback, String ret, String info, Map<String, Object> datas){
        Map<String,Object> map = new HashMap<>(2);
        if(datas != null){
            map.putAll(datas);
        }
        if (!TextUtils.isEmpty(info)) {
            map.put("message", info);
        }
        if (!TextUtils.isEmpty(ret)) {
            map.put("ret", ret);
        }
        if(callback != null){
            callback.onError(map);
        }
    }
}
