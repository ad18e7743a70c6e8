/*
 * Handles detail-page jumps for JumpTaoUtil. It decides whether a URL should be intercepted,
 * possibly after rewriting a cart URL into a detail URL. If so, it passes the URL through a login
 * check together with a TraceDetailRequest kept for the current Activity.
 */
package com.taobao.sns.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.downgrade.JumpTaoUtil;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.trace.TraceDetailRequest;
import com.taobao.sns.web.UrlFilter;
import com.taobao.sns.web.UrlJudge;
import com.taobao.sns.web.UrlUtils;
import com.taobao.sns.web.intercept.ISJumpTaoDetailUrlOverrider;

import java.util.WeakHashMap;

public class AppJumpTaoProxy implements JumpTaoUtil.JumpTaoProxy {
    public static volatile transient IpChange $ipChange;
    /**
     * Weak keys let an Activity's request be dropped once the Activity is no longer strongly
     * reachable; until then, repeated jumps from one Activity reuse one request.
     */
    private WeakHashMap<Activity, TraceDetailRequest> mRequestMap = new WeakHashMap<>();

    @Override // com.taobao.sns.downgrade.JumpTaoUtil.JumpTaoProxy
    public void jumpDetail(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String transtToDetailUrl = UrlUtils.transformCartToDetail(url);
            // The switch picks which matcher decides. A URL that transformCartToDetail turns into
            // a non-empty detail URL is intercepted regardless, so a matcher result of false still
            // becomes true.
            boolean needIntercept = SwitchConsult.isNewPageInfo() ? UrlJudge.isMatchDetail(url) : UrlFilter.getInstance().isMatch("detail", url);
            if (!TextUtils.isEmpty(transtToDetailUrl)) {
                needIntercept = true;
            }
            // A URL that matches neither check and has no transform falls through with no action
            // at all.
            if (needIntercept) {
                Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
                TraceDetailRequest traceDetailRequest = this.mRequestMap.get(activity);
                if (traceDetailRequest == null) {
                    traceDetailRequest = new TraceDetailRequest(activity);
                    this.mRequestMap.put(activity, traceDetailRequest);
                }
                // Falls back to the raw URL when no transform applied, so a matched detail URL is
                // sent unchanged.
                if (TextUtils.isEmpty(transtToDetailUrl)) {
                    transtToDetailUrl = url;
                }
                UserDataModel.getInstance().checkLogin(new ISJumpTaoDetailUrlOverrider.RequestNeedLogin(transtToDetailUrl, traceDetailRequest));
            }
        } else {
            ipChange.ipc$dispatch("jumpDetail.(Ljava/lang/String;)V", new Object[]{this, url});
        }
    }
}
