/*
 * Boots the app process as an Android Application: on attach it installs multidex, and in onCreate
 * it registers storage, logging, environment, image and router services with UNWManager. Further
 * init runs only once the user's privacy flag is stored. The main process gets the full setup, a
 * process whose name contains ":wml1" gets only the Triver init and the router, and every other
 * process gets only the pangu setup, the WebView suffix and the logger settings. Memory callbacks
 * clear image caches and report to a "memory" logger when switches allow it. Most methods first
 * hand their call to the static $ipChange when it is set, and ipc$super lets that object reach the
 * superclass bodies.
 */
package com.taobao.sns;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;
import telnenor.com.unwbase.interfaces.IDiskCache;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwbase.interfaces.ILSDB;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.interfaces.ISecurity;
import telnenor.com.unwbase.interfaces.ISharedPreference;
import telnenor.com.unwbase.tools.EnvModel;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwbaseimpl.AppEnvironmentImpl;
import telnenor.com.unwbaseimpl.UNWSharePreference;
import telnenor.com.unwcache.DiskCacheImpl;
import telnenor.com.unwcache.UNWLSDBImpl;
import telnenor.com.unwetaologger.EtaoLoggerImpl;
import telnenor.com.unwetaologger.impl.IUNWWrapLogger;
import telnenor.com.unwimage.interfaces.IImageViewCreater;
import telnenor.com.unwlive.alive.UNWPanguApplication;
import telnenor.com.unwrouter.UNWRouter;
import telnenor.com.unwviewbase.marketController.UNWDialogController;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.ali.protodb.lsdb.LSDBConfig;
import com.gardelix.adapter.global.IApplication;
import com.telnenor.union.util.DeepLog;
import com.telnenor.union.util.TraceLog;
import com.ixvanor.support.unwlogger.ErrorContent;
import com.ixvanor.support.unwlogger.UNWLogger;
import com.ixvanor.support.unwlogger.UNWLoggerManager;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.AppRunOrangManager;
import com.taobao.etao.EtaoDialogInterrupt;
import com.taobao.etao.EtaoInit;
import com.taobao.etao.app.init.HomeAppinfo;
import com.taobao.etao.search.utils.SearchPageInfo;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.router.AppLoginAction;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.router.EtaoJumpInterceptor;
import com.taobao.sns.utils.DialogConstant;
import com.taobao.sns.utils.Version;
import com.taobao.sns.views.image.EtaoDraweeView;
import com.taobao.sns.views.image.EtaoImageViewCreater;
import com.taobao.sns.web.AppModuleWebInit;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

/**
 * Also serves as IApplication: getAppName returns fixed text, while getTTID and getAppKey read
 * services from UNWManager, so those two need the matching services registered before they are
 * called.
 */
public class ISApplication extends MultiDexApplication implements IApplication {
    /**
     * When non-null, each guarded method passes its call to this object, with a signature string
     * and an argument array that starts with this for instance methods, and then returns that
     * result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TAG = ISApplication.class.getSimpleName();
    /**
     * Set in attachBaseContext; getProcessName and isMainProcess read it, so isMainProcess would
     * fail on a null context if called before attach.
     */
    public static Application context;
    /**
     * Written only by setOpenTimes, which runs only in the main process, so it stays false
     * elsewhere.
     */
    public static boolean isFirstRun;
    // True until the app first goes to the background; later returns count as hot launches.
    public static boolean isColdLaunch = true;
    /**
     * Starts true and is overwritten by every isReadPrivacy call, so before the first call it does
     * not reflect the stored flag.
     */
    public static boolean isHasReadPrivacy = true;
    /**
     * Checked only in the ":wml1" process branch of onCreate to decide whether EtaoInit.initTriver
     * runs there.
     */
    public static boolean isInitTriver = true;
    /**
     * Created at the top of onCreate; doBizCreate treats null as "onCreate has not run", and the
     * listener register/unregister methods need it to be non-null.
     */
    public static UNWPanguApplication panguApplication;
    /**
     * Cache for getProcessName; it stays empty while the lookup fails or returns nothing.
     */
    private static String sProcessName;
    /**
     * Set only by registerAppBackgroundListener and cleared by unregisterAppBackgroundListener;
     * the callbacks check it for null on every start and stop.
     */
    public IAppBackgroundStrategy.IAppBackgroundListener mAppInBackgroundListener;
    /**
     * Set when the live-room activity stops while needResume is true, and cleared when that
     * activity starts again and the video is restarted.
     */
    public boolean mBackFromStop = false;
    /**
     * A single instance, so unregisterAppBackgroundListener removes the same object that
     * registerAppBackgroundListener added.
     */
    private UNWPanguApplication.CrossActivityLifecycleCallback mLifecycleCallback = new UNWPanguApplication.CrossActivityLifecycleCallback() {
        public static transient volatile IpChange $ipChange;

        // Has no body beyond the dispatcher check; creation needs no handling here.
        public void onCreated(Activity activity) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onCreated.(Landroid/app/Activity;)V", new Object[]{this, activity});
            }
        }

        public void onStarted(Activity activity) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onStarted.(Landroid/app/Activity;)V", new Object[]{this, activity});
                return;
            }
            // Every activity start is reported as a foreground move, not only the first.
            if (ISApplication.this.mAppInBackgroundListener != null) {
                ISApplication.this.mAppInBackgroundListener.onAppInForeground();
            }
            // Matches on the simple class name, so any activity class with this exact name takes
            // this path.
            if ("EtaoLiveRoomActivity".equals(activity.getClass().getSimpleName()) && ISApplication.this.mBackFromStop) {
                VideoViewManager.getInstance().start();
                ISApplication.this.mBackFromStop = false;
            }
        }

        public void onStopped(Activity activity) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onStopped.(Landroid/app/Activity;)V", new Object[]{this, activity});
                return;
            }
            if (ISApplication.this.mAppInBackgroundListener != null) {
                ISApplication.this.mAppInBackgroundListener.onAppInBackgroud();
            }
            // Any activity stop ends the cold-launch state for the rest of the process.
            ISApplication.isColdLaunch = false;
            // Example: the video status is 4 and tidbitsUrl is empty, so needResume is false,
            // mBackFromStop stays false, and the next start does not restart the video.
            if ("EtaoLiveRoomActivity".equals(activity.getClass().getSimpleName()) && ISApplication.this.needResume()) {
                ISApplication.this.mBackFromStop = true;
            }
        }

        public void onDestroyed(Activity activity) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("onDestroyed.(Landroid/app/Activity;)V", new Object[]{this, activity});
            }
        }
    };

    /**
     * Looks up the name through ConfigDataModel using this pid and caches it; a failed or empty
     * lookup leaves the cache empty, so the next call tries again and this may return null.
     */
    public static String getProcessName() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getProcessName.()Ljava/lang/String;", new Object[0]);
        }
        if (TextUtils.isEmpty(sProcessName)) {
            try {
                // Any exception is swallowed, and callers then see an empty or null name.
                sProcessName = ConfigDataModel.getProcessName(context, android.os.Process.myPid());
            } catch (Exception e) {
            }
        }
        return sProcessName;
    }

    /**
     * Compares the package name with the process name; a null process name makes it false, so a
     * failed lookup treats the process as secondary.
     */
    private static boolean isMainProcess() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isMainProcess.()Z", new Object[0])).booleanValue();
        }
        return TextUtils.equals(context.getPackageName(), getProcessName());
    }

    /**
     * Calls super first because MultiDex.install works on the attached base context; context is
     * stored last, so static helpers only work after this returns.
     */
    public void attachBaseContext(Context base) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("attachBaseContext.(Landroid/content/Context;)V", new Object[]{this, base});
            return;
        }
        super.attachBaseContext(base);
        MultiDex.install(this);
        context = this;
    }

    /**
     * The order matters: pangu setup, then the WebView suffix (which must come before any WebView
     * use in the process), then service registration, and only then the init steps that read those
     * services.
     */
    public void onCreate() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onCreate.()V", new Object[]{this});
            return;
        }
        super.onCreate();
        panguApplication = new UNWPanguApplication();
        panguApplication.onCreate(this);
        webviewSetPath();
        if (isMainProcess()) {
            TraceLog.begin(getProcessName() + "application");
            // The same switch picks the debuggable mode here and the log settings below, so both
            // follow one environment choice.
            if (DEVEnvironmentSwitch.isSupportPre()) {
                UNWManager.getInstance().setDebuggable(EnvModel.Debug);
            } else {
                UNWManager.getInstance().setDebuggable(EnvModel.Release);
            }
            // init runs before any registerService call in this block.
            UNWManager.getInstance().init(this);
            UNWManager.getInstance().registerService(ILSDB.class, new UNWLSDBImpl("etao", new LSDBConfig()));
            UNWManager.getInstance().registerService(ISharedPreference.class, new UNWSharePreference());
            UNWManager.getInstance().registerService(IDiskCache.class, new DiskCacheImpl("etao"));
            // One logger object is registered under two interfaces, so both lookups share its
            // state.
            EtaoLoggerImpl logger = new EtaoLoggerImpl();
            UNWManager.getInstance().registerService(IEtaoLogger.class, logger);
            UNWManager.getInstance().registerService(IUNWWrapLogger.class, logger);
            // Initialised here, before setDialogController later reads its "DialogSwitch" values.
            AppRunOrangManager.getInstance().init(this);
            TraceLog.setDebug(false);
            if (DEVEnvironmentSwitch.isSupportPre()) {
                if (Version.hasKitKat()) {
                    // Only on KitKat and up, and only when the manager reports debuggable.
                    WebView.setWebContentsDebuggingEnabled(UNWManager.getInstance().getDebuggable());
                }
                UNWLoggerManager.getInstance().setLocalEnable(UNWManager.getInstance().getDebuggable());
                DeepLog.logable = true;
                UNWLog.logable = true;
            } else {
                DeepLog.logable = false;
                UNWLog.logable = false;
            }
        }
        // Runs in every process, not just the main one, at level 1.
        UNWLoggerManager.getInstance().setEnable(true);
        UNWLoggerManager.getInstance().setLevel(1);
        if (isMainProcess()) {
            IAppEnvironment environment = new AppEnvironmentImpl();
            if (DEVEnvironmentSwitch.isSupportPre()) {
                environment.setEnv("prod");
            } else {
                environment.setEnv("prod");
            }
            UNWManager.getInstance().registerService(IAppEnvironment.class, environment);
            // The environment and image creator are registered before setJumpCenter and EtaoInit,
            // which run after them.
            UNWManager.getInstance().registerService(IImageViewCreater.class, new EtaoImageViewCreater());
            setJumpCenter();
            // execInit runs only when the stored privacy value is exactly 1; otherwise this launch
            // skips it entirely.
            if (isReadPrivacy()) {
                EtaoInit.execInit(this);
            }
            setOpenTimes();
            setDialogController();
        } else if (!TextUtils.isEmpty(getProcessName()) && getProcessName().contains(":wml1")) {
            if (isInitTriver) {
                EtaoInit.initTriver(this);
            }
            setJumpCenter();
        }
    }

    /**
     * Reads the "DialogSwitch" values from AppRunOrangManager, which onCreate initialises earlier
     * in the main process only.
     */
    private void setDialogController() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setDialogController.()V", new Object[]{this});
            return;
        }
        UNWDialogController.getInstance().init(new EtaoDialogInterrupt());
        DialogConstant.setAllValue(AppRunOrangManager.getInstance().getValues("DialogSwitch"));
    }

    /**
     * Fills the page-info tables before the router is built and registered, then sets up the web
     * module; both the main and ":wml1" processes call it.
     */
    private static void setJumpCenter() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setJumpCenter.()V", new Object[0]);
            return;
        }
        UNWLog.error(TAG, "use new jumpcenter");
        AppPageInfo.init();
        HomeAppinfo.init();
        SearchPageInfo.init();
        // The router gets the login action, and the interceptor is set before the router is
        // registered.
        UNWRouter router = new UNWRouter(new AppLoginAction(), "etao", "ws-newhome");
        router.setInterceptor(new EtaoJumpInterceptor());
        UNWManager.getInstance().registerService(IRouter.class, router);
        AppModuleWebInit.init();
    }

    /**
     * Runs only on API 28 and up; the main process keeps the default directory, while each other
     * named process uses its own name as the suffix.
     */
    public void webviewSetPath() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("webviewSetPath.()V", new Object[]{this});
        } else if (Build.VERSION.SDK_INT >= 28) {
            String processName = getProcessName();
            // Secondary processes need their own WebView data directory
            if (!TextUtils.isEmpty(processName) && !isMainProcess()) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * True for SDK 18 and above, false below.
     */
    private static boolean isJellyBeanMR2OrHigher() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isJellyBeanMR2OrHigher.()Z", new Object[0])).booleanValue();
        }
        if (Build.VERSION.SDK_INT >= 18) {
            return true;
        }
        return false;
    }

    /**
     * Reports a performance error with code "-102" when the memory switch is on; any exception is
     * swallowed so the report cannot break the callback.
     */
    public void onLowMemory() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onLowMemory.()V", new Object[]{this});
            return;
        }
        super.onLowMemory();
        try {
            if (SwitchConsult.isUseMemory()) {
                UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("memory");
                ErrorContent errorContent = new ErrorContent();
                errorContent.setType("performance");
                errorContent.setSubType("native");
                errorContent.setName(TAG);
                errorContent.setPoint("onLowMemory");
                errorContent.setErrorCode("-102");
                logger.error(errorContent);
            }
        } catch (Exception e) {
        }
    }

    public void onTrimMemory(int level) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onTrimMemory.(I)V", new Object[]{this, new Integer(level)});
            return;
        }
        super.onTrimMemory(level);
        // Only levels of 10 and higher trigger cache clearing and reporting; lower levels just
        // reach super.
        if (level >= 10) {
            if (SwitchConsult.isUseFrescoClean()) {
                // Fresco cache clearing is controlled by its own switch, separate from the memory
                // report below.
                EtaoDraweeView.clearMemoryCache();
            }
            try {
                if (SwitchConsult.isUseMemory()) {
                    UNWLogger logger = UNWLoggerManager.getInstance().getLoggerByModule("memory");
                    ErrorContent errorContent = new ErrorContent();
                    errorContent.setType("performance");
                    errorContent.setSubType("native");
                    errorContent.setName(TAG);
                    errorContent.setPoint("onTrimMemory");
                    errorContent.setErrorCode("-103");
                    // The trim level is sent as text, so reports can be told apart by level.
                    errorContent.addInfoItem("level", String.valueOf(level));
                    logger.error(errorContent);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Example: in process "com.app:wml1", the name "cache.db" becomes "wml1_cache.db"; in the main
     * process the name is unchanged.
     */
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (SQLiteDatabase) change.ipc$dispatch("openOrCreateDatabase.(Ljava/lang/String;ILandroid/database/sqlite/SQLiteDatabase$CursorFactory;)Landroid/database/sqlite/SQLiteDatabase;", new Object[]{this, name, new Integer(mode), factory});
        }
        String processName = getProcessName();
        // Prefix the database name with the sub-process suffix (after ':')
        if (!TextUtils.isEmpty(processName) && processName.indexOf(58) > 0) {
            name = processName.substring(processName.indexOf(58) + 1) + "_" + name;
        }
        return hookDatabase(name, mode, factory);
    }

    /**
     * Returns null instead of throwing when opening fails, so callers of openOrCreateDatabase must
     * handle null.
     */
    public SQLiteDatabase hookDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (SQLiteDatabase) change.ipc$dispatch("hookDatabase.(Ljava/lang/String;ILandroid/database/sqlite/SQLiteDatabase$CursorFactory;)Landroid/database/sqlite/SQLiteDatabase;", new Object[]{this, name, new Integer(mode), factory});
        } else if (Build.VERSION.SDK_INT < 11) {
            try {
                return super.openOrCreateDatabase(name, mode, factory);
            } catch (SQLiteException e) {
                // Retry once after deleting the unreadable database
                if (deleteDatabase(name)) {
                    try {
                        return super.openOrCreateDatabase(name, mode, factory);
                    } catch (Throwable e2) {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        } else {
            try {
                return super.openOrCreateDatabase(name, mode, factory);
            } catch (Throwable e) {
                return null;
            }
        }
    }

    /**
     * The stored long holds the first-run time, and 0 means it was never written. Example: on a
     * fresh install it reads 0, so isFirstRun is true and the current time is saved; later runs
     * read that time and set false.
     */
    public static void setOpenTimes() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setOpenTimes.()V", new Object[0]);
        } else if (EtaoComponentManager.getInstance().getSharePreference().getLong("key_first_run", "key_first_run", 0) == 0) {
            isFirstRun = true;
            // apply() writes asynchronously, so the value is in memory at once but may not yet be
            // on disk.
            EtaoComponentManager.getInstance().getSharePreference().putLong("key_first_run", "key_first_run", System.currentTimeMillis()).apply();
        } else {
            isFirstRun = false;
        }
    }

    /**
     * Only a stored int of 1 counts as read; the default 0 or any other value gives false, and the
     * result is also stored in isHasReadPrivacy.
     */
    public static boolean isReadPrivacy() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isReadPrivacy.()Z", new Object[0])).booleanValue();
        }
        boolean readPrivacy = true;
        if (EtaoComponentManager.getInstance().getSharePreference().getInt("key_privacy", "key_privacy", 0) != 1) {
            readPrivacy = false;
        }
        isHasReadPrivacy = readPrivacy;
        return readPrivacy;
    }

    /**
     * False only when video info exists, its status is 4 and tidbitsUrl is empty; missing video
     * info or any other status gives true.
     */
    public boolean needResume() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("needResume.()Z", new Object[]{this})).booleanValue();
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null || videoInfo.status != 4 || !TextUtils.isEmpty(videoInfo.tidbitsUrl)) {
            return true;
        }
        return false;
    }

    /**
     * A null listener is ignored, and the callback is not registered in that case; each non-null
     * call registers the callback again and replaces the listener.
     */
    public void registerAppBackgroundListener(IAppBackgroundStrategy.IAppBackgroundListener listener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("registerAppBackgroundListener.(Lcom/taobao/taolive/sdk/core/interfaces/IAppBackgroundStrategy$IAppBackgroundListener;)V", new Object[]{this, listener});
        } else if (listener != null) {
            panguApplication.registerCrossActivityLifecycleCallback(this.mLifecycleCallback);
            this.mAppInBackgroundListener = listener;
        }
    }

    /**
     * Always unregisters and clears the listener, even if none was registered.
     */
    public void unregisterAppBackgroundListener() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unregisterAppBackgroundListener.()V", new Object[]{this});
            return;
        }
        panguApplication.unregisterCrossActivityLifecycleCallback(this.mLifecycleCallback);
        this.mAppInBackgroundListener = null;
    }

    /**
     * Ignores the context argument and always returns the same text.
     */
    public String getAppName(Context context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getAppName.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{this, context});
        }
        return "ET";
    }

    public String getTTID() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getTTID.()Ljava/lang/String;", new Object[]{this});
        }
        return UNWManager.getInstance().getService(IAppEnvironment.class).getTTid();
    }

    public String getAppKey() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getAppKey.()Ljava/lang/String;", new Object[]{this});
        }
        return UNWManager.getInstance().getService(ISecurity.class).getAppkey();
    }

    /**
     * Without a dispatcher this returns false, and instanceof also covers the null case; with one,
     * it returns whatever the dispatcher answers.
     */
    public static boolean canUseDataBoard() {
        if (!($ipChange instanceof IpChange)) {
            return false;
        }
        return ((Boolean) $ipChange.ipc$dispatch("canUseDataBoard.()Z", new Object[0])).booleanValue();
    }

    // The app object when a launcher's delegate (OldLaunchDelegate) runs it inside another
    // Application: initByDelegate makes it, and the doBiz calls hand it that Application's lifecycle.
    private static ISApplication sDelegateInstance;

    /**
     * Reuses the given Application when it is already an ISApplication; otherwise it creates a
     * detached instance that the doBiz calls then drive.
     */
    public static void initByDelegate(Application application) {
        sDelegateInstance = application instanceof ISApplication ? (ISApplication) application : new ISApplication();
    }

    // The delegate's app object, else this process's own ISApplication.
    public static ISApplication getInstance() {
        if (sDelegateInstance == null && context instanceof ISApplication) {
            return (ISApplication) context;
        }
        return sDelegateInstance;
    }

    /**
     * Attaches with base only when no base context is set yet; the application argument is not
     * read here.
     */
    public void doBizAttachBaseContext(Application application, Context base) {
        // An ISApplication started by the system is attached already.
        if (getBaseContext() == null) {
            attachBaseContext(base);
        }
    }

    /**
     * panguApplication is static, so once any ISApplication in the process has run onCreate, this
     * call skips it.
     */
    public void doBizCreate() {
        // An ISApplication started by the system has run onCreate already.
        if (panguApplication == null) {
            onCreate();
        }
    }

    /**
     * Forwards straight to onTrimMemory, so the same level threshold applies.
     */
    public void doBizTrimMemory(int level) {
        onTrimMemory(level);
    }

    public void doBizLowMemory() {
        onLowMemory();
    }

    /**
     * Matches methodName.hashCode() against fixed cases and calls the matching super$ helper; an
     * unmatched name throws InstantReloadException with the name and hash.
     */
    public static Object ipc$super(ISApplication application, String methodName, Object... args) {
        try {
            switch (methodName.hashCode()) {
                case -962742886:
                    application.super$onTrimMemory(((Number) args[0]).intValue());
                    return null;
                case -406270088:
                    return application.super$openOrCreateDatabase((String) args[0], ((Number) args[1]).intValue(),
                            (SQLiteDatabase.CursorFactory) args[2]);
                case 413640386:
                    application.super$onCreate();
                    return null;
                case 514894248:
                    application.super$attachBaseContext((Context) args[0]);
                    return null;
                case 1270686685:
                    application.super$onLowMemory();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/ISApplication"));
            }
        } catch (Throwable undeclared$) {
            // Rethrows any failure from the helpers unchanged rather than wrapping it.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast lets a checked throwable leave without a throws clause; it never actually
     * returns, and the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These super$ helpers expose the superclass bodies, which super calls cannot reach from
     * outside this class, to ipc$super.
     */
    private void super$onTrimMemory(int p0) {
        super.onTrimMemory(p0);
    }

    private SQLiteDatabase super$openOrCreateDatabase(String p0, int p1, SQLiteDatabase.CursorFactory p2) {
        return super.openOrCreateDatabase(p0, p1, p2);
    }

    private void super$onCreate() {
        super.onCreate();
    }

    private void super$attachBaseContext(Context p0) {
        super.attachBaseContext(p0);
    }

    private void super$onLowMemory() {
        super.onLowMemory();
    }
}
