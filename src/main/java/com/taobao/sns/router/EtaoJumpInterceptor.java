/*
 * Decides how each route request is carried out, and keeps the activity stack and page-tracking
 * hooks in order. onIntercept first lets UNWRouterOverrider claim a request. It then swaps the
 * target PageInfo based on URI checks for detail, cart, address and home pages, hands scan URIs to
 * ISScanUrlHook and lets UrlOverrider take webview URLs. Whatever remains goes to realRouter,
 * which builds and starts the Intent. onCreateIntercept trims old webview and detail activities,
 * while onResumeIntercept and onPauseIntercept report page appear and disappear to SpmProcessor
 * and trigger a config-driven dialog request. Every method first checks the static $ipChange and,
 * when it is set, hands the call and its arguments to it instead of running its own body.
 */
package com.taobao.sns.router;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IABTest;
import telnenor.com.unwbase.interfaces.IEvent;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwrouter.PageInfo;
import telnenor.com.unwrouter.interfaces.JumpInterceptor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnenor.order.constants.OrderOrange;
import com.android.alibaba.ip.runtime.IpChange;
import com.calberia.RouterEvent;
import com.cyrarex.downgrade.NewHomeDownGradeManager;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.abtest.UTAbtestManager;
import com.taobao.sns.downgrade.JumpTaoUtil;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.router.overrider.UNWRouterOverrider;
import com.taobao.sns.usertrack.IUTPage;
import com.taobao.sns.utils.SpmProcessor;
import com.taobao.sns.web.UrlFilter;
import com.taobao.sns.web.UrlOverrider;
import com.taobao.sns.web.common.ISSkipSpmPage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 路由拦截器，抽象成统一逻辑,
 * 通过{@link PageInfo#getPath()}进行判断
 *
 */

@SuppressWarnings("all")
public class EtaoJumpInterceptor implements JumpInterceptor {

    public static transient volatile IpChange $ipChange;

    public static final String TAG = "UNWRouter";
    public static final String WEBVIEW_ACTIVITY = "ISWebViewActivity";
    public static final String DETAIL_WEBVIEW_ACTIVITY = "DetailContainerActivity";
    public static final String PAGE_HOME = "ws-home";
    public static final String PAGE_NEWHOME = "ws-newhome";

    public static final String PAGE_NAME = "pageName";

    public static final String PAGE_DYNAMIC = "dynamic";
    public static final String PAGE_SCAN = "ws-scan";
    public static final String PAGE_NEW_SCAN="ws-new-scan";
    public static final String PAGE_MINE = "mine";
    public static final String PAGE_WEBVIEW = "webview";
    public static final String PAGE_DETAIL = "detail";
    public static final String PAGE_DETAIL_WEBVIEW = "detail-webview";
    public static final String PAGE_SIMILAR = "similar";
    public static final String PAGE_REBATE = "superrebate";
    public static final String PAGE_WEB_VIEW_HOME = "webview-home";
    public static final String PAGE_MSG = "ws-message";
    public static final String PAGE_WX_CHAT="wx_chat";
    public static final String PAGE_NOTIFICATION_SETTING = "ws-setting-message";
    public static final String PAGE_LIVE_ROOM = "live";
    public static final String PAGE_LIMIT_ROB="limitRob";
    public static final String PAGE_LIMIT_ROB_CATEGORY = "limitRobCategory";
    public static final String PAGE_SEARCH_INPUT = "searchinput";

    /**
     * Cache for getFirstInstallTime; 0 means not loaded yet, so the next call reads or seeds the
     * stored value.
     */
    public static long firstInstallTime = 0;
    public static final String PAGE_SEARCH_RESULT = "searchresult";

    /**
     * Paths realRouter may open even when the newest back-stack activity already shows the same
     * path; any other path is dropped in that case, so a repeated request for e.g. "mine" opens no
     * second copy.
     */
    private static final List<String> sAllowPageCover =
            Arrays.asList(PAGE_DETAIL_WEBVIEW, "ws-weex", PAGE_WEBVIEW, PAGE_DETAIL, PAGE_WEB_VIEW_HOME, PAGE_REBATE, PAGE_SEARCH_RESULT,PAGE_LIVE_ROOM);
    /**
     * URL of the page being left, written by realRouter before it launches the next page and read
     * through getPreUrl; null until the first such route.
     */
    private static String preUrl = null;

    public static String getPreUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getPreUrl.()Ljava/lang/String;", new Object[0]);
        }
        return preUrl;
    }

    /**
     * 从栈顶往下数，第5个及更早的webview页面会被关闭，
     * 详情页面同理，第5个及更早的详情页面也会被关闭
     *
     * @param activities
     */
    @Override
    public void onCreateIntercept(ArrayList<WeakReference<Activity>> activities, Activity createActivity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreateIntercept.(Ljava/util/ArrayList;Landroid/app/Activity;)V", new Object[]{this, activities, createActivity});
            return;
        }
        // Walks from the newest entry backwards, counting webview and detail activities
        // separately; once a count reaches 5, that activity and every older one of the same kind
        // is finished and removed from the passed list, so at most four of each survive. Example
        // with six webview pages W6 (newest) to W1: W6–W3 count 1–4 and stay, W2 (5) and W1 (6)
        // are finished. Cleared references are skipped and not counted.
        ListIterator listIterator = activities.listIterator(activities.size());
        int webViewCancelCount = 0;
        int detailCancelCount = 0;
        while (listIterator.hasPrevious()) {
            WeakReference<Activity> reference = (WeakReference) listIterator.previous();
            if (reference != null && reference.get() != null) {
                Activity activity = reference.get();
                if (TextUtils.equals(WEBVIEW_ACTIVITY, activity.getClass().getSimpleName())) {
                    webViewCancelCount++;
                } else if (TextUtils.equals(DETAIL_WEBVIEW_ACTIVITY, activity.getClass().getSimpleName())) {
                    detailCancelCount++;
                }
                if ((webViewCancelCount >= 5 && TextUtils.equals(WEBVIEW_ACTIVITY, activity.getClass().getSimpleName()))
                        || (detailCancelCount >= 5 && TextUtils.equals(DETAIL_WEBVIEW_ACTIVITY, activity.getClass().getSimpleName()))) {
                    activity.finish();
                    listIterator.remove();
                }
            }
        }
    }

    private boolean judgeNewDetail(@NotNull Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("judgeNewDetail.(Landroid/net/Uri;)Z", new Object[]{this, uri})).booleanValue();
        }

        // The URI is matched against the page router's detail-webview rule when
        // SwitchConsult.isNewPageInfo() is on, otherwise against the "newDetailWhiteList" filter;
        // the result is true only if it matches and the new detail container switch is also on.
        boolean isMatch = SwitchConsult.isNewPageInfo() ? EtaoComponentManager.getInstance().getPageRouter().isMatch(PAGE_DETAIL_WEBVIEW, uri.toString()) : UrlFilter.getInstance().isMatch("newDetailWhiteList", uri.toString());
        boolean useNewDetailContainer = SwitchConsult.useNewDetailContainer();
        if (isMatch && useNewDetailContainer) {
            return true;
        }
        return false;
    }

    private boolean judgeNewCart(@NotNull Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("judgeNewCart.(Landroid/net/Uri;)Z", new Object[]{this, uri})).booleanValue();
        }

        // Only the host is compared, and it must equal cart-home exactly; path and query are
        // ignored, and a URI with no host gives false.
        boolean isCartHome = TextUtils.equals(uri.getHost(), PageRouterHelper.PAGE_KEY_CARTH5);
        return isCartHome;
    }

    private boolean judgeNewHome(@NotNull String pageName){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("judgeNewHome.(Ljava/lang/String;)Z", new Object[]{this, pageName})).booleanValue();
        }

        // Only the ws-home path can be swapped; the downgrade manager decides whether the new home
        // is used.
        if (TextUtils.equals(pageName, PAGE_HOME)) {
            return  NewHomeDownGradeManager.getInstance().isUseNewHome();
        }
        return false;
    }

    private boolean judgeScanPage(@NotNull Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("judgeScanPage.(Landroid/net/Uri;)Z", new Object[]{this, uri})).booleanValue();
        }

        // Scan requests are recognised by host alone, e.g. any URI whose host is ws-scan, whatever
        // its query.
        return TextUtils.equals(uri.getHost(), PAGE_SCAN);
    }

    private boolean isUseAddress(@NotNull Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("isUseAddress.(Landroid/net/Uri;)Z", new Object[]{this, uri})).booleanValue();
        }

        // The whole URI string is tested against the order config's address URL rule.
        return OrderOrange.getInstance().isAddressUrl(uri.toString());
    }

    /**
     * 返回true，会拦截默认路由跳转, 使用解析的参数跳转到对应的Activity
     *
     * 各个页面只需要按照规范，跳转到某个页面，替换PageInfo中对应的类即可
     * 不要在路由拦截方法中针对每个页面进行判断替换，这样导致一个页面修改，
     * 需要修改相关的所有跳转逻辑
     *
     * @param activities
     * @param pageInfo
     * @param rawUri
     * @param bundle
     * @param requestCode
     * @return
     */
    @Override
    public boolean onIntercept(ArrayList<WeakReference<Activity>> activities, PageInfo pageInfo, Uri rawUri, Bundle bundle, int requestCode) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("onIntercept.(Ljava/util/ArrayList;Lalimama/com/unwrouter/PageInfo;Landroid/net/Uri;Landroid/os/Bundle;I)Z", new Object[]{this, activities, pageInfo, rawUri, bundle, new Integer(requestCode)})).booleanValue();
        }

        // UNWRouterOverrider gets the first chance; when it handles the request nothing else runs,
        // not even the RouterEvent post.
        if (UNWRouterOverrider.getInstance().processUrl(pageInfo, rawUri, bundle, requestCode)) {
            return true;
        }

        if (rawUri != null) {
            // A RouterEvent is posted for each request that carries a URI, before any page swap is
            // made.
            EventCenter.getInstance().post(new RouterEvent());
            if (judgeNewDetail(rawUri)) {
                pageInfo = PageInfo.find(PAGE_DETAIL_WEBVIEW);
            }
            // The cart check runs after the detail check, so a URI matching both ends up on
            // newcart-home.
            if (judgeNewCart(rawUri)) {
                pageInfo = PageInfo.find("newcart-home");
            }
            // Scan requests stop here: ISScanUrlHook asks for camera permission and opens the scan
            // page itself, so realRouter is not called.
            if (judgeScanPage(rawUri)) {
                ISScanUrlHook.hook();
                return true;
            }
        }


        UNWLog.error(TAG, "onIntercept = " + rawUri);
        // When the bundle's "overrided" flag is true, the UrlOverrider step below is skipped.
        boolean overrid = false;
        if (bundle != null) {
            overrid = bundle.getBoolean("overrided");
        }


        // Address URIs are redirected to the address page and also count as overridden. With a
        // "setAsDefault" bundle flag, requestCode becomes 772, so realRouter starts the page with
        // startActivityForResult.
        if (rawUri != null && isUseAddress(rawUri)) {
            pageInfo = PageInfo.find("address");
            overrid = true;
            if (bundle != null && bundle.getBoolean("setAsDefault")) {
                requestCode = 772;
            }
        }

        String dyUrl = pageInfo.getPath();
        // For webview targets, the wrapped page URL is taken from the "url" query parameter, or is
        // the whole URI when that parameter is empty. If UrlOverrider handles it, no page is
        // started.
        if (!overrid && TextUtils.equals(PAGE_WEBVIEW, dyUrl) && rawUri != null && rawUri.isHierarchical()) {
            String url = rawUri.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                url = rawUri.toString();
            }
            // check url for override
            if (UrlOverrider.getInstance().processUrl(null, url)) {
                return true;
            }
        }
        if (pageInfo != null) {
            // Home requests become ws-newhome when judgeNewHome allows. This method returns true
            // on every path, so the router's default jump never runs after it.
            realRouter(judgeNewHome(pageInfo.getPath()) ? PageInfo.find(PAGE_NEWHOME) : pageInfo, rawUri, bundle, requestCode);
        }
        return true;
    }

    /**
     * 进行实际路由操作
     *
     * @param pageInfo
     * @param rawUri
     * @param bundle
     * @param requestCode
     */
    private void realRouter(PageInfo pageInfo, Uri rawUri, Bundle bundle, int requestCode) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("realRouter.(Lalimama/com/unwrouter/PageInfo;Landroid/net/Uri;Landroid/os/Bundle;I)V", new Object[]{this, pageInfo, rawUri, bundle, new Integer(requestCode)});
            return;
        }

        // Without a raw URI, the bundle's "url" is parsed as the URI when the SPM-add switch is
        // on; a parse failure is swallowed and leaves uri null.
        String pageName = pageInfo.getPath();
        Uri uri = rawUri;
        if (uri == null && bundle != null) {
            if (SwitchConsult.isUseSPMAdd()) {
                try {
                    String rawUrl = bundle.getString("url");
                    uri = Uri.parse(rawUrl);
                } catch (Throwable e) {

                }
            }
        }

        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        // Detail-webview targets whose URI matches the "detail" or "etaoDetail" filter are handed
        // to JumpTaoUtil.prepareJumpDetail and start no activity here, provided both the detail
        // jump and the new container switch are enabled.
        if (TextUtils.equals(PAGE_DETAIL_WEBVIEW, pageName) && JumpTaoUtil.canJumpToDetail()) {
            if (SwitchConsult.useNewDetailContainer() && uri != null && (UrlFilter.getInstance().isMatch(PAGE_DETAIL, uri.toString())
                    || UrlFilter.getInstance().isMatch("etaoDetail", uri.toString()))) {
                JumpTaoUtil.prepareJumpDetail(uri.toString());
                return;
            }
        }

        // 先判断是否能开启新页面
        boolean allowCover = sAllowPageCover.contains(pageName);
        Class clazz = pageInfo.getPageClass();
        Activity currentAct = router.getCurrentActivity();
        // Without a current activity there is nothing to start from, so the request is dropped
        // silently.
        if (currentAct == null) {
            return;
        }
        // Non-cover paths are dropped when the newest back-stack activity maps through
        // PageInfo.find to the same path.
        if (!allowCover && router.getBackStack().size() > 0) {
            ArrayList<WeakReference<Activity>> backs = EtaoComponentManager.getInstance().getPageRouter().getBackStack();
            PageInfo backInfo = PageInfo.find(backs.get(backs.size() - 1).get());
            if (backInfo != null && TextUtils.equals(backInfo.getPath(), pageInfo.getPath())) {
                return;
            }
        }
        Intent intent = new Intent(router.getCurrentActivity(), clazz);

        // 页面启动方式
        if (pageInfo != null && pageInfo.getFlag() > 0) {
            // Webview pages whose URI host the order config lists for single-top get
            // FLAG_ACTIVITY_SINGLE_TOP instead of the page's own flag; every other page with a
            // positive flag gets its flag OR-ed in.
            if (TextUtils.equals(pageInfo.getPath(), PAGE_WEBVIEW)) {
                if (uri != null && OrderOrange.getInstance().isUseSingTop(uri.getHost())) {
                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    intent.setFlags(intent.getFlags() | pageInfo.getFlag());
                }
            } else {
                intent.setFlags(intent.getFlags() | pageInfo.getFlag());
            }
        }

        // 将url中的参数设置到bundle中
        if (bundle == null) {
            bundle = new Bundle();
        }
        // argument collects every query parameter, with spm rewritten by UTAbtestManager, for
        // SpmProcessor. The bundle gets the same values, except that a caller-supplied "url" extra
        // is kept rather than overwritten by a "url" query parameter.
        Map<String, String> argument = new HashMap<>();
        if (uri != null && uri.isHierarchical()) {
            Set<String> keys = uri.getQueryParameterNames();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = uri.getQueryParameter(key);
                // 处理spm
                if (TextUtils.equals(key, "spm")) {
                    value = UTAbtestManager.changeSpm(value);
                }
                argument.put(key, value);
                if (!TextUtils.equals(key, "url") || !bundle.containsKey(key)) {
                    bundle.putString(key, value);
                }
            }
        }
        if (bundle != null) {
            // changeSpmInUrl rewrites the spm inside the bundle's "url" string; pageName defaults
            // to the target path when the caller gave none.
            changeSpmInUrl(bundle);
            if (!bundle.containsKey(PAGE_NAME)) {
                bundle.putString(PAGE_NAME, pageInfo.getPath());
            }
            SpmProcessor.getInstance().addSpmUrl(bundle.getString("spm", ""), argument);
        }

        if (router.getCurrentPageInfo() instanceof PageInfo) {
            // preUrl prefers the leaving activity's "url" extra and otherwise is APP_HEADER plus
            // the current page path, e.g. APP_HEADER + "mine".
            preUrl = PageRouterHelper.APP_HEADER + ((PageInfo) router.getCurrentPageInfo()).getPath();
            Activity activity = router.getCurrentActivity();
            if (activity != null) {
                Intent activityIntent = activity.getIntent();
                if (activityIntent != null) {
                    if (!TextUtils.isEmpty(activityIntent.getStringExtra("url"))) {
                        preUrl = activityIntent.getStringExtra("url");
                    }
                }
            }
        }
        // The URI becomes the intent data unless its string equals the bare path, e.g. a URI that
        // is just "mine".
        if (uri != null && !TextUtils.equals(uri.toString(), pageInfo.getPath())) {
            intent.setData(uri);
        }
        intent.putExtras(bundle);
        try {
            // A non-zero requestCode means the caller expects a result. The page's enter animation
            // is applied only when it is not -1, and any start failure is reported through
            // uploadThrowable instead of propagating.
            if (requestCode != 0) {
                router.getCurrentActivity().startActivityForResult(intent, requestCode);
            } else {
                router.getCurrentActivity().startActivity(intent);
            }
            if (pageInfo.getEnterAni() != -1) {
                router.getCurrentActivity().overridePendingTransition(pageInfo.getEnterAni(), R.anim.a8);
            }
        } catch (Throwable e) {
            EtaoComponentManager.getInstance().uploadThrowable(TAG, TAG, e);
        }
    }

    private void changeSpmInUrl(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeSpmInUrl.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
            return;
        }

        // Does nothing without an IABTest service or a non-empty "url" extra; otherwise, for a
        // hierarchical URL with a non-empty spm, that value is replaced by abTest.changeSpm's
        // result.
        IABTest abTest = UNWManager.getInstance().getService(IABTest.class);
        if (abTest == null) {
            return;
        }

        if (!TextUtils.isEmpty(bundle.getString("url"))) {
            String url = bundle.getString("url");
            Uri targetUri = Uri.parse(url);
            if (targetUri.isHierarchical()) {
                String spm = targetUri.getQueryParameter("spm");
                if (!TextUtils.isEmpty(spm)) {
                    bundle.putString("url", replaceUrl(url, "spm", abTest.changeSpm(spm)));
                }
            }
        }
    }

    private String replaceUrl(String url, String element, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("replaceUrl.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url, element, value});
        }

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(element)) {
            return url;
        }
        // Regex replacement of each "element=" run up to the next & or #; for example, url
        // "a?spm=1.2&x=3" with element "spm" and value "9" gives "a?spm=9&x=3". Empty url or
        // element returns url unchanged.
        return url.replaceAll("(" + element + "=[^&#]*)", element + "=" + value);
    }

    /**
     * 在路由到指定页面后，统一对页面进行onResume进行统一处理
     *
     * @param resumeActivity
     */
    @Override
    public void onResumeIntercept(Activity resumeActivity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResumeIntercept.(Landroid/app/Activity;)V", new Object[]{this, resumeActivity});
            return;
        }

        // An IUTPage activity reports pageAppear unless the router's current activity is an
        // ISSkipSpmPage. An empty page name returns early and so also skips the dialog check
        // below.
        if (resumeActivity instanceof IUTPage && !isSkipSpm()) {
            String pageName = ((IUTPage) resumeActivity).getPageName();
            if (TextUtils.isEmpty(pageName)) {
                return;
            }
            SpmProcessor.getInstance().pageAppear(resumeActivity, pageName);
        }

        if (resumeActivity != null) {
            marketDialogController(resumeActivity.getClass().getSimpleName());
        }
    }

    private void marketDialogController(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("marketDialogController.(Ljava/lang/String;)V", new Object[]{this, name});
            return;
        }

        IEvent iEvent = UNWManager.getInstance().getService(IEvent.class);
        IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
        if (iOrange == null || iEvent == null) {
            return;
        }

        // The activity's simple class name is looked up in the DialogResource config group. A
        // non-empty JSON array of resource keys is sent to IEvent.parseUrl as an event URI
        // carrying the keys, the first-install time and fixed request parameters. Malformed JSON
        // and any other failure are ignored.
        String resName = iOrange.getConfig("DialogResource", name, "");
        if (!TextUtils.isEmpty(resName)) {
            try {
                JSONArray EDMArray = new JSONArray(resName);
                if (EDMArray.length() > 0) {
                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme("event").authority("mtop")
                            .appendQueryParameter("api", "mtop.etao.noah.query")
                            .appendQueryParameter("version", "1.0")
                            .appendQueryParameter("parseKey", "assetResult")
                            .appendQueryParameter("needEcode", "true")
                            .appendQueryParameter("resKeyList", EDMArray.toString());
                    JSONObject jso = new JSONObject();
                    jso.put("deviceFirstInstall", getFirstInstallTime());
                    builder.appendQueryParameter("extend", jso.toString());
                    builder.appendQueryParameter("appKey", "etao");
                    iEvent.parseUrl(builder.build());
                }
            } catch (Throwable e) {
            }
        }
    }

    public long getFirstInstallTime() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getFirstInstallTime.()J", new Object[]{this})).longValue();
        }

        // Resolved once per process: the cached value, else the stored preference, else the
        // current time, which is then saved so later runs read the same time. A stored 0 counts as
        // missing.
        if (firstInstallTime == 0) {
            firstInstallTime = EtaoComponentManager.getInstance().getSharePreference().getLong("key_first_run", "key_first_install", 0L);
            if (firstInstallTime == 0) {
                firstInstallTime = System.currentTimeMillis();
                EtaoComponentManager.getInstance().getSharePreference().putLong("key_first_run", "key_first_install", firstInstallTime).apply();
            }
        }
        return firstInstallTime;
    }

    /**
     * 在路由到指定页面后，统一对页面进行onPause进行统一处理
     *
     * @param pauseActivity
     */
    @Override
    public void onPauseIntercept(Activity pauseActivity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPauseIntercept.(Landroid/app/Activity;)V", new Object[]{this, pauseActivity});
            return;
        }

        // Mirrors onResumeIntercept: the spm stored in SpmProcessor.spmData under this page name
        // passes through UTAbtestManager.changeSpm and is reported as pageDisappear.
        if (pauseActivity instanceof IUTPage && !isSkipSpm()) {
            String pageName = ((IUTPage) pauseActivity).getPageName();
            if (TextUtils.isEmpty(pageName)) {
                return;
            }
            String spmCode = SpmProcessor.spmData.get(pageName);
            SpmProcessor.getInstance().pageDisappear(pauseActivity, UTAbtestManager.changeSpm(spmCode));
        }
    }

    /**
     * 如果实现了这个接口，则页面需要开发人员调用pageDisappear方法
     */
    private boolean isSkipSpm() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("isSkipSpm.()Z", new Object[]{this})).booleanValue();
        }

        // Checks the router's current activity, not the activity passed to the resume or pause
        // hook; the result is false when the router service or its current activity is missing.
        IRouter router = UNWManager.getInstance().getService(IRouter.class);

        if (router == null) {
            return false;
        }
        if (router.getCurrentActivity() == null) {
            return false;
        }
        if (router.getCurrentActivity() instanceof ISSkipSpmPage) {
            return true;
        }
        return false;
    }
}
