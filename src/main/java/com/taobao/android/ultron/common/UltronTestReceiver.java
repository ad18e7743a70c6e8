/*
 * Installs a request interceptor in the anetwork InterceptorManager. The interceptor either adds a
 * header to requests whose URL path contains a given API string, or adds three grey-environment
 * parameters to every request. A broadcast reaches onReceive, which acts only in a debuggable app
 * and installs a header interceptor that removes itself after its first match. processSwitch,
 * called with the settings URI, installs header or grey interceptors that stay until closed. The
 * static mUltronInterceptor is shared by every path, and each install first removes the
 * interceptor it refers to.
 */
package com.taobao.android.ultron.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import anet.channel.request.Request;

import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.utils.DebugUtils;

import java.util.concurrent.Future;

import mtopsdk.common.util.StringUtils;

/**
 * ultron测试消息接收器
 */
public class UltronTestReceiver extends BroadcastReceiver {
    public static transient volatile IpChange $ipChange;
    /**
     * Presence of this query parameter routes the URI into processSwitch; its value is never read.
     */
    public static final String KET_MTOP_INTERCEPT = "mtopIntercept";
    private static final String TAG = "UltronTestReceiver";
    /**
     * Latest interceptor installed by either builder. It is null until the first install and is
     * not cleared when the interceptor is removed.
     */
    public static Interceptor mUltronInterceptor;

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
        } else if (!DebugUtils.isDebuggable(context)) {
        } else {
            UnifyLog.e(TAG, "onReceive UltronTestReceiver");
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                UnifyLog.e(TAG, "extra is null");
                return;
            }
            String api = bundle.getString("api");
            String headerKey = bundle.getString("headerKey");
            String headerValue = bundle.getString("headerValue");
            // All three extras must be non-empty. The checks short-circuit, so only the first
            // missing one is logged. The installed interceptor is one-shot (true).
            if (!isEmpty(api, "api") && !isEmpty(headerKey, "headerKey") && !isEmpty(headerValue, "headerValue")) {
                addNetworkInterceptor(api, headerKey, headerValue, true);
            }
        }
    }

    /**
     * Returns true for null or "", and logs the given tag so the log names the missing parameter.
     */
    private static boolean isEmpty(String value, String tag) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isEmpty.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{value, tag})).booleanValue();
        } else if (!TextUtils.isEmpty(value)) {
            return false;
        } else {
            UnifyLog.e(TAG, tag + " is empty");
            return true;
        }
    }

    /**
     * Replaces the previous interceptor before registering the new one. removeInterceptor is true
     * from the broadcast path, making it one-shot, and false from the URI path, making it
     * persistent.
     */
    private static void addNetworkInterceptor(final String api, final String headerKey, final String headerValue, final boolean removeInterceptor) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mUltronInterceptor != null) {
                InterceptorManager.removeInterceptor(mUltronInterceptor);
            }
            mUltronInterceptor = new Interceptor() {
                public static transient volatile IpChange $ipChange;

                @Override
                public Future intercept(Interceptor.Chain chain) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (Future) ipChange.ipc$dispatch("intercept.(Lanetwork/channel/interceptor/Interceptor$Chain;)Ljava/util/concurrent/Future;", new Object[]{this, chain});
                    }
                    Request request = chain.request();
                    Callback callback = chain.callback();
                    // Plain substring match on the path, e.g. api "order.build" matches
                    // "/gw/order.build/1.0/". Non-matching requests pass through unchanged and do
                    // not trigger removal.
                    if (request.getHttpUrl().path().contains(api)) {
                        request = chain.request().newBuilder().addHeader(headerKey, headerValue).build();
                        UnifyLog.e(UltronTestReceiver.TAG, "finish add header");
                        if (removeInterceptor) {
                            // Removes this instance by reference; mUltronInterceptor still points
                            // at it afterwards.
                            InterceptorManager.removeInterceptor(this);
                            UnifyLog.e(UltronTestReceiver.TAG, "remove Interceptor");
                        }
                    }
                    return chain.proceed(request, callback);
                }
            };
            InterceptorManager.addInterceptor(mUltronInterceptor);
            UnifyLog.e(TAG, "add Interceptor");
            return;
        }
        ipChange.ipc$dispatch("addNetworkInterceptor.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)V", new Object[]{api, headerKey, headerValue, new Boolean(removeInterceptor)});
    }

    /**
     * The grey interceptor applies to every request regardless of path. The shown caller passes
     * only non-empty values, but each value is still checked before its parameter is added.
     */
    private static void addNetworkInterceptorForGrey(final String passtoken, final String tbEagleeyexGray, final String tbEagleeyexT, final boolean removeInterceptor) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mUltronInterceptor != null) {
                InterceptorManager.removeInterceptor(mUltronInterceptor);
            }
            mUltronInterceptor = new Interceptor() {
                public static transient volatile IpChange $ipChange;

                @Override
                public Future intercept(Interceptor.Chain chain) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (Future) ipChange.ipc$dispatch("intercept.(Lanetwork/channel/interceptor/Interceptor$Chain;)Ljava/util/concurrent/Future;", new Object[]{this, chain});
                    }
                    Request request = chain.request();
                    Callback callback = chain.callback();
                    Request.Builder requestBuilder = request.newBuilder();
                    if (!StringUtils.isEmpty(passtoken)) {
                        requestBuilder.addParam("passtoken", passtoken);
                    }
                    if (!StringUtils.isEmpty(tbEagleeyexGray)) {
                        requestBuilder.addParam("tb_eagleeyex_gray", tbEagleeyexGray);
                    }
                    if (!StringUtils.isEmpty(tbEagleeyexT)) {
                        requestBuilder.addParam("tb_eagleeyex_t", tbEagleeyexT);
                    }
                    UnifyLog.e(UltronTestReceiver.TAG, "finish add grey");
                    // Removes whatever mUltronInterceptor refers to at the time of the request,
                    // rather than this instance.
                    if (removeInterceptor) {
                        InterceptorManager.removeInterceptor(UltronTestReceiver.mUltronInterceptor);
                        UnifyLog.e(UltronTestReceiver.TAG, "remove Interceptor");
                    }
                    return chain.proceed(requestBuilder.build(), callback);
                }
            };
            InterceptorManager.addInterceptor(mUltronInterceptor);
            UnifyLog.e(TAG, "add Interceptor");
            return;
        }
        ipChange.ipc$dispatch("addNetworkInterceptorForGrey.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)V", new Object[]{passtoken, tbEagleeyexGray, tbEagleeyexT, new Boolean(removeInterceptor)});
    }

    /**
     * Returns null, so the activity adds no row, when context or uri is null or mtopIntercept is
     * absent. The flag tests use "true".contains(value). An absent parameter becomes "null", which
     * is not a substring, so it counts as false. Any substring of "true", such as "tr" or an empty
     * value, counts as true. isOpen off closes the interceptor, and isHeader is checked before
     * isGrey.
     */
    public static String processSwitch(Context context, Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("processSwitch.(Landroid/content/Context;Landroid/net/Uri;)Ljava/lang/String;", new Object[]{context, uri});
        } else if (context == null || uri == null) {
            return null;
        } else {
            if (uri.getQueryParameter(KET_MTOP_INTERCEPT) == null) {
                return null;
            }
            if (!Boolean.TRUE.toString().contains(String.valueOf(uri.getQueryParameter("isOpen")))) {
                // Only unregisters the interceptor; the field keeps its reference. The closed
                // message is returned even if nothing was installed.
                Interceptor interceptor = mUltronInterceptor;
                if (interceptor != null) {
                    InterceptorManager.removeInterceptor(interceptor);
                }
                return "mtop拦截已关闭";
            } else if (Boolean.TRUE.toString().contains(String.valueOf(uri.getQueryParameter("isHeader")))) {
                String api = uri.getQueryParameter("api");
                String key = uri.getQueryParameter("headerKey");
                String value = uri.getQueryParameter("headerValue");
                // Checks short-circuit, so only the first empty parameter is logged.
                if (isEmpty(api, "api") || isEmpty(key, "headerKey") || isEmpty(value, "headerValue")) {
                    return "mtop拦截 参数不正确";
                }
                addNetworkInterceptor(api, key, value, false);
                return "mtop拦截已添加header, \napi: " + api + "\n,headerKey: " + key + "\n,headerValue: " + value;
            } else if (Boolean.TRUE.toString().contains(String.valueOf(uri.getQueryParameter("isGrey")))) {
                String passtoken = uri.getQueryParameter("passtoken");
                String tbEagleeyexGray = uri.getQueryParameter("tb_eagleeyex_gray");
                String tbEagleeyexT = uri.getQueryParameter("tb_eagleeyex_t");
                if (isEmpty(passtoken, "passtoken") || isEmpty(tbEagleeyexGray, "tbEagleeyexGray") || isEmpty(tbEagleeyexT, "tbEagleeyexT")) {
                    return "灰度拦截 参数不正确";
                }
                addNetworkInterceptorForGrey(passtoken, tbEagleeyexGray, tbEagleeyexT, false);
                return "mtop拦截已添加grey环境, \npasstoken: " + passtoken + "\n,tbEagleeyexGray: " + tbEagleeyexGray + "\n,tbEagleeyexT: " + tbEagleeyexT;
            } else {
                return "无有效参数";
            }
        }
    }

    /**
     * Handles no keys: every call throws InstantReloadException carrying the key and its hash,
     * rethrown unchecked by rethrow$.
     */
    public static Object ipc$super(UltronTestReceiver receiver, String methodKey, Object... args) {
        try {
            methodKey.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/android/ultron/common/UltronTestReceiver"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The generic cast lets any Throwable, checked or not, be thrown without declaring it; the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
