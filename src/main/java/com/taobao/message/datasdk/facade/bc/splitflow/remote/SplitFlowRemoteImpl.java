/*
 * Builds GET requests to a redirect endpoint that carry a source id and a target id, and hands the
 * reply to a callback adapter. Both request methods put the UTF-8 encoded ids into the query and
 * tack on extras that have a non-empty value. They log the URL in debug builds and send it
 * asynchronously over the shared HTTP channel. Exceptions while building or sending are reported
 * straight to the caller's callback.
 */
package com.taobao.message.datasdk.facade.bc.splitflow.remote;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.net.HttpChannel;
import com.taobao.message.datasdk.ext.wx.utils.BizUrl;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.kit.util.MessageLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 *远程灰度重定向接口
 */
public class SplitFlowRemoteImpl {
    private static final String TAG = "SplitFlowRemoteImpl";

    /**
     * When the guard fails the method returns without any callback, so a caller passing a null
     * callback or an empty aliName gets no signal.
     */
    public void asyncNewRedirectChildAccount(String aliName, String userId, Map<String, String> extras, IWxCallback callback) {

        if (TextUtils.isEmpty(aliName) || TextUtils.isEmpty(aliName) || callback == null) {
            return;
        }
        SplitFlowNewCallback callback1 = new SplitFlowNewCallback(callback);
        StringBuilder sb = new StringBuilder();
        try {
            // A null userId makes URLEncoder.encode throw, and the catch below turns that into
            // error code 0 with the exception message.
            sb.append(BizUrl.splitFlowUrlV2).append("charset=utf-8&fromId=").append(URLEncoder.encode(aliName, "UTF-8")).append("&toId=").append(URLEncoder.encode(userId, "UTF-8"));
            if (extras != null) {//添加额外参数
                // appendParams returns a rebuilt string, so the builder is replaced rather than
                // appended to.
                sb = new StringBuilder(appendParams(sb.toString(), extras));
            }
            if (SysUtil.isDebug()) {
                MessageLog.e(TAG, "asyncRedirectChildAccountNew url=" + sb.toString());
            }
            HttpChannel.getInstance().asyncGetRequest(sb.toString(), null, callback1);
        } catch (Exception e) {
            callback.onError(0, e.getMessage());
            MessageLog.e(TAG, "asyncNewRedirectChildAccount error:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 异步请求重定向子账号
     *
     * @param aliName   原来的ID
     * @param userId    目标ID
     * @param extras    额外的参数
     * @param callback  结果回调
     */
    public void asyncRedirectChildAccountForLongUserId(String aliName, String userId, Map<String, String> extras, IWxCallback callback) {
        // Passing false makes SplitFlowCallback return the parsed id without shortening it.
        asyncRedirectChildAccountImpl(aliName, userId, extras, false, callback);
    }

    /**
     * 内部的实现函数
     *
     * @param aliName 原来的ID
     * @param userId  目标ID
     */
    private void asyncRedirectChildAccountImpl(String aliName, String userId, Map<String, String> extras, boolean shortNameRedirect, IWxCallback callback) {
        if (TextUtils.isEmpty(aliName) || TextUtils.isEmpty(aliName) || callback == null) {
            return;
        }
        SplitFlowCallback callback1 = new SplitFlowCallback(callback, shortNameRedirect);
        StringBuilder sb = new StringBuilder();
        try {
            // The base URL already contains a '?', so appendParams adds none and each extra starts
            // with '&'. For example, extras {scene=a b} give ...&toId=x&scene=a+b.
            sb.append("https://redirect.example/getRealCid.aw?")
                    .append("charset=utf-8&fromId=").
                    append(URLEncoder.encode(aliName, "UTF-8"))
                    .append("&toId=")
                    .append(URLEncoder.encode(userId, "UTF-8"));

            if (extras != null) {//额外参数
                sb = new StringBuilder(appendParams(sb.toString(), extras));
            }
            if (SysUtil.isDebug()) {
                WxLog.d(TAG, "asyncRedirectChildAccount url=" + sb.toString());
            }
            HttpChannel.getInstance().asyncGetRequest(sb.toString(), null, callback1);
        } catch (Exception e) {
            // Unlike the V2 path, the exception message is dropped here and nothing is logged.
            callback.onError(0, "");
        }
    }

    /**
     * Appends each extra as &key=value, encoding only the value. A '?' is added first only when
     * the URL has none, in which case the first pair reads ?&key=value.
     */
    private static String appendParams(String urlSrc, Map<String, String> extras) {
        StringBuilder sb = new StringBuilder(urlSrc);
        int startIndex = 0;
        if (sb.length() > startIndex && extras != null && sb.toString().indexOf("?") == -1) {
            sb.append("?");
        }
        if (extras != null && !extras.isEmpty()) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                // Entries with a null or empty value are left out entirely.
                if (!TextUtils.isEmpty(entry.getValue())) {
                    try {
                        sb.append("&");
                        sb.append(entry.getKey());
                        sb.append("=");
                        sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }
}
