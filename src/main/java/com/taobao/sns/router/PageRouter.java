/*
 * A singleton facade that hands lifecycle callbacks, back-stack queries and page opening to the
 * router held by EtaoComponentManager, fetching that router anew on each call. The url forms of
 * gotoPage first normalise the string: protocol-relative prefix, A/B rewrite, and an app scheme
 * added when none is usable. They then resolve it to a PageInfo: app-scheme urls by host, others
 * as a webview page carrying the url. When no home activity is on the stack, they redirect through
 * the home page. parseUrl separately turns app-scheme or matching intent urls into a
 * CustomizedUri.
 */
package com.taobao.sns.router;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.interfaces.IUTAction;
import telnenor.com.unwrouter.PageInfo;
import telnenor.com.unwrouter.interfaces.PageNeedLoginAction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import anet.channel.util.AppLifecycle;

import com.taobao.EtaoComponentManager;
import com.taobao.sns.abtest.UTAbtestManager;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.web.UrlFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity 跳转管理，管理activity 堆栈
 * The older name of the registered router (EtaoComponentManager's getPageRouter, that the screens'
 * lifecycle feeds): the back stack, the current activity, the lifecycle and the opening of a page
 * are handed on to it; the url forms of gotoPage read the url here first.
 */
public class PageRouter {

    public final static String TAG = "PageRouter";
    public static final String PAGE_NAME = "pageName";
    public static final String INTENT_SCHEMA = "intent://";
    public static final String APP_SCHEMA = "etao";
    public static final String APP_HEADER = APP_SCHEMA + "://";
    public static final String WEBVIEW_ACTIVITY = "ISWebViewActivity";
    public static final String DETAIL_WEBVIEW_ACTIVITY = "DetailContainerActivity";
    public static boolean isAfterStartup = false;

    /**
     * Created lazily on the first getInstance call and kept for the process.
     */
    private static PageRouter sInstance = null;
    private PageNeedLoginAction mLoginAction;

    /**** 启动判断逻辑 *****/
    public static final String LAUNCH_ACTIVITY = "LaunchActivity";
    public static final String HOME_ACTIVITY = "HomeActivity";
    public static final String ADVERTISE_ACTIVITY = "AdvertiseActivity";

    /**
     * The router's list of resumed activity names, in order; the two isStartFromDest checks
     * compare its entries with the launch-sequence names below.
     */
    public ArrayList<String> getmOnResumeActiList() {
        return router().getOnResumeActiList();
    }

    private PageRouter() {
    }

    public static PageRouter getInstance() {
        if (sInstance == null) {
            sInstance = new PageRouter();
        }
        return sInstance;
    }

    /** The registered router (ISApplication's), that the screens' lifecycle feeds. */
    @SuppressWarnings("unchecked")
    private static IRouter<PageInfo> router() {
        return EtaoComponentManager.getInstance().getPageRouter();
    }

    public void setHomeActivity(Class<?> cls) {
        router().setHomeActivity(cls);
    }

    public Class<?> getHomeClass() {
        return router().getHomeClass();
    }

    /**
     * Keeps the action for EtaoDefaultJumpCenter; the login that runs is the registered router's
     * own (ISApplication gives it AppLoginAction).
     */
    public void init(PageNeedLoginAction action) {
        mLoginAction = action;
    }

    public static CustomizedUri getUriFromIntent(Intent intent) {
        return CustomizedUri.fromIntent(intent, APP_HEADER);
    }

    public static CustomizedUri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        CustomizedUri customizedUri = CustomizedUri.parse(url, APP_HEADER);
        if (customizedUri == null && url.startsWith(INTENT_SCHEMA)) {
            customizedUri = CustomizedUri.parse(url, INTENT_SCHEMA);

            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // A parsed intent with no package makes equals throw here, which the catch turns
                // into null, as it does for an unparsable intent url.
                if (intent.getPackage().equals("com.taobao.etao")) {
                    customizedUri = CustomizedUri.parse(url.replace("intent://", "etao://"), APP_HEADER);
                    return customizedUri;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return customizedUri;
    }

    public Activity getCurrentActivity() {
        return router().getCurrentActivity();
    }

    public boolean isBackground() {
        return router().isBackground();
    }

    public boolean isFirstEnterHome() {
        return router().isFirstEnterHome();
    }

    public ArrayList<WeakReference<Activity>> getBackStack() {
        return router().getBackStack();
    }

    public boolean isLastPage() {
        return router().isLastPage();
    }

    public PageInfo getCurrentPageInfo() {
        return router().getCurrentPageInfo();
    }

    public synchronized void onCreate(Activity activity) {
        router().onCreate(activity);
    }

    public void onResume(Activity activity) {
        router().onResume(activity);
    }

    public void onPause(Activity activity) {
        router().onPause(activity);
    }

    public void onStop(Activity activity) {
        // The check runs before router().onStop, so the background notice fires only when the
        // stopping activity is the one the router reports as current.
        if (getCurrentActivity() != null && getCurrentActivity() == activity) {
            AppLifecycle.onBackground();
        }
        router().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        router().onDestroy(activity);
    }

    public void popUpLastActivity(Activity activity) {
        router().popUpLastActivity(activity);
    }

    private boolean isStartFromDest1() {
        // True only for exactly two resumed names, LaunchActivity then HomeActivity;
        // isStartFromDest2 requires AdvertiseActivity between them instead.
        return 2 == getmOnResumeActiList().size() && TextUtils.equals(getmOnResumeActiList().get(0), LAUNCH_ACTIVITY)
                && (TextUtils.equals(getmOnResumeActiList().get(1), HOME_ACTIVITY));
    }

    private boolean isStartFromDest2() {
        return 3 == getmOnResumeActiList().size() && TextUtils.equals(getmOnResumeActiList().get(0), LAUNCH_ACTIVITY)
                && (TextUtils.equals(getmOnResumeActiList().get(1), ADVERTISE_ACTIVITY))
                && TextUtils.equals(getmOnResumeActiList().get(2), HOME_ACTIVITY);
    }

    public void finishAll() {
        router().finishAll();
    }

    /**************
     * 页面跳转
     ************/

    public void gotoPage(PageInfo pageInfo) {
        gotoPage(pageInfo, 0);
    }

    public void gotoPage(PageInfo pageInfo, int requestCode) {
        gotoPage(pageInfo, null, requestCode);
    }

    public void gotoPage(PageInfo pageInfo, Bundle args) {
        gotoPage(pageInfo, args, 0);
    }

    public void gotoPage(PageInfo pageInfo, Bundle args, int requestCode) {
        // A null args becomes an empty Bundle, while a null pageInfo is silently ignored. This
        // path always passes needlogin false and no Uri.
        if (args == null) {
            args = new Bundle();
        }

        if (pageInfo != null) {
            gotoPageWithUrl(pageInfo, null, args, requestCode);
        }
    }

    public void gotoPage(final String uriString, boolean needlogin) {

        // With needlogin, navigation is handed entirely to the registered router's login action.
        if (needlogin) {
            router().gotoPage(uriString, true);
        } else {
            gotoPage(uriString);
        }
    }

    public boolean gotoPage(@Nullable final String uriString) {
        return gotoPage(uriString, null);
    }

    public boolean gotoPage(String uriString, Bundle extras) {
        // Null extras become an empty Bundle; the request code defaults to 0.
        return gotoPage(uriString, extras == null ? new Bundle() : extras, 0);
    }

    public boolean gotoPage(@Nullable String uriString, final Bundle extras, int requestCode) {
        if (TextUtils.isEmpty(uriString)) {
            return false; // URL错误
        }

        if (UNWManager.getInstance().getService(IUTAction.class).isInit()) {
            EtaoUNWLogger.Router.path(uriString);
        }

        if (uriString.startsWith("//")) {// 协议相对URL
            uriString = "https:" + uriString;
        }

        // 经abTest修改后的url
        Uri houtaiUri = Uri.parse(UTAbtestManager.getUrl(uriString));
        if (houtaiUri == null) {
            return false; // URL错误
        }

        String houtaiScheme = houtaiUri.getScheme();
        if (TextUtils.isEmpty(houtaiScheme) || houtaiScheme.contains("&") || houtaiScheme.contains("=")) {
            houtaiUri = Uri.parse(APP_HEADER + uriString);
            houtaiScheme = houtaiUri.getScheme();
        }

        if (TextUtils.isEmpty(houtaiScheme)) {
            return false; // URL错误
        }

        Bundle houtaiArgs = extras == null ? new Bundle() : extras;
        PageInfo pageInfo = null;
        // A prefix test, so any scheme beginning with "etao" takes this branch.
        if (houtaiScheme.startsWith(APP_SCHEMA)) {
            String houtaiPath = houtaiUri.getHost();
            if (!TextUtils.isEmpty(houtaiPath) && houtaiPath.contains("&")) {
                // The page key ends at the first &, so a host of "detail&id=1" looks up "detail".
                houtaiPath = houtaiPath.substring(0, houtaiPath.indexOf("&"));
            }

            pageInfo = PageInfo.find(houtaiPath);
            // An unknown app page falls back to the home page rather than failing.
            if (pageInfo == null) {
                pageInfo = PageInfo.find("ws-home");
            }
        } else {
            // Web urls open in a webview page. Detail urls use the detail container only while the
            // switch allows it. The page receives the pre-rewrite uriString as "url".
            if (UrlFilter.getInstance().isMatch("detail", uriString) && SwitchConsult.useNewDetailContainer()) {
                pageInfo = PageInfo.find("detail-webview");
            } else {
                pageInfo = PageInfo.find("webview");
            }
            houtaiArgs.putString("url", uriString);
        }

        if (pageInfo == null) {
            // pageInfo 找不到
            return false;
        }

        // The needhome flag defaults to true; a caller can set needhome=false in extras to skip
        // the home redirect.
        boolean needHome = houtaiArgs.getBoolean("needhome", true);
        if (pageInfo != PageInfo.find("ws-home") && !isHasHomeActivityInstack() && needHome) {
            // 没有首页Backstack 降级
            return noHomeStackHandle(uriString);
        }

        // url中needlogin=1时需要进行登录判断
        boolean needLogin = houtaiUri.isHierarchical() && "1".equals(houtaiUri.getQueryParameter("needlogin"));
        // 页面路由
        gotoPageWithUrl(pageInfo, houtaiUri, houtaiArgs, requestCode, needLogin);
        // True means the page was handed to the router, not that an activity was started.
        return true;
    }

    private void gotoPageWithUrl(PageInfo pageInfo, Uri data, Bundle args, int requestCode) {
        // The four-argument form never requests login itself.
        gotoPageWithUrl(pageInfo, data, args, requestCode, false);
    }

    public void gotoPageWithUrl(PageInfo pageInfo, Uri data, Bundle args, int requestCode, boolean needlogin) {
        // Either the page's own flag or the URL's needlogin=1 routes through the registered
        // router's login action.
        router().gotoPageWithUrl(pageInfo, data, args, requestCode, needlogin);
    }

    /**
     *
     * 跳转page
     *
     * @param pageInfo
     * @param data
     * @param args
     * @param requestCode
     */
    public void turnToPage(PageInfo pageInfo, Uri data, Bundle args, int requestCode) {
        // The registered router's interceptor opens the page from the current activity.
        router().turnToPage(pageInfo, data, args, requestCode);
    }

    /**
     * @param url 如果没有首页堆栈，需要先跳转首页，再跳转待打开的页面
     * @return
     */
    private boolean noHomeStackHandle(String url) {
        // The target resolves to ws-home, and the home check exempts ws-home whenever
        // PageInfo.find returns the same object. So the redirect does not repeat, and the original
        // url rides along percent-encoded in the url parameter.
        return gotoPage(APP_HEADER + "ws-home?url=" + CommonUtils.safeEncode(url, ""));
    }

    private boolean isHasHomeActivityInstack() {
        return router().isHasHomeActivityInstack();
    }
}
