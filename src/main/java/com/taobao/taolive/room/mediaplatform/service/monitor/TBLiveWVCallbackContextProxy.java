/*
 * Wraps a WindVane callback context so that each bridge reply to the page also runs a tracking
 * step tied to the called action and its raw parameters. Success and error each come in three
 * forms: no data, a ready WVResult, or a JSON string parsed into a WVResult. A null context makes
 * every reply method do nothing, tracking included. The two tracking helpers build the same map
 * from the web view's UT parameters plus apiName and apiParams, and the error helper also receives
 * a message.
 */
package com.taobao.taolive.room.mediaplatform.service.monitor;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.taobao.taolive.room.mediaplatform.container.h5.TBLiveWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TBLiveWVCallbackContextProxy {
    private WVCallBackContext mContext;
    private String mAction;
    private String mParams;


    /**
     * Action and params are kept only to fill apiName and apiParams during tracking. The context
     * may be null.
     */
    public TBLiveWVCallbackContextProxy(String action, String params, WVCallBackContext context) {
        mContext = context;
        mAction = action;
        mParams = params;
    }


    private void trackAPISuccess() {
        Map<String, String> params = new HashMap<String, String>();
        if (mContext != null) {
            IWVWebView view = mContext.getWebview();
            // UT parameters are copied only when the page is hosted in a TBLiveWebView and the map
            // is non-empty. Otherwise the map holds just the two api entries.
            if (view != null && view instanceof TBLiveWebView) {
                TBLiveWebView liveWebView = (TBLiveWebView)view;
                Map<String, String> utParams = liveWebView.getUTParmas();
                if (utParams != null && utParams.size() > 0) {
                    params.putAll(utParams);
                }
            }
        }
        params.put("apiName", mAction);
        params.put("apiParams", mParams);
    }


    private void trackAPIError(String msg) {
        Map<String, String> params = new HashMap<String, String>();
        if (mContext != null) {
            IWVWebView view = mContext.getWebview();
            if (view != null && view instanceof TBLiveWebView) {
                TBLiveWebView liveWebView = (TBLiveWebView)view;
                Map<String, String> utParams = liveWebView.getUTParmas();
                if (utParams != null && utParams.size() > 0) {
                    params.putAll(utParams);
                }
            }
        }
        params.put("apiName", mAction);
        params.put("apiParams", mParams);
    }


    public void success() {
        if (mContext != null) {
            mContext.success();
            trackAPISuccess();
        }
    }

    public void success(WVResult result) {
        if (mContext != null) {
            mContext.success(result);
            trackAPISuccess();
        }
    }

    /**
     * 执行jsCallBack回调
     *
     * @param successData 回调参数
     */
    public void success(String successData) {
        if (mContext != null) {
            // Non-empty data must be a JSON object string, for example "{\"ok\":1}" becomes the
            // result data. A JSON array or malformed text throws and falls back to a reply with no
            // data.
            if (!TextUtils.isEmpty(successData)) {
                WVResult result = new WVResult();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(successData);
                    result.setData(jsonObject);
                    mContext.success(result);
                } catch (JSONException e) {
                    // On a parse failure the page gets a callback without data; tracking below still runs.
                    e.printStackTrace();
                    mContext.success();
                }
            } else {
                mContext.success();
            }
            trackAPISuccess();
        }
    }

    public void error() {
        if (mContext != null) {
            mContext.error();
            trackAPIError(null);
        }
    }

    public void error(WVResult result) {
        if (mContext != null) {
            mContext.error(result);
            // A null result is still passed to the page but skips tracking, unlike the other error
            // forms.
            if (result != null) {
                trackAPIError(result.toString());
            }

        }
    }

    public void error(String data) {
        if (mContext != null) {
            if (!TextUtils.isEmpty(data)) {
                WVResult result = new WVResult();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    result.setData(jsonObject);
                    mContext.error(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mContext.error();
                }
            } else {
                mContext.error();
            }
            // Tracking gets the raw string even when it was empty or failed to parse.
            trackAPIError(data);
        }
    }


}
