/*
 * Drives the new-user coupon flow from an incoming reflow link. checkToShow stores the link in
 * sReflowUrl and, a second later on the calling thread's Handler, sends a NewUserCouponRequest for
 * the link's share code, or an autobind request in the bingo case. registerWebViewAndUrlForNewUser
 * keeps a weak reference to the portal web view and schedules reloadNewUserPageWhenReady. That
 * method reloads the new-user page with the reflow query appended. The static fields are state
 * shared across these calls, and sHasRefreshed limits the reload to one attempt, since nothing in
 * this class sets it back to false.
 */
package com.taobao.sns.newuser;

import android.net.Uri;
import android.os.Handler;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.ixvanor.support.unwlogger.LogContent;
import com.ixvanor.support.unwlogger.UNWLoggerManager;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.model.UserDataModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NewUserCouponHelper {
    public static final String NEW_USER_PATH = "/etao/newer/getJifenbao";
    public static final String NEW_USER_URL = "new_user_url";
    /**
     * Last accepted reflow link. It is cleared to empty when it lacks a code parameter, and the
     * delayed tasks and getNewUserUrl read it again at run time.
     */
    public static String sReflowUrl;
    /**
     * Once true, reloadNewUserPageWhenReady does nothing.
     */
    private static boolean sHasRefreshed;
    /**
     * Weak, so the helper does not keep the web view alive; a cleared reference turns the reload
     * into a no-op.
     */
    private static WeakReference<WVUCWebView> sWebRef;
    private String mBtnName = null;
    private String mBtnUrl = null;
    private int mHeight = 0;
    private String mNewUserCouponDialogUrl = null;
    private int mWidth = 0;
    public static transient volatile IpChange $ipChange;

    /**
     * Stores the dialog URL on this instance, not in the static state that checkToShow uses.
     */
    public void setUrl(String url) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            this.mNewUserCouponDialogUrl = url;
        } else {
            ipChange2.ipc$dispatch("setUrl.(Ljava/lang/String;)V", new Object[]{this, url});
        }
    }

    /**
     * bingo selects the flow. With false, a request is sent only for a url with a code query
     * parameter and a signed-in user; with true, an autobind request with an empty code is sent
     * whatever the url holds. Both paths post through new Handler(), so the calling thread must
     * have a Looper.
     */
    public static void checkToShow(String url, boolean bingo) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            if (!bingo) {
                if (!TextUtils.isEmpty(url)) {
                    sReflowUrl = url;
                    // A link without code, for example one carrying only shareSource=x, is
                    // discarded, and sHasRefreshed is set so the portal page is never reloaded
                    // with it.
                    if (TextUtils.isEmpty(Uri.parse(sReflowUrl).getQueryParameter("code"))) {
                        sReflowUrl = "";
                        sHasRefreshed = true;
                        return;
                    }
                    // After 1000 ms the task rereads sReflowUrl, so a later checkToShow call can
                    // replace or clear the link before the task runs.
                    new Handler().postDelayed(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            } else if (!TextUtils.isEmpty(NewUserCouponHelper.sReflowUrl) && UserDataModel.getInstance().hasSignedIn()) {
                                Uri newUri = Uri.parse(NewUserCouponHelper.sReflowUrl);
                                String shareCode = newUri.getQueryParameter("code");
                                String sourceName = newUri.getQueryParameter("shareSource");
                                if (!TextUtils.isEmpty(shareCode)) {
                                    LogContent logContent = new LogContent();
                                    logContent.setName(NewUserCouponHelper.class.getSimpleName());
                                    logContent.setPoint("newUserShareCode");
                                    logContent.setMsg("新人自动绑定发券，记录shareCode");
                                    Map<String, String> infoMap = new HashMap<>();
                                    // The whole reflow link is logged under the newer module, not
                                    // just the code.
                                    infoMap.put("url", NewUserCouponHelper.sReflowUrl);
                                    logContent.setInfoMap(infoMap);
                                    UNWLoggerManager.getInstance().getLoggerByModule("newer").info(logContent);
                                    // For a link with code=abc&shareSource=x this sends shareCode
                                    // abc and sourceName x, and keeps the raw url for tracking the
                                    // popup.
                                    new NewUserCouponRequest(shareCode, sourceName, url).sendRequest();
                                }
                            }
                        }
                    }, 1000);
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            // Sends an empty share code with source autobindv2; the url is still
                            // passed along for the popup's tracking.
                            new NewUserCouponRequest("", "autobindv2", url).sendRequest();
                        }
                    }
                }, 1000);
            }
        } else {
            ipChange2.ipc$dispatch("checkToShow.(Ljava/lang/String;Z)V", new Object[]{url, Boolean.valueOf(bingo)});
        }
    }

    /**
     * Returns the stored reflow link, which is null before any checkToShow and empty after a link
     * that had no code.
     */
    public static String getNewUserUrl() {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            return sReflowUrl;
        }
        return (String) ipChange2.ipc$dispatch("getNewUserUrl.()Ljava/lang/String;", new Object[0]);
    }

    public static void registerWebViewAndUrlForNewUser(WVUCWebView webView, String portalUrl) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            // The web view is stored first so the reload can find it; the reload reads the page
            // URL from the web view itself when it runs.
            sWebRef = new WeakReference<>(webView);
            // The reload is scheduled only when a reflow link is already stored; otherwise nothing
            // is posted.
            if (!TextUtils.isEmpty(sReflowUrl)) {
                // Posted 100 ms later on the caller's Handler instead of running inline.
                new Handler().postDelayed(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            NewUserCouponHelper.reloadNewUserPageWhenReady();
                        }
                    }
                }, 100);
                return;
            }
            return;
        }
        ipChange2.ipc$dispatch("registerWebViewAndUrlForNewUser.(Landroid/taobao/windvane/extra/uc/WVUCWebView;Ljava/lang/String;)V", new Object[]{webView, portalUrl});
    }

    public static void reloadNewUserPageWhenReady() {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            WeakReference<WVUCWebView> weakReference = sWebRef;
            // Needs no earlier attempt, a stored link and a live web view; otherwise the call does
            // nothing and the flag stays unchanged.
            if (!sHasRefreshed && !TextUtils.isEmpty(sReflowUrl) && weakReference != null && weakReference.get() != null) {
                Uri newUserUrl = Uri.parse(sReflowUrl);
                String portalUrl = sWebRef.get().getUrl();
                Uri data = Uri.parse(sReflowUrl);
                // Reloads only when the web view shows the new-user portal path and the stored
                // link still has a code. For example, …/etao/newer/getJifenbao?a=1 with reflow
                // query code=abc becomes …/etao/newer/getJifenbao?a=1&code=abc; a portal URL
                // without ? is joined with ? instead.
                if (!TextUtils.isEmpty(portalUrl) && portalUrl.contains(NEW_USER_PATH) && !TextUtils.isEmpty(data.getQueryParameter("code"))) {
                    // Append the reflow query to the portal page, which may already carry a query
                    String fullUrl = portalUrl.contains("?") ? portalUrl + "&" + newUserUrl.getEncodedQuery() : portalUrl + "?" + newUserUrl.getEncodedQuery();
                    // Clearing history first means back navigation cannot return to pages loaded
                    // before the combined URL.
                    sWebRef.get().clearHistory();
                    sWebRef.get().loadUrl(fullUrl);
                }
                // Set even when the portal did not match, so at most one attempt is ever made
                // while the class stays loaded.
                sHasRefreshed = true;
            }
        } else {
            ipChange2.ipc$dispatch("reloadNewUserPageWhenReady.()V", new Object[0]);
        }
    }
}
