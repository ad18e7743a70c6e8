package com.taobao.sns.router;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUTAction;
import telnenor.com.unwrouter.PageInfo;
import telnenor.com.unwrouter.interfaces.PageNeedLoginAction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import anet.channel.util.AppLifecycle;

import com.taobao.etao.R;
import com.taobao.sns.abtest.UTAbtestManager;
import com.taobao.sns.downgrade.JumpTaoUtil;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.usertrack.IUTPage;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.SpmProcessor;
import com.taobao.sns.web.UrlFilter;
import com.taobao.sns.web.UrlOverrider;
import com.taobao.sns.web.common.ISSkipSpmPage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

/**
 * Activity 跳转管理，管理activity 堆栈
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

    private static PageRouter sInstance = null;
    private Class<?> mHomeClass;

    // 存储所有的Activity
    private ArrayList<WeakReference<Activity>> mActivityList = new ArrayList<WeakReference<Activity>>();
    // 还在onResume中
    private ArrayList<String> mOnResumeActiList = new ArrayList<String>();

    private Activity mCurrentTop;
    private boolean isFirstEnterHome;
    private PageNeedLoginAction mLoginAction;

    /**** 启动判断逻辑 *****/
    public static final String LAUNCH_ACTIVITY = "LaunchActivity";
    public static final String HOME_ACTIVITY = "HomeActivity";
    public static final String ADVERTISE_ACTIVITY = "AdvertiseActivity";
    private boolean isBackground;

    public ArrayList<String> getmOnResumeActiList() {
        return mOnResumeActiList;
    }

    private PageRouter() {
    }

    /**
     * Created lazily on first call without locking.
     */
    public static PageRouter getInstance() {
        if (sInstance == null) {
            sInstance = new PageRouter();
        }
        return sInstance;
    }

    public void setHomeActivity(Class<?> cls) {
        mHomeClass = cls;
    }

    public Class<?> getHomeClass() {
        return mHomeClass;
    }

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
                if (intent.getPackage().equals("com.taobao.etao")) {
                    customizedUri = CustomizedUri.parse(url.replace("intent://", "etao://"), APP_HEADER);
                    return customizedUri;
                } else {
                    return null;
                }
            } catch (Exception e) {
            }
        }
        return customizedUri;
    }

    public Activity getCurrentActivity() {
        return mCurrentTop;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public boolean isFirstEnterHome() {
        return isFirstEnterHome;
    }

    public ArrayList<WeakReference<Activity>> getBackStack() {
        return mActivityList;
    }

    public boolean isLastPage() {
        return mActivityList.size() == 1;
    }

    public PageInfo getCurrentPageInfo() {
        return PageInfo.find(mCurrentTop);
    }

    public synchronized void onCreate(Activity activity) {
        mActivityList.add(new WeakReference<Activity>(activity));
        mCurrentTop = activity;

        // Set on creating home and cleared on its first resume, so it is true only between those
        // two callbacks.
        if (activity.getClass().equals(mHomeClass)) {
            isFirstEnterHome = true;
        }

        // 删除多余的WebView和detailContainer的Activity
        ListIterator<WeakReference<Activity>> q = mActivityList.listIterator(mActivityList.size());
        int webViewActCount = 0;
        int detailContainerCount = 0;
        // The iterator starts past the end so previous() visits the newest first. q.remove() drops
        // the entry previous() just returned, which keeps the walk valid while trimming.
        while (q.hasPrevious()) {
            WeakReference<Activity> item = q.previous();
            if (item != null && item.get() != null) {
                Activity activity1 = item.get();
                if (TextUtils.equals(WEBVIEW_ACTIVITY,
                        activity1.getClass().getSimpleName())) {
                    webViewActCount++;
                } else if (TextUtils.equals(DETAIL_WEBVIEW_ACTIVITY,
                        activity1.getClass().getSimpleName())) {
                    detailContainerCount++;
                }
                // Walking newest to oldest, the counter rises before this check, so the four
                // newest WebView activities survive and the fifth and older are finished. With six
                // stacked, the two oldest close.
                if (webViewActCount >= 5 && TextUtils.equals(WEBVIEW_ACTIVITY,
                        activity1.getClass().getSimpleName())) {
                    activity1.finish();
                    q.remove();
                } else if (detailContainerCount >= 5 && TextUtils.equals(
                        DETAIL_WEBVIEW_ACTIVITY, activity1.getClass().getSimpleName())) {
                    activity1.finish();
                    q.remove();
                }
            }
        }
    }

    public void onResume(Activity activity) {
        isBackground = false;
        mCurrentTop = activity;
        if (activity.getClass().equals(mHomeClass)) {
            isFirstEnterHome = false;
        }
        if (activity instanceof IUTPage && !isSkipSpm()) {
            String pageName = ((IUTPage) activity).getPageName();
            if (TextUtils.isEmpty(pageName)) {
                // An IUTPage with an empty page name returns before being recorded in
                // mOnResumeActiList.
                return;
            }
            SpmProcessor.getInstance().pageAppear(activity, pageName);
        }

        // The list grows on every resume and is never trimmed here. The start checks below match
        // only its exact first two or three entries.
        mOnResumeActiList.add(activity.getClass().getSimpleName());
    }

    public void onPause(Activity activity) {
        if (activity instanceof IUTPage && !isSkipSpm()) {
            String pageName = ((IUTPage) activity).getPageName();

            if (TextUtils.isEmpty(pageName)) {
                return;
            }
            SpmProcessor.getInstance().pageDisappear(activity,
                    UTAbtestManager.changeSpm(SpmProcessor.spmData.get(pageName)));
        }
    }

    public void onStop(Activity activity) {
        // Only a stop of the tracked top activity marks the app as backgrounded. Stops of covered
        // activities are ignored.
        if (mCurrentTop != null && mCurrentTop == activity) {
            isBackground = true;
            AppLifecycle.onBackground();
        }
    }

    public void onDestroy(Activity activity) {
        popUpLastActivity(activity);
    }

    public void popUpLastActivity(Activity activity) {
        if (mActivityList.size() == 0)
            return;

        // Iterating backwards keeps indices valid while removing. Cleared references are pruned
        // along with every entry equal to the activity.
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity act = mActivityList.get(i).get();
            if (act == null) {
                mActivityList.remove(i);
            } else {
                if (act.equals(activity)) {
                    mActivityList.remove(i);
                }
            }
        }
    }

    /**
     * True only when LaunchActivity then HomeActivity were the sole resumes so far.
     */
    private boolean isStartFromDest1() {
        return 2 == mOnResumeActiList.size() && TextUtils.equals(mOnResumeActiList.get(0), LAUNCH_ACTIVITY)
                && (TextUtils.equals(mOnResumeActiList.get(1), HOME_ACTIVITY));
    }

    /**
     * True only for LaunchActivity, AdvertiseActivity, HomeActivity as the sole three resumes.
     */
    private boolean isStartFromDest2() {
        return 3 == mOnResumeActiList.size() && TextUtils.equals(mOnResumeActiList.get(0), LAUNCH_ACTIVITY)
                && (TextUtils.equals(mOnResumeActiList.get(1), ADVERTISE_ACTIVITY))
                && TextUtils.equals(mOnResumeActiList.get(2), HOME_ACTIVITY);
    }

    public void finishAll() {
        if (mActivityList.size() == 0)
            return;

        // Finishes newest first and ignores finish failures. The process is then killed 200 ms
        // later on the main looper.
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity activity = mActivityList.get(i).get();
            if (activity == null) {
                continue;
            }

            try {
                activity.finish();
            } catch (Exception e) {
            }
        }

        mActivityList.clear();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 200);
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
        if (args == null) {
            args = new Bundle();
        }

        // A null pageInfo is ignored here, whereas turnToPage throws for it.
        if (pageInfo != null) {
            gotoPageWithUrl(pageInfo, null, args, requestCode);
        }
    }

    public void gotoPage(final String uriString, boolean needlogin) {

        // With needlogin, navigation is handed entirely to the login action. Nothing happens if
        // init was never called.
        if (needlogin) {
            if (mLoginAction != null) {
                mLoginAction.loginAction(uriString);
            }
        } else {
            gotoPage(uriString);
        }
    }

    public boolean gotoPage(@Nullable final String uriString) {
        return gotoPage(uriString, null);
    }

    public boolean gotoPage(String uriString, Bundle extras) {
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
        if (houtaiScheme.startsWith(APP_SCHEMA)) {
            String houtaiPath = houtaiUri.getHost();
            if (!TextUtils.isEmpty(houtaiPath) && houtaiPath.contains("&")) {
                houtaiPath = houtaiPath.substring(0, houtaiPath.indexOf("&"));
            }

            pageInfo = PageInfo.find(houtaiPath);
            if (pageInfo == null) {
                // An unknown app path falls back to the home page instead of failing.
                pageInfo = PageInfo.find("ws-home");
            }
        } else {
            if (UrlFilter.getInstance().isMatch("detail", uriString) && SwitchConsult.useNewDetailContainer()) {
                pageInfo = PageInfo.find("detail-webview");
            } else {
                pageInfo = PageInfo.find("webview");
            }
            // Web targets travel in the "url" argument as the unrewritten input string, not the
            // abTest result.
            houtaiArgs.putString("url", uriString);
        }

        if (pageInfo == null) {
            // pageInfo 找不到
            return false;
        }

        boolean needHome = houtaiArgs.getBoolean("needhome", true);
        // With no home activity in the back stack, the target is reopened through ws-home unless
        // args set needhome=false. Excluding ws-home itself stops the reroute from recursing.
        if (pageInfo != PageInfo.find("ws-home") && !isHasHomeActivityInstack() && needHome) {
            // 没有首页Backstack 降级
            return noHomeStackHandle(uriString);
        }

        // url中needlogin=1时需要进行登录判断
        boolean needLogin = houtaiUri.isHierarchical() && "1".equals(houtaiUri.getQueryParameter("needlogin"));
        // 页面路由
        gotoPageWithUrl(pageInfo, houtaiUri, houtaiArgs, requestCode, needLogin);
        return true;
    }

    private void gotoPageWithUrl(PageInfo pageInfo, Uri data, Bundle args, int requestCode) {
        gotoPageWithUrl(pageInfo, data, args, requestCode, false);
    }

    public void gotoPageWithUrl(PageInfo pageInfo, Uri data, Bundle args, int requestCode, boolean needlogin) {
        // Either the page's own flag or the URL's needlogin=1 routes through login. Without a
        // login action nothing opens.
        if (pageInfo.isNeedLogin() || needlogin) { // 页面要求登录，
            if (mLoginAction != null) {
                mLoginAction.loginAction(pageInfo, data, args, requestCode);
            }
        } else {
            turnToPage(pageInfo, data, args, requestCode);
        }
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
        if (pageInfo != null) {

            boolean overrided = false;
            if (args != null) {
                overrided = args.getBoolean("overrided");
            }

            String path = pageInfo.getPath();
            // An "overrided" flag in args skips UrlOverrider, so an already-overridden URL is not
            // processed twice. When processUrl returns true, nothing is started here.
            if (!overrided && TextUtils.equals("webview", path) && data != null && data.isHierarchical()) {
                String param = data.getQueryParameter("url");

                if (TextUtils.isEmpty(param)) {
                    param = data.toString();
                }

                boolean override = UrlOverrider.getInstance().processUrl(null, param);
                if (!override) {
                    realRouter(pageInfo, data, args, requestCode);
                }

            } else {
                realRouter(pageInfo, data, args, requestCode);
            }

        } else {
            throw new RuntimeException("PageInfo is null");
        }
    }

    private void realRouter(PageInfo pageInfo, Uri data, Bundle args, int requestCode) {
        String path = pageInfo.getPath();

        // 如果是detail-webview,需要手动判断是否可以用淘宝详情页
        if (TextUtils.equals("detail-webview", path) && JumpTaoUtil.canJumpToDetail() && SwitchConsult.useNewDetailContainer()) {
            // This branch calls data.toString(), so data must be non-null for detail-webview pages
            // when both switches are on.
            if (UrlFilter.getInstance().isMatch("detail", data.toString()) || UrlFilter.getInstance().isMatch("etaoDetail", data.toString())) {
                JumpTaoUtil.prepareJumpDetail(data.toString());
                return;
            }
        }

        // 【webview,detail-webview,detail,superrebate,webview-home】允许连续打开相同的page
        boolean needParams = TextUtils.equals("detail-webview", path);
        if (TextUtils.equals("webview", path)) {
            needParams = true;
        }
        if (TextUtils.equals("detail", path)) {
            needParams = true;
        }
        if (TextUtils.equals("webview-home", path)) {
            needParams = true;
        }
        if (TextUtils.equals("superrebate", path)) {
            needParams = true;
        }

        Class<?> cls = pageInfo.getPageClass();

        // Without a current activity there is no context to start from, so the request is silently
        // dropped.
        if (mCurrentTop == null) {
            return;
        }

        // Pages outside the needParams list are not opened twice in a row. A request matching the
        // path of the newest back-stack entry is dropped.
        if (!needParams && mActivityList.size() > 0) {
            // 如果这个普通页上一个是相同的page，直接return
            PageInfo top = PageInfo.find(mActivityList.get(mActivityList.size() - 1).get());
            if (top != null && TextUtils.equals(top.getPath(), pageInfo.getPath())) {
                return;
            }
        }
        Intent intent = new Intent(mCurrentTop, cls);

        if (pageInfo != null && pageInfo.getFlag() > 0) {
            intent.setFlags(intent.getFlags() | pageInfo.getFlag());
        }

        if (args == null) {
            args = new Bundle();
        }

        Map<String, String> map = new HashMap<String, String>();

        // Query parameters are written after the caller's args, so a key present in both takes the
        // URL's value. spm values are first passed through changeSpm.
        if (data != null && data.isHierarchical()) {
            for (String key : data.getQueryParameterNames()) {
                String value = data.getQueryParameter(key);
                if (TextUtils.equals("spm", key)) {
                    value = UTAbtestManager.changeSpm(value);
                }
                map.put(key, value);
                args.putString(key, value);
            }
        }

        if (args != null) {

            // 清理一下url
            changeSpmInUrl(args);

            // A pageName set by the caller or by the query is kept. Otherwise the page path is
            // used.
            if (!args.containsKey(PAGE_NAME)) {
                args.putString(PAGE_NAME, pageInfo.getPath());
            }
            SpmProcessor.getInstance().addSpmUrl(args.getString("spm", ""), map);
        }

        intent.putExtras(args);

        // requestCode 0 means no result is expected.
        if (requestCode != 0) {
            mCurrentTop.startActivityForResult(intent, requestCode);
        } else {
            mCurrentTop.startActivity(intent);
        }
        // -1 means the page has no custom enter animation.
        if (pageInfo.getEnterAni() != -1) {
            mCurrentTop.overridePendingTransition(pageInfo.getEnterAni(), R.anim.app_hold);
        }
    }

    /**
     * 替换url中的spm值，使用abTest下发的新spm值
     *
     * @param args
     */
    private void changeSpmInUrl(Bundle args) {
        if (!TextUtils.isEmpty(args.getString("url"))) {
            String url = args.getString("url");
            Uri.Builder builder = new Uri.Builder();

            Uri uri = Uri.parse(url);

            // Only hierarchical URLs are rebuilt. Opaque ones keep their original string.
            if (uri.isHierarchical()) {
                builder.scheme(uri.getScheme());
                builder.authority(uri.getAuthority());
                builder.path(uri.getPath());

                for (String key : uri.getQueryParameterNames()) {
                    if (TextUtils.equals("spm", key)) {
                        builder.appendQueryParameter(key, UTAbtestManager.changeSpm(uri.getQueryParameter(key)));
                    } else {
                        builder.appendQueryParameter(key, uri.getQueryParameter(key));
                    }
                }
                args.putString("url", builder.build().toString());
            }
        }
    }

    /**
     * @param url 如果没有首页堆栈，需要先跳转首页，再跳转待打开的页面
     * @return
     */
    private boolean noHomeStackHandle(String url) {
        return gotoPage(APP_HEADER + "ws-home?url=" + CommonUtils.safeEncode(url, ""));
    }

    /**
     *
     * 当前页面是否跳过SPM统计
     *
     * @return
     */
    private boolean isSkipSpm() {
        return (mCurrentTop != null && mCurrentTop instanceof ISSkipSpmPage);
    }

    private boolean isHasHomeActivityInstack() {
        if (mActivityList != null) {
            int size = mActivityList.size();
            for (int i = 0; i < size; i++) {
                if (mHomeClass != null && mHomeClass.equals(mActivityList.get(i).get().getClass())) {
                    return true;
                }
            }
        }
        return false;
    }
}
