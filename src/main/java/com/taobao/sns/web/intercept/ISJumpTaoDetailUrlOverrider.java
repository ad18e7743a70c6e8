/*
 * When JumpTaoUtil allows it, detail URLs and cart URLs with a detail mapping are taken out of the
 * chain and turned into a trace request that runs behind a login check. processUrl chooses the
 * target: the mapped URL if there is one, otherwise the original. It then reuses or creates one
 * TraceDetailRequest for the current activity in mRequestMap and hands a RequestNeedLogin to
 * UserDataModel.checkLogin. RequestNeedLogin builds a one-element items JSON from the target's
 * skuId and itemId and calls doRequest.
 */
package com.taobao.sns.web.intercept;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.downgrade.JumpTaoUtil;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.trace.TraceDetailRequest;
import com.taobao.sns.web.BaseUrlOverrider;
import com.taobao.sns.web.UrlFilter;
import com.taobao.sns.web.UrlJudge;
import com.taobao.sns.web.UrlUtils;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ISJumpTaoDetailUrlOverrider extends BaseUrlOverrider {
    public static transient volatile IpChange $ipChange;
    /**
     * Weak keys let an activity's cached request go once the activity is no longer strongly held.
     * While the activity lives, a single request object serves every URL it opens.
     */
    private WeakHashMap<Activity, TraceDetailRequest> mRequestMap = new WeakHashMap<>();

    @Override
    public boolean processUrl(@Nullable WebView webView, String url, boolean processed) {
        boolean isDetail;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // When jumping is not allowed, no URL is intercepted, including detail URLs.
            if (!JumpTaoUtil.canJumpToDetail()) {
                return this.mSuccessor.processUrl(webView, url, processed);
            }
            String replaceUrl = UrlUtils.transformCartToDetail(url);
            if (SwitchConsult.isNewPageInfo()) {
                isDetail = UrlJudge.isMatchDetail(url);
            } else {
                isDetail = UrlFilter.getInstance().isMatch("detail", url);
            }
            // A URL that is neither a detail match nor cart-mappable passes to the successor with
            // the caller's flag.
            if (!isDetail && TextUtils.isEmpty(replaceUrl)) {
                return this.mSuccessor.processUrl(webView, url, processed);
            }
            Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            TraceDetailRequest request = this.mRequestMap.get(activity);
            if (request == null) {
                request = new TraceDetailRequest(activity);
                this.mRequestMap.put(activity, request);
            }
            String jumpUrl;
            // The mapped URL takes priority, so a cart URL that also matches the detail rule is
            // sent in its mapped form.
            if (!TextUtils.isEmpty(replaceUrl)) {
                jumpUrl = replaceUrl;
            } else {
                jumpUrl = url;
            }
            UserDataModel.getInstance().checkLogin(new RequestNeedLogin(jumpUrl, request));
            // True is returned as soon as the login check is queued. The successor is never called
            // for an intercepted URL, whatever the login outcome.
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("processUrl.(Lcom/uc/webview/export/WebView;Ljava/lang/String;Z)Z", new Object[]{this, webView, url, new Boolean(processed)})).booleanValue();
    }

    // Hot-patch hook for super calls; no super method is dispatched through this class.
    public static Object ipc$super(ISJumpTaoDetailUrlOverrider overrider, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/web/intercept/ISJumpTaoDetailUrlOverrider"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class RequestNeedLogin implements Runnable {
        public static transient volatile IpChange $ipChange;
        private String mJumpUrl;
        /**
         * Held weakly so a pending login callback does not keep the request alive. If the request
         * has been collected, run does nothing.
         */
        private WeakReference<TraceDetailRequest> mRequest;

        public RequestNeedLogin(String url, TraceDetailRequest request) {
            this.mJumpUrl = url;
            this.mRequest = new WeakReference<>(request);
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                TraceDetailRequest request = this.mRequest.get();
                if (request != null) {
                    // The items JSON stays empty when the jump URL is empty.
                    String itemsJson = "";
                    if (!TextUtils.isEmpty(this.mJumpUrl)) {
                        Uri uri = Uri.parse(this.mJumpUrl);
                        if (uri != null) {
                            // A missing parameter gives null, and JSONObject.put with a null value
                            // stores no key. For example, "?itemId=42&skuId=7" yields a one-object
                            // array with skuId "7" and itemId "42", while a URL with neither
                            // yields an array holding an empty object.
                            String skuId = uri.getQueryParameter("skuId");
                            String itemId = uri.getQueryParameter("itemId");
                            JSONArray items = new JSONArray();
                            JSONObject item = new JSONObject();
                            try {
                                item.put("skuId", skuId);
                                item.put("itemId", itemId);
                                items.put(item);
                                itemsJson = items.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                itemsJson = "";
                            }
                        } else {
                            itemsJson = "";
                        }
                    }
                    // The jump URL is sent together with the items JSON, and the same fixed
                    // arguments are used for every call.
                    request.doRequest(this.mJumpUrl, "2", "", itemsJson);
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
        }
    }
}
