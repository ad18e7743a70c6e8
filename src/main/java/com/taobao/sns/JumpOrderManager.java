/*
 * Decides where an order link opens after a dialog closes: through JumpTaoUtil, through a built-in
 * URL handler, through a native order page, or as a routed web page. jumpAfterDialog is the entry
 * point. isUseNativeOrder and isVaildUrl gate the native path. That path reads the source URL held
 * by OrderJSBParamManager and passes it to one of two builders. Each builder copies the URL's
 * query into a parameter map, merges a remote request config with the URL's exParams JSON, and
 * routes to the new-order page. Each method first checks the static $ipChange field; when it holds
 * an IpChange, the call is forwarded to ipc$dispatch with a signature string instead of running
 * the body.
 */
package com.taobao.sns;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.order.constants.OrderOrange;
import com.telnenor.order.log.OrderLog;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.android.trade.cart.OrderJSBParamManager;
import com.taobao.etao.urloverride.ISOrderNativeUrlHandle;
import com.taobao.sns.downgrade.JumpTaoUtil;
import com.taobao.sns.router.AppPageInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class JumpOrderManager {
    public static transient volatile IpChange $ipChange;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and returns the same
     * object on every call.
     */
    private static JumpOrderManager sInstance = new JumpOrderManager();
    /**
     * Same text as the query names that isVaildUrl and the builders read as literals.
     */
    public static final String BUY_PARAM = "buyParam";
    public static final String EXT = "exParams";

    private JumpOrderManager() {
    }

    public static JumpOrderManager getInstance() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? sInstance : (JumpOrderManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/JumpOrderManager;", new Object[0]);
    }

    /**
     * processUrl is called first on every run of the body, even when the JumpTaoUtil branch then
     * also handles the URL. The native and routed paths run only when neither of those took it.
     * type selects the native builder ("0" cart, "1" detail), and inShowLoginActivity must be true
     * for the native path to be tried.
     */
    public void jumpAfterDialog(Activity activity, String finalUrl, Bundle bundle, String type, boolean inShowLoginActivity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean isProcessed = false;
            if (ISOrderNativeUrlHandle.processUrl(finalUrl)) {
                isProcessed = true;
            }
            // When this check passes, it takes the jump no matter what isProcessed says.
            if (JumpTaoUtil.canJumpToOrder()) {
                JumpTaoUtil.jumpUri(activity, finalUrl);
            } else if (!isProcessed) {
                // All four conditions must hold. The validity check uses the URL stored in
                // OrderJSBParamManager, not finalUrl, and the native builders read that stored URL
                // too, so finalUrl only decides whether native ordering applies. The return skips
                // the routed web page.
                if (inShowLoginActivity && isUseNativeOrder(finalUrl) && !OrderOrange.isNeedDowngrade && isVaildUrl(OrderJSBParamManager.getInstance().getSourceUrl())) {
                    handlerNativeOrder(bundle, type);
                    return;
                }
                try {
                    // Appends the current epoch milliseconds as clickTime after any existing
                    // parameters. If parsing or building throws, the error is logged and the
                    // unmodified URL is still routed below.
                    finalUrl = Uri.parse(finalUrl).buildUpon().appendQueryParameter("clickTime", String.valueOf(System.currentTimeMillis())).build().toString();
                } catch (Throwable error) {
                    Log.e("jumpAfterDialog", "jumpAfterDialog  error:" + error.getMessage());
                }
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(finalUrl, bundle);
            }
        } else {
            ipChange.ipc$dispatch("jumpAfterDialog.(Landroid/app/Activity;Ljava/lang/String;Landroid/os/Bundle;Ljava/lang/String;Z)V", new Object[]{this, activity, finalUrl, bundle, type, new Boolean(inShowLoginActivity)});
        }
    }

    /**
     * True only when the remote switch enables native ordering and also accepts this URL. When it
     * is enabled but the URL is rejected, the URL's host is logged as a URL error, and a throw
     * while logging is uploaded instead of propagated.
     */
    private boolean isUseNativeOrder(@NonNull String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean isUseNativeOrder = OrderOrange.getInstance().isUseNativeOrder();
            if (isUseNativeOrder) {
                boolean isNativeUrl = OrderOrange.getInstance().isNativeOrderUrl(url);
                if (!isNativeUrl) {
                    try {
                        OrderLog.logUrlError("isUseNativeOrder:" + Uri.parse(url).getHost());
                    } catch (Throwable throwable) {
                        OrderLog.uploadThrowable("throwable", throwable);
                    }
                }
                // isUseNativeOrder is already true in this branch, so this equals isNativeUrl.
                return isUseNativeOrder && isNativeUrl;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("isUseNativeOrder.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
    }

    /**
     * Accepts a source URL only if it is non-empty and carries an itemId or a buyParam query
     * parameter; either one is enough. For example, a query of itemId=5 passes, while one with
     * only sku=5 is logged and rejected. Null or empty input returns false without logging.
     */
    private boolean isVaildUrl(String sourceUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(sourceUrl)) {
                return false;
            }
            Uri uri = Uri.parse(sourceUrl);
            if (uri == null || uri.getQueryParameterNames() == null) {
                OrderLog.logUrlError("isVaildUrl:" + sourceUrl);
                return false;
            }
            if (uri.getQueryParameterNames().contains("itemId")) {
                return true;
            }
            if (uri.getQueryParameterNames().contains("buyParam")) {
                return true;
            }
            OrderLog.logUrlError("isVaildUrl:" + sourceUrl);
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("isVaildUrl.(Ljava/lang/String;)Z", new Object[]{this, sourceUrl})).booleanValue();
    }

    /**
     * Any other type, including null, leads to no navigation at all.
     */
    private void handlerNativeOrder(Bundle bundle, String type) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.equals(type, "0")) {
                handleOrderCartParams(OrderJSBParamManager.getInstance().getSourceUrl());
            } else if (TextUtils.equals(type, "1")) {
                handleOrderDetailParams(OrderJSBParamManager.getInstance().getSourceUrl());
            }
        } else {
            ipChange.ipc$dispatch("handlerNativeOrder.(Landroid/os/Bundle;Ljava/lang/String;)V", new Object[]{this, bundle, type});
        }
    }

    /**
     * Copies every query parameter of the stored source URL as a string, then replaces exParams
     * with the merged JSON. Example: a config of {k:1} and a URL exParams of {"k":"2","m":"3"}
     * give exParams {"k":"2","m":"3"}, because URL values are written after config values and
     * overwrite equal keys.
     */
    private void handleOrderDetailParams(@NonNull String sourceUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Bundle bundle = new Bundle();
            Map<String, String> pMap = new HashMap<>();
            Uri uri = Uri.parse(sourceUrl);
            if (uri != null) {
                for (String key : uri.getQueryParameterNames()) {
                    pMap.put(key, uri.getQueryParameter(key));
                }
                JSONObject jSONObject = new JSONObject();
                JSONObject requestObj = OrderOrange.getInstance().getRequestConfig();
                if (requestObj != null) {
                    for (String s : requestObj.keySet()) {
                        jSONObject.put(s, requestObj.getString(s));
                    }
                }
                try {
                    // A missing exParams adds no keys, and a parse failure is swallowed, so
                    // routing still happens with the config keys alone.
                    JSONObject ext = JSON.parseObject(uri.getQueryParameter("exParams"));
                    if (ext != null) {
                        for (String s : ext.keySet()) {
                            jSONObject.put(s, ext.getString(s));
                        }
                    }
                } catch (Throwable th) {
                }
                pMap.put("exParams", jSONObject.toString());
                // The HashMap goes in as a Serializable under buildOrderParams, with purchase_from
                // and the source url alongside.
                bundle.putSerializable("buildOrderParams", (Serializable) pMap);
                bundle.putInt("purchase_from", 1);
                bundle.putString("url", sourceUrl);
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.ORDER_NEW, bundle);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("handleOrderDetailParams.(Ljava/lang/String;)V", new Object[]{this, sourceUrl});
    }

    /**
     * Same flow as handleOrderDetailParams except for how the map is seeded. With the remote
     * isUseTaoMethod switch on, only buyParam is copied and isSettlementAlone is set to "true",
     * dropping every other query parameter. Otherwise every query parameter is copied.
     */
    private void handleOrderCartParams(@NonNull String sourceUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Bundle bundle = new Bundle();
            Map<String, String> pMap = new HashMap<>();
            Uri uri = Uri.parse(sourceUrl);
            if (uri != null) {
                if (OrderOrange.getInstance().isUseTaoMethod()) {
                    // A URL without buyParam puts a null value under this key.
                    pMap.put("buyParam", uri.getQueryParameter("buyParam"));
                    pMap.put("isSettlementAlone", "true");
                } else {
                    for (String key : uri.getQueryParameterNames()) {
                        pMap.put(key, uri.getQueryParameter(key));
                    }
                }
                JSONObject jSONObject = new JSONObject();
                JSONObject requestObj = OrderOrange.getInstance().getRequestConfig();
                if (requestObj != null) {
                    for (String s : requestObj.keySet()) {
                        jSONObject.put(s, requestObj.getString(s));
                    }
                }
                try {
                    JSONObject ext = JSON.parseObject(uri.getQueryParameter("exParams"));
                    if (ext != null) {
                        for (String s : ext.keySet()) {
                            jSONObject.put(s, ext.getString(s));
                        }
                    }
                } catch (Throwable th) {
                }
                pMap.put("exParams", jSONObject.toString());
                bundle.putSerializable("buildOrderParams", (Serializable) pMap);
                bundle.putInt("purchase_from", 1);
                bundle.putString("url", sourceUrl);
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.ORDER_NEW, bundle);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("handleOrderCartParams.(Ljava/lang/String;)V", new Object[]{this, sourceUrl});
    }
}
