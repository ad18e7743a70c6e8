/*
 * Exposes two methods to mini-app JavaScript through the bridge. One commits an O2O exposure for a
 * given URL and namespace. The other derives an O2O click id from a URL. Each replies through the
 * invoke context: success with a JSON object, or failure with the exception message under msg.
 * Click id lookup reads the o2o and etype query parameters. When they are absent and the URL has
 * an eleme web or windvane scheme, it retries on the URL nested in the url query parameter.
 */
package com.taobao.alimama;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.O2OAdvertising;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

@Keep
public class TelnenorAdMiniappBridge extends JSBridge {

    public static transient volatile IpChange $ipChange;

    /**
     * 上报O2O的ifsExposure广告监测
     */
    @JSBridgeMethod
    public void commitO2OExpoEvent(JSONObject param, JSInvokeContext<JSONObject> context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("commitO2OExpoEvent.(Lcom/alibaba/fastjson/JSONObject;Lcom/taobao/windmill/module/base/JSInvokeContext;)V", new Object[]{this, param, context});
        } else {
            // A missing expo or namespace key gives null strings, which are passed on as they are.
            // A null param or any exception from building or committing the exposure is reported
            // as failure and is not thrown back to the bridge.
            try {
                String expoUrl = param.getString("expo");
                String o2oNs = param.getString("namespace");
                O2OAdvertising.instance().buildIfsExposure(expoUrl).withArgNamespace(o2oNs).commit();
                context.success(new JSONObject());
            } catch (Exception e) {
                JSONObject obj = new JSONObject();
                obj.put("msg", e.getMessage());
                context.failed(obj);
            }
        }
    }

    /**
     * 通过o2o监测参数, 获取o2oclickid
     */
    @JSBridgeMethod
    public void genO2OClickIdBy(JSONObject param, JSInvokeContext<JSONObject> context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genO2OClickIdBy.(Lcom/alibaba/fastjson/JSONObject;Lcom/taobao/windmill/module/base/JSInvokeContext;)V", new Object[]{this, param, context});
        } else {
            try {
                String url = param.getString("url");
                final Pair<String, String> identifying = getAdIdentifying(url);
                JSONObject o2oMap = new JSONObject();
                // Defaults to an empty string, so a URL without usable ad parameters still
                // succeeds with o2oclickid empty rather than failing.
                String o2oClickId = "";
                if (identifying != null) {
                    o2oClickId = O2OAdvertising.instance().handleAdClickForClickid(identifying.first, identifying.second);
                }
                o2oMap.put("o2oclickid", o2oClickId);
                context.success(o2oMap);
            } catch (Exception e) {
                JSONObject obj = new JSONObject();
                obj.put("msg", e.getMessage());
                context.failed(obj);
            }
        }
    }

    @Nullable
    private Pair<String, String> getAdIdentifying(String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Pair<String, String>) change.ipc$dispatch("getAdIdentifying.(Ljava/lang/String;)Landroid/util/Pair;", new Object[]{this, url});
        }

        final Pair<String, String> pair = getAdIdentifyingInner(url);
        if (pair == null && isWebScheme(url)) {
            return getAdIdentifyingInner(Uri.parse(url).getQueryParameter("url"));
        }
        return pair;
    }

    @Nullable
    private Pair<String, String> getAdIdentifyingInner(String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Pair<String, String>) change.ipc$dispatch("getAdIdentifyingInner.(Ljava/lang/String;)Landroid/util/Pair;", new Object[]{this, url});
        }

        // Both parameters must be non-empty. Errors from parsing or querying, such as a null url
        // or a non-hierarchical URI, are swallowed and give null.
        try {
            final Uri uri = Uri.parse(url);
            final String o2o = uri.getQueryParameter("o2o");
            final String etype = uri.getQueryParameter("etype");
            if (!TextUtils.isEmpty(o2o) && !TextUtils.isEmpty(etype)) {
                return new Pair<>(o2o, etype);
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    private boolean isWebScheme(String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("isWebScheme.(Ljava/lang/String;)Z", new Object[]{this, url});
        }

        // Case-sensitive prefix match on the two schemes; a null url throws here.
        return url.startsWith("eleme://web") || url.startsWith("eleme://windvane");
    }

    // Routes super calls requested by a runtime patch; no super method is exposed here.
    public static Object ipc$super(TelnenorAdMiniappBridge bridge, String methodName, Object... args) {
        try {
            // No name is routed, so every call ends in this exception, which rethrow$ lets escape
            // as unchecked without a throws clause.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/alimama/TelnenorAdMiniappBridge"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
