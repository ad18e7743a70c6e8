/*
 * Tracks the app's activities through lifecycle callbacks and opens pages by url. onCreate and
 * onResume keep mCurrentTop, the back stack, the home and background flags and the wake-up url
 * current; onStop marks the app as backgrounded, and onDestroy pops the activity and picks a new
 * top. A string jump first resolves a PageInfo: for an app-scheme url, the host (after the remote
 * redirect table, falling back to the home page); for any other url, the webview page.
 * gotoPageWithUrl then sends pages that need sign-in to the login action, turnToPage lets the
 * interceptor claim the jump, and startPage launches the activity from mCurrentTop. A jump can
 * therefore start nothing until a current activity has been recorded.
 */
package telnenor.com.unwrouter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwrouter.interfaces.JumpInterceptor;
import telnenor.com.unwrouter.interfaces.PageNeedLoginAction;

/**
 * Router. Keeps the back stack of activities and opens pages by url. "<scheme>://<path>?k=v" opens
 * the page registered under <path> (its query as extras), any other url opens the "webview" page
 * with the url as extra "url". A page that needs sign-in goes to the login action; the app's
 * interceptor may take over a jump, otherwise the router starts the page's activity itself.
 */
public class UNWRouter implements IRouter<PageInfo> {
    /**
     * Extra key that startPage fills with the page's path unless the caller's args already carry
     * one.
     */
    public static final String PAGE_NAME = "pageName";
    /**
     * Page path used for every url whose scheme does not start with mScheme; the whole url goes in
     * as extra "url".
     */
    public static final String PAGE_WEBVIEW = "webview";

    /**
     * May be null; login-gated jumps then do nothing at all.
     */
    private final PageNeedLoginAction mLoginAction;
    private final String mScheme;
    private final String mHomePath;
    /**
     * Remote table fed by write; each app-scheme jump asks it for a redirect before looking the
     * path up.
     */
    private final PageRouterOrange mOrange = new PageRouterOrange();
    /**
     * Weak references, so the list never keeps a destroyed activity alive; cleared entries stay
     * until popUpLastActivity prunes them.
     */
    private final ArrayList<WeakReference<Activity>> mActivityList = new ArrayList<WeakReference<Activity>>();
    /**
     * Gets one simple class name per resume and is never trimmed here, so it grows with every
     * onResume.
     */
    private final ArrayList<String> mOnResumeActiList = new ArrayList<String>();
    private JumpInterceptor mInterceptor;
    private Class<?> mHomeClass;
    /**
     * Activity that startPage launches from; while it is null, jumps are dropped.
     */
    private Activity mCurrentTop;
    /**
     * True only between the home activity's onCreate and its next onResume.
     */
    private boolean isFirstEnterHome;
    private boolean isBackground;
    /**
     * Captured from the activity that is alone in the stack, and only while still null.
     */
    private String mWakeUpH5Url;

    /**
     * homePath is also the fallback page for unknown app-scheme paths; mHomeClass stays null until
     * setHomeActivity if no page is registered under it.
     */
    public UNWRouter(PageNeedLoginAction loginAction, String scheme, String homePath) {
        mLoginAction = loginAction;
        mScheme = scheme;
        mHomePath = homePath;
        PageInfo home = PageInfo.find(homePath);
        if (home != null) {
            mHomeClass = home.getPageClass();
        }
    }

    public void setInterceptor(JumpInterceptor interceptor) {
        mInterceptor = interceptor;
    }

    /** The web url the app was woken up with (extra "url" of the first page), or null. */
    public String getWakeUpH5Url() {
        return mWakeUpH5Url;
    }

    @Override
    public void init() {
    }

    @Override
    public void setHomeActivity(Class<?> cls) {
        mHomeClass = cls;
    }

    @Override
    public Class<?> getHomeClass() {
        return mHomeClass;
    }

    @Override
    public Activity getCurrentActivity() {
        return mCurrentTop;
    }

    @Override
    public void setCurrent(Activity activity) {
        mCurrentTop = activity;
    }

    @Override
    public boolean isBackground() {
        return isBackground;
    }

    @Override
    public boolean isFirstEnterHome() {
        return isFirstEnterHome;
    }

    @Override
    public ArrayList<WeakReference<Activity>> getBackStack() {
        return mActivityList;
    }

    @Override
    public ArrayList<String> getOnResumeActiList() {
        return mOnResumeActiList;
    }

    @Override
    public boolean isLastPage() {
        // Counts cleared references not yet pruned, so it can read false with only one live
        // activity.
        return mActivityList.size() == 1;
    }

    @Override
    public PageInfo getCurrentPageInfo() {
        return PageInfo.find(mCurrentTop);
    }

    @Override
    public void write(Map<String, String> configs) {
        mOrange.write(configs);
    }

    @Override
    public boolean isMatch(String pageName, String url) {
        return mOrange.isMatch(pageName, url);
    }

    /* ---------- activity lifecycle ---------- */

    @Override
    public synchronized void onCreate(Activity activity) {
        // Appended before the checks below, so a size of 1 means this activity is the only one
        // tracked.
        mActivityList.add(new WeakReference<Activity>(activity));
        mCurrentTop = activity;
        // With mHomeClass null this is never true.
        if (activity.getClass().equals(mHomeClass)) {
            isFirstEnterHome = true;
        }
        // If the first activity has no "url" extra, the value stays null, and a later activity
        // that is again alone in the stack gets another chance to set it.
        if (mWakeUpH5Url == null && mActivityList.size() == 1 && activity.getIntent() != null) {
            mWakeUpH5Url = activity.getIntent().getStringExtra("url");
        }
        if (mInterceptor != null) {
            mInterceptor.onCreateIntercept(mActivityList, activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Any resume counts as the app being in the foreground again.
        isBackground = false;
        mCurrentTop = activity;
        if (activity.getClass().equals(mHomeClass)) {
            isFirstEnterHome = false;
        }
        mOnResumeActiList.add(activity.getClass().getSimpleName());
        if (mInterceptor != null) {
            mInterceptor.onResumeIntercept(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mInterceptor != null) {
            mInterceptor.onPauseIntercept(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        // Only stopping the current top counts; when a new activity has already resumed and become
        // top, stopping the one beneath leaves the flag false.
        if (mCurrentTop != null && mCurrentTop == activity) {
            isBackground = true;
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Pop first so the new top is picked from what remains.
        popUpLastActivity(activity);
        if (mCurrentTop == activity) {
            // Falls back to the newest remaining entry; its reference may still read null.
            mCurrentTop = mActivityList.isEmpty() ? null : mActivityList.get(mActivityList.size() - 1).get();
        }
    }

    @Override
    public synchronized void popUpLastActivity(Activity activity) {
        // Walks from the end so removals do not shift indices not yet visited; it removes every
        // entry equal to the activity, plus any cleared reference, not just the last one.
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity act = mActivityList.get(i).get();
            if (act == null || act.equals(activity)) {
                mActivityList.remove(i);
            }
        }
    }

    @Override
    public void finishAll() {
        // Finishes from the top down; each finish is wrapped in its own try so one failure does
        // not stop the rest.
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity activity = mActivityList.get(i).get();
            if (activity != null) {
                try {
                    activity.finish();
                } catch (Exception e) {
                }
            }
        }
        mActivityList.clear();
        // The process is killed 200 ms later on the main thread, after the finish calls above have
        // returned.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 200);
    }

    /* ---------- jumps ---------- */

    @Override
    public void gotoPage(PageInfo pageInfo) {
        // A requestCode of 0 means startActivity without a result.
        gotoPage(pageInfo, null, 0);
    }

    @Override
    public void gotoPage(PageInfo pageInfo, int requestCode) {
        gotoPage(pageInfo, null, requestCode);
    }

    @Override
    public void gotoPage(PageInfo pageInfo, Bundle args) {
        gotoPage(pageInfo, args, 0);
    }

    @Override
    public void gotoPage(PageInfo pageInfo, Bundle args, int requestCode) {
        if (pageInfo != null) {
            // A null args becomes a fresh Bundle so later steps can add to it; needLogin is false,
            // so only the page's own flag can require sign-in.
            gotoPageWithUrl(pageInfo, null, args == null ? new Bundle() : args, requestCode, false);
        }
    }

    @Override
    public void gotoPage(PageInfo pageInfo, Uri uri) {
        if (pageInfo != null) {
            // The uri is not checked for needlogin here, but startPage still copies its query into
            // the extras.
            gotoPageWithUrl(pageInfo, uri, new Bundle(), 0, false);
        }
    }

    @Override
    public void gotoPage(String url, boolean needLogin) {
        // The login action gets only the raw url; the url itself is not resolved here.
        if (needLogin) {
            if (mLoginAction != null) {
                mLoginAction.loginAction(url);
            }
        } else {
            gotoPage(url);
        }
    }

    @Override
    public boolean gotoPage(String url) {
        // The cast selects the Bundle overload over gotoPage(String, boolean).
        return gotoPage(url, (Bundle) null);
    }

    @Override
    public boolean gotoPage(String url, Bundle extras) {
        return gotoPage(url, extras, 0);
    }

    @Override
    public boolean gotoPage(String url, Bundle extras, int requestCode) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // A bare path such as "detail&t=1" has no scheme, so it becomes "<mScheme>://detail&t=1".
        // A "scheme" holding & or = comes from a colon inside a query-like string, so it is
        // treated the same way.
        if (TextUtils.isEmpty(scheme) || scheme.contains("&") || scheme.contains("=")) {
            uri = Uri.parse(mScheme + "://" + url);
            scheme = uri.getScheme();
        }
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // When extras is given, args is that same Bundle, so the puts below and in startPage
        // change the caller's bundle.
        Bundle args = extras == null ? new Bundle() : extras;
        PageInfo pageInfo;
        // Prefix test: any scheme that begins with mScheme is taken as an app url.
        if (scheme.startsWith(mScheme)) {
            String path = uri.getHost();
            // Trims "detail&t=1" to "detail"; the remainder is not parsed into extras.
            if (!TextUtils.isEmpty(path) && path.contains("&")) {
                path = path.substring(0, path.indexOf("&"));
            }
            String redirect = mOrange.getRedirect(path);
            // The equality check skips a redirect back to the very same url; otherwise the
            // redirect target is resolved from scratch with the original extras and requestCode.
            if (!TextUtils.isEmpty(redirect) && !TextUtils.equals(redirect, url)) {
                return gotoPage(redirect, extras, requestCode);
            }
            pageInfo = PageInfo.find(path);
            if (pageInfo == null) {
                // Unknown paths open the home page, still with the url's query as extras.
                pageInfo = PageInfo.find(mHomePath);
            }
        } else {
            pageInfo = PageInfo.find(PAGE_WEBVIEW);
            args.putString("url", url);
        }
        if (pageInfo == null) {
            // Fails only when neither the path nor the fallback is registered.
            return false;
        }
        // Only the exact value "1" counts; opaque urls such as "mailto:x" have no query, so they
        // never require sign-in.
        boolean needLogin = uri.isHierarchical() && "1".equals(uri.getQueryParameter("needlogin"));
        gotoPageWithUrl(pageInfo, uri, args, requestCode, needLogin);
        return true;
    }

    @Override
    public void gotoPageWithUrl(PageInfo pageInfo, Uri data, Bundle args, int requestCode, boolean needLogin) {
        // Boolean.TRUE.equals accepts a null isNeedLogin as false. The login action receives the
        // same four values turnToPage would have received.
        if (Boolean.TRUE.equals(pageInfo.isNeedLogin()) || needLogin) {
            if (mLoginAction != null) {
                mLoginAction.loginAction(pageInfo, data, args, requestCode);
            }
        } else {
            turnToPage(pageInfo, data, args, requestCode);
        }
    }

    @Override
    public void turnToPage(PageInfo pageInfo, Uri data, Bundle args, int requestCode) {
        if (pageInfo == null) {
            // Only reachable by a direct call; every gotoPage path checks for null first.
            throw new RuntimeException("PageInfo is null");
        }
        // The interceptor sees the live back stack; returning true ends the jump here.
        if (mInterceptor != null && mInterceptor.onIntercept(mActivityList, pageInfo, data, args, requestCode)) {
            return;
        }
        startPage(pageInfo, data, args, requestCode);
    }

    private void startPage(PageInfo pageInfo, Uri data, Bundle args, int requestCode) {
        // The jump is dropped here, even though gotoPage(String, …) has already reported true.
        if (mCurrentTop == null) {
            return;
        }
        Intent intent = new Intent(mCurrentTop, pageInfo.getPageClass());
        // The page's flags are ORed in; zero or negative values are skipped.
        if (pageInfo.getFlag() > 0) {
            intent.setFlags(intent.getFlags() | pageInfo.getFlag());
        }
        if (args == null) {
            args = new Bundle();
        }
        if (data != null && data.isHierarchical()) {
            for (String key : data.getQueryParameterNames()) {
                if ("url".equals(key) && args.containsKey(key)) {
                    continue;
                }
                args.putString(key, data.getQueryParameter(key));
            }
        }
        // A caller-supplied pageName wins over the page's path.
        if (!args.containsKey(PAGE_NAME)) {
            args.putString(PAGE_NAME, pageInfo.getPath());
        }
        intent.putExtras(args);
        // A non-zero code makes mCurrentTop the receiver of the result.
        if (requestCode != 0) {
            mCurrentTop.startActivityForResult(intent, requestCode);
        } else {
            mCurrentTop.startActivity(intent);
        }
    }
}
