/*
 * Process-wide singleton that hands out shared services from UNWManager (user tracking, timing
 * monitor, logger, remote config, A/B test, tlog, preferences, environment, router) and wraps
 * common actions built on them: home-page tracking, throwable upload, opening chat, WX URL checks
 * and sharing. Several getters register a default implementation the first time no service is
 * found, and the action methods reach services through those getters or through UNWManager
 * directly. Each method first reads the static $ipChange hook; when it is set, the call is
 * forwarded through ipc$dispatch with a signature string and its arguments, and the local body is
 * skipped. The only instance state is the current Activity. Share methods need a signed-in user;
 * otherwise they start a login check and return false.
 */
package com.taobao;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IABTest;
import telnenor.com.unwbase.interfaces.IAppEnvironment;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwbase.interfaces.IIM;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IRTMonitor;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.interfaces.IShare;
import telnenor.com.unwbase.interfaces.ISharedPreference;
import telnenor.com.unwbase.interfaces.ITlog;
import telnenor.com.unwbase.interfaces.IUTAction;
import telnenor.com.unwbaseimpl.EtaoABTest;
import telnenor.com.unwbaseimpl.UNWOrange;
import telnenor.com.unwbaseimpl.UNWTlog;
import telnenor.com.unwbaseimpl.UWNUTImpl;
import telnenor.com.unwetaologger.RTMonitor;
import telnenor.com.unwshare.dao.ShareInfo;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnenor.unwmsgsdk.utils.MsgMonitor;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.router.EmptyRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.web.UrlFilter;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EtaoComponentManager {
    /**
     * Shared by all callers of this class; while it stays null every method runs its own body. The
     * anonymous Runnables below carry separate hooks of their own.
     */
    public static transient volatile IpChange $ipChange = null;
    public static final String APPBEGINRUN = "appbeginrun";
    /**
     * Created eagerly when the class loads, so the local path of getInstance never yields null.
     */
    private static EtaoComponentManager sInstance = new EtaoComponentManager();
    /**
     * Holds whatever Activity was last passed to setCurrentActivity; it is null until that first
     * call.
     */
    private Activity currentActivity;

    /**
     * Without a hook this returns the eager singleton; with one, the dispatched result is cast to
     * this type.
     */
    public static EtaoComponentManager                         getInstance() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? sInstance : (EtaoComponentManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/EtaoComponentManager;", new Object[0]);
    }

    public void setCurrentActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setCurrentActivity.(Landroid/app/Activity;)V", new Object[]{this, activity});
        } else {
            this.currentActivity = activity;
        }
    }

    public Activity getCurrentActivity() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.currentActivity : (Activity) ipChange.ipc$dispatch("getCurrentActivity.()Landroid/app/Activity;", new Object[]{this});
    }

    /**
     * On the first call with no IUTAction registered, a UWNUTImpl is registered and then read back
     * from UNWManager, so callers always get the instance the manager holds. homeExpo, homeCtrl
     * and nextPage reach the tracker only through this getter, so they never find it missing.
     */
    @NonNull
    public IUTAction                                           getUt() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (IUTAction) ipChange.ipc$dispatch("getUt.()Lalimama/com/unwbase/interfaces/IUTAction;", new Object[]{this});
        } else if (UNWManager.getInstance().getService(IUTAction.class) == null) {
            UNWManager.getInstance().registerService(IUTAction.class, new UWNUTImpl());
            return UNWManager.getInstance().getService(IUTAction.class);
        } else {
            return UNWManager.getInstance().getService(IUTAction.class);
        }
    }

    /**
     * Same lazy pattern as getUt: registers an RTMonitor when no IRTMonitor service exists, then
     * returns the manager's instance.
     */
    @NonNull
    public IRTMonitor                                          getTimeLogger() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (IRTMonitor) ipChange.ipc$dispatch("getTimeLogger.()Lalimama/com/unwbase/interfaces/IRTMonitor;", new Object[]{this});
        } else if (UNWManager.getInstance().getService(IRTMonitor.class) == null) {
            UNWManager.getInstance().registerService(IRTMonitor.class, new RTMonitor());
            return UNWManager.getInstance().getService(IRTMonitor.class);
        } else {
            return UNWManager.getInstance().getService(IRTMonitor.class);
        }
    }

    /**
     * Exposure name is the page key, then "_Button-", then the button name; for buttonName
     * "Search" it becomes PKN + "_Button-Search". The two middle arguments are sent as empty
     * strings, and map may be null.
     */
    public void                                                homeExpo(@NonNull String buttonName, @Nullable Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("homeExpo.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, buttonName, map});
        } else {
            getUt().expoTrack(AutoUserTrack.HomePage.PKN, AutoUserTrack.HomePage.PKN + "_Button-" + buttonName, "", "", map);
        }
    }

    /**
     * Unlike homeExpo, the control name has no page prefix, only "Button-" plus the button name,
     * so "Search" gives "Button-Search"; the page key travels as a separate argument.
     */
    public void                                                homeCtrl(@NonNull String buttonName, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("homeCtrl.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, buttonName, map});
        } else {
            getUt().ctrlClicked(AutoUserTrack.HomePage.PKN, "Button-" + buttonName, map);
        }
    }

    /**
     * Records a click named "Button-Load_next" with both values as parameters; nextPage("2", "11")
     * sends {pageNo=2, cateId=11}. HashMap accepts null values, so a null pageNo is stored as it
     * is.
     */
    public void                                                nextPage(String pageNo, String cateId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("nextPage.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, pageNo, cateId});
            // Needed because there is no else branch; without it the tracking call would also run
            // after dispatch.
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageNo", pageNo);
        hashMap.put("cateId", cateId);
        getUt().ctrlClicked(AutoUserTrack.HomePage.PKN, "Button-Load_next", hashMap);
    }

    /**
     * Unlike the service getters, nothing is registered here; the logger comes straight from
     * UNWManager.getLogger.
     */
    @NonNull
    public IEtaoLogger                                         getEtaoLogger() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? UNWManager.getInstance().getLogger() : (IEtaoLogger) ipChange.ipc$dispatch("getEtaoLogger.()Lalimama/com/unwbase/interfaces/IEtaoLogger;", new Object[]{this});
    }

    /**
     * Logs the message as an error, then one info entry with the whole stack flattened as
     * class---method---line|| for each frame. Two frames become "A---run---10||B---main---3||".
     * The throwable must not be null, because getMessage and getStackTrace are called on it.
     */
    public void                                                uploadThrowable(String module, String point, @NotNull Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IEtaoLogger logger = UNWManager.getInstance().getLogger();
            // getMessage may be null for throwables created without a message, and that value is
            // passed to the logger unchanged.
            logger.error(module, point, throwable.getMessage());
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                sb.append(stackTraceElement.getClassName());
                sb.append("---");
                sb.append(stackTraceElement.getMethodName());
                sb.append("---");
                sb.append(stackTraceElement.getLineNumber());
                sb.append("||");
            }
            // An empty stack trace yields an empty string, and it is still logged.
            logger.info(module, point, sb.toString());
            return;
        }
        ipChange.ipc$dispatch("uploadThrowable.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, module, point, throwable});
    }

    /**
     * Registers UNWOrange when no IOrange exists. isUseNativeWX reads IOrange from UNWManager
     * directly, not through this getter, so it can see none if this was never called.
     */
    @NonNull
    public IOrange                                             getOrange() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (IOrange) ipChange.ipc$dispatch("getOrange.()Lalimama/com/unwbase/interfaces/IOrange;", new Object[]{this});
        } else if (UNWManager.getInstance().getService(IOrange.class) == null) {
            UNWManager.getInstance().registerService(IOrange.class, new UNWOrange());
            return UNWManager.getInstance().getService(IOrange.class);
        } else {
            return UNWManager.getInstance().getService(IOrange.class);
        }
    }

    /**
     * Lazily registers EtaoABTest as the IABTest service when none exists, then returns the
     * manager's instance.
     */
    @NonNull
    public IABTest                                             getAB() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (IABTest) ipChange.ipc$dispatch("getAB.()Lalimama/com/unwbase/interfaces/IABTest;", new Object[]{this});
        } else if (UNWManager.getInstance().getService(IABTest.class) == null) {
            UNWManager.getInstance().registerService(IABTest.class, new EtaoABTest());
            return UNWManager.getInstance().getService(IABTest.class);
        } else {
            return UNWManager.getInstance().getService(IABTest.class);
        }
    }

    /**
     * The default UNWTlog is constructed with two empty strings and registered only when no ITlog
     * service is present.
     */
    @NonNull
    public ITlog                                               getTlog() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ITlog) ipChange.ipc$dispatch("getTlog.()Lalimama/com/unwbase/interfaces/ITlog;", new Object[]{this});
        } else if (UNWManager.getInstance().getService(ITlog.class) == null) {
            UNWManager.getInstance().registerService(ITlog.class, new UNWTlog("", ""));
            return UNWManager.getInstance().getService(ITlog.class);
        } else {
            return UNWManager.getInstance().getService(ITlog.class);
        }
    }

    /**
     * Unlike getUt or getOrange, no default is registered; the result is whatever UNWManager holds
     * for ISharedPreference.
     */
    @NonNull

    public ISharedPreference                                   getSharePreference() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? UNWManager.getInstance().getService(ISharedPreference.class) : (ISharedPreference) ipChange.ipc$dispatch("getSharePreference.()Lalimama/com/unwbase/interfaces/ISharedPreference;", new Object[]{this});
    }

    /**
     * Like getSharePreference, this returns the registered IAppEnvironment as it stands, with no
     * fallback.
     */
    @NonNull
    public IAppEnvironment                                     getEnvironment() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? UNWManager.getInstance().getService(IAppEnvironment.class) : (IAppEnvironment) ipChange.ipc$dispatch("getEnvironment.()Lalimama/com/unwbase/interfaces/IAppEnvironment;", new Object[]{this});
    }

    /**
     * When no IRouter is registered, a fresh EmptyRouter is returned. It is not registered, so
     * each such call builds a new one. isWxUrl uses this getter when the new page-info switch is
     * on.
     */
    @NonNull
    public IRouter                                             getPageRouter() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (IRouter) ipChange.ipc$dispatch("getPageRouter.()Lalimama/com/unwbase/interfaces/IRouter;", new Object[]{this});
        } else if (UNWManager.getInstance().getService(IRouter.class) != null) {
            return UNWManager.getInstance().getService(IRouter.class);
        } else {
            return new EmptyRouter();
        }
    }

    /**
     * Triggers the WangWang tracking event on every local call, even when no IM service exists.
     * The chat opens only if IIM is registered, and only once checkLogin runs the Runnable. The
     * six arguments are captured by the anonymous class and passed to goToChat unchanged.
     */
    @NonNull
    public void                                                gotoChat(String itemId, String itemTitle, String itemPrice, String itemImg, String shopNick, String shopName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("gotoChat.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, itemId, itemTitle, itemPrice, itemImg, shopNick, shopName});
            return;
        }
        AutoUserTrack.WebView.triggerWangWang();
        // Read once here and captured as final, so the Runnable uses the service present at call
        // time even if it runs later.
        final IIM iim = UNWManager.getInstance().getService(IIM.class);
        if (iim != null) {
            UserDataModel.getInstance().checkLogin(new Runnable() {
                // This Runnable has its own hook, separate from the class hook, so its run body
                // can be redirected independently.
                public static transient volatile IpChange $ipChange = null;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        iim.goToChat(itemId, itemTitle, itemPrice, itemImg, shopNick, shopName);
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
        }
    }

    /**
     * Decision order: with no IIM it logs "im is not init" and returns false. Otherwise, when
     * Orange exists and wx_config/isUseNative is exactly "false", it returns false. In every other
     * case it returns true, including when Orange is absent or the key is unset, because the
     * default is "true".
     */
    public boolean                                             isUseNativeWX() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isUseNativeWX.()Z", new Object[]{this})).booleanValue();
        }
        IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
        IIM iim = UNWManager.getInstance().getService(IIM.class);
        if (iim == null) {
            MsgMonitor.error("Chat", "im is not init");
            return false;
        } else if (iOrange != null && TextUtils.equals(iOrange.getConfig("wx_config", "isUseNative", "true"), "false")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false at once when native WX is off. Otherwise the URL is tested against the
     * "wxChat" rule, and a match counts only for a non-empty URL.
     */
    public boolean                                             isWxUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isWxUrl.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
        } else if (!isUseNativeWX()) {
            return false;
        } else {
            // SwitchConsult.isNewPageInfo chooses the matcher, either the page router or
            // UrlFilter, and both use the same rule key. The matcher is called before the empty
            // check, so it may receive a null or empty URL.
            boolean match = SwitchConsult.isNewPageInfo() ? getInstance().getPageRouter().isMatch("wxChat", url) : UrlFilter.getInstance().isMatch("wxChat", url);
            if (!TextUtils.isEmpty(url) && match) {
                return true;
            }
            // Chat-like URLs that failed to match are reported
            if (!TextUtils.isEmpty(url) && (url.contains("chat") || url.contains("/ww/"))) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("url", url);
                EtaoUNWLogger.Wx.wxUrlMatchFailed("WxBusiness", hashMap);
            }
            return false;
        }
    }

    /**
     * A user who is not signed in gets a login check and the method returns false. The Runnable's
     * local body does nothing, so the share is not resumed after login and the caller must call
     * again.
     */
    public boolean                                             shareText(String title, String content, String targetUrl, String password, String picUrl, String panelTips) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("shareText.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, title, content, targetUrl, password, picUrl, panelTips})).booleanValue();
        } else if (!UserDataModel.getInstance().hasSignedIn()) {
            UserDataModel.getInstance().checkLogin(new Runnable() {
                public static transient volatile IpChange $ipChange = null;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            });
            return false;
        } else {
            // The ShareInfo is filled from the arguments as given; null fields are not checked
            // before the readiness test.
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.title = title;
            shareInfo.targetUrl = targetUrl;
            shareInfo.picUrl = picUrl;
            shareInfo.panelTips = panelTips;
            shareInfo.password = password;
            shareInfo.content = content;
            // When no IShare is registered, nothing is shared or logged, yet the method still
            // returns true.
            IShare iShare = UNWManager.getInstance().getService(IShare.class);
            if (iShare != null) {
                getInstance().getEtaoLogger().info("share", "recognize", "shareText=" + shareInfo.toString());
                // A ShareInfo that is not ready only produces an error log; the share below still
                // runs.
                if (!shareInfo.isReady()) {
                    getInstance().getEtaoLogger().error("share", "generate", "info not ready");
                }
                // Text shares always use the "tao" channel.
                iShare.share("tao", shareInfo);
            }
            return true;
        }
    }

    /**
     * The caller supplies the ShareInfo. isLongImage picks the channel: true gives "longIMG",
     * false gives "img". Unlike the other share methods, it does no logging and no readiness
     * check.
     */
    public boolean                                             shareImage(ShareInfo shareInfo, boolean isLongImage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("shareImage.(Lalimama/com/unwshare/dao/ShareInfo;Z)Z", new Object[]{this, shareInfo, Boolean.valueOf(isLongImage)})).booleanValue();
        } else if (!UserDataModel.getInstance().hasSignedIn()) {
            UserDataModel.getInstance().checkLogin(new Runnable() {
                public static transient volatile IpChange $ipChange = null;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            });
            return false;
        } else {
            IShare iShare = UNWManager.getInstance().getService(IShare.class);
            if (iShare != null) {
                iShare.share(isLongImage ? "longIMG" : "img", shareInfo);
            }
            return true;
        }
    }

    /**
     * Builds the same ShareInfo as shareText plus template and imgUrl. It always uses the "img"
     * channel and also logs and checks readiness before sharing.
     */
    public boolean                                             shareImage(String title, String content, String targetUrl, String password, String picUrl, String template, String imgUrl, String panelTips) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("shareImage.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, title, content, targetUrl, password, picUrl, template, imgUrl, panelTips})).booleanValue();
        } else if (!UserDataModel.getInstance().hasSignedIn()) {
            UserDataModel.getInstance().checkLogin(new Runnable() {
                public static transient volatile IpChange $ipChange = null;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            });
            return false;
        } else {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.title = title;
            shareInfo.targetUrl = targetUrl;
            shareInfo.picUrl = picUrl;
            shareInfo.panelTips = panelTips;
            shareInfo.password = password;
            shareInfo.content = content;
            shareInfo.template = template;
            shareInfo.imgUrl = imgUrl;
            // As in shareText, true is returned after sign-in even when no IShare service is
            // registered.
            IShare iShare = UNWManager.getInstance().getService(IShare.class);
            if (iShare != null) {
                getInstance().getEtaoLogger().info("share", "recognize", "shareImage = " + shareInfo.toString());
                if (!shareInfo.isReady()) {
                    getInstance().getEtaoLogger().error("share", "generate", "info not ready");
                }
                iShare.share("img", shareInfo);
            }
            return true;
        }
    }

    /**
     * The local path does nothing; work happens only when the hook is set and the call is
     * dispatched.
     */
    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
        }
    }
}
