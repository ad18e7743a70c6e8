/*
 * Turns call URLs into CallRequest objects and hands them to CallManager's shared instance.
 * callFromUrl builds the request from separate query parameters of an "openapi:" URL.
 * compatCallFromUrl and checkCallFromUri instead read a whole request serialized as JSON in the
 * "request" parameter. checkCallFromUri also matches a fixed http endpoint and tells the caller
 * whether it took the URI.
 */
package com.taobao.message.message_open_api.util;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.message_open_api.core.CallManager;
import com.taobao.message.message_open_api.core.CallRequest;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.EmptyObserver;

public class CallUtil {
    public static volatile transient /* synthetic */ IpChange $ipChange;
    private final static String TAG = "CallUtil";

    public static <T> void callFromUrl(Context context, String url, IObserver<T> observer) {
        IpChange ipChange = $ipChange;
        boolean isEcode = false;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("callFromUrl.(Landroid/content/Context;Ljava/lang/String;Lcom/taobao/message/message_open_api/core/IObserver;)V", new Object[]{context, url, observer});
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri != null && "openapi".equals(uri.getScheme())) {
            String api = uri.getHost() + uri.getPath();
            // Every backslash is removed from the JSON text before parsing. The parameter is read
            // twice, so the null check guards the replaceAll call.
            String data = uri.getQueryParameter("data") == null ? null : uri.getQueryParameter("data").replaceAll("\\\\", "");
            String identity = uri.getQueryParameter(CUtil.PARAM_IDENTITY);
            // An absent or empty timeout means 0. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException out of this method.
            int timeout = TextUtils.isEmpty(uri.getQueryParameter("timeout")) ? 0 : Integer.valueOf(uri.getQueryParameter("timeout"));
            // Boolean.valueOf is true only for "true" in any letter case, so needLogin=yes gives
            // false; needEcode below follows the same rule.
            boolean needLogin = TextUtils.isEmpty(uri.getQueryParameter("needLogin")) ? false : Boolean.valueOf(uri.getQueryParameter("needLogin"));
            if (!TextUtils.isEmpty(uri.getQueryParameter("needEcode"))) {
                isEcode = Boolean.valueOf(uri.getQueryParameter("needEcode"));
            }
            // When api is empty, no request is made and the observer is never called.
            if (!TextUtils.isEmpty(api)) {
                CallRequest request = new CallRequest();
                request.data = JSON.parseObject(data);
                request.identity = identity;
                request.api = api;
                request.timeout = timeout;
                request.needLogin = needLogin;
                request.needEcode = isEcode;
                CallManager.getInstance().call(context, request, observer);
            }
        } else {
            // A URL with another scheme is only logged; the observer is not called.
            MessageLog.e(TAG, "url is invalid !!!");
        }
    }

    public static boolean checkCallFromUri(Context context, Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("checkCallFromUri.(Landroid/content/Context;Landroid/net/Uri;)Z", new Object[]{context, uri})).booleanValue();
        }
        // Scheme, host and path must equal the fixed endpoint string exactly. Query parameters
        // take no part in this match.
        if (uri == null || !"http://im-host.example/n/im/openapi".equals(uri.getScheme() + "://" + uri.getHost() + uri.getPath())) {
            return false;
        }
        String api = uri.getQueryParameter("api");
        try {
            // A missing "request" parameter makes replaceAll throw NullPointerException, which is
            // caught below so the method returns false. A JSON parse failure also returns false.
            CallRequest request = JSON.parseObject(uri.getQueryParameter("request").replaceAll("\\\\", ""), CallRequest.class);
            if (request != null) {
                request.api = api;
                CallManager.getInstance().call(context, request, new EmptyObserver());
            }
            // true means the URI matched and parsed, even when the parsed request was null and no
            // call was made. Results go to an EmptyObserver.
            return true;
        } catch (Exception e) {
            MessageLog.e(TAG, e.toString());
            return false;
        }
    }

    public static <T> void compatCallFromUrl(Context context, String url, IObserver<T> observer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("compatCallFromUrl.(Landroid/content/Context;Ljava/lang/String;Lcom/taobao/message/message_open_api/core/IObserver;)V", new Object[]{context, url, observer});
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri != null && "openapi".equals(uri.getScheme())) {
            String api = uri.getHost() + uri.getPath();
            try {
                // The API name from host and path overrides any api field in the JSON. Any failure
                // is only logged, and the observer is not called then.
                CallRequest request = JSON.parseObject(uri.getQueryParameter("request").replaceAll("\\\\", ""), CallRequest.class);
                if (request != null) {
                    request.api = api;
                    CallManager.getInstance().call(context, request, observer);
                }
            } catch (Exception e) {
                MessageLog.e(TAG, e.toString());
            }
        } else {
            MessageLog.e(TAG, "url is invalid !!!");
        }
    }
}
