/*
 * Wires up app startup by registering service implementations in the UNWManager registry, where
 * each one is stored under its interface and later fetched with getService. execInit compares the
 * current process name with the package name. In the main process it runs execInitInMain, which
 * sets up crash reporting, launch protection, networking, config, Weex, WindVane, PHA, push, live
 * and address features, then sets isHasInited. initTriver and execChannel are narrower public
 * entry points that build their own smaller sets of services. Many steps read back a service that
 * an earlier step registered, so call order within each path matters.
 */
package com.taobao.etao;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IABTest;
import telnenor.com.unwbase.interfaces.IAliHa;
import telnenor.com.unwbase.interfaces.IAlipay;
import telnenor.com.unwbase.interfaces.IAppEnvironment;
import telnenor.com.unwbase.interfaces.ICrashReport;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwbase.interfaces.IEvent;
import telnenor.com.unwbase.interfaces.IIM;
import telnenor.com.unwbase.interfaces.IInitAction;
import telnenor.com.unwbase.interfaces.ILogin;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IPush;
import telnenor.com.unwbase.interfaces.IRTMonitor;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.interfaces.IRxRequestManager;
import telnenor.com.unwbase.interfaces.ISecurity;
import telnenor.com.unwbase.interfaces.IShare;
import telnenor.com.unwbase.interfaces.ISharedPreference;
import telnenor.com.unwbase.interfaces.ITlog;
import telnenor.com.unwbase.interfaces.ITriver;
import telnenor.com.unwbase.interfaces.IUTAction;
import telnenor.com.unwbase.interfaces.IUnionLens;
import telnenor.com.unwbase.interfaces.IUpdateManager;
import telnenor.com.unwbase.interfaces.IWindVane;
import telnenor.com.unwbase.tools.EnvModel;
import telnenor.com.unwbase.tools.ThreadUtils;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwbaseimpl.AppEnvironmentImpl;
import telnenor.com.unwbaseimpl.EtaoABTest;
import telnenor.com.unwbaseimpl.UNWAlihaImpl;
import telnenor.com.unwbaseimpl.UNWCrashReport;
import telnenor.com.unwbaseimpl.UNWMtop;
import telnenor.com.unwbaseimpl.UNWOrange;
import telnenor.com.unwbaseimpl.UNWSecurityImpl;
import telnenor.com.unwbaseimpl.UNWSharePreference;
import telnenor.com.unwbaseimpl.UNWTlog;
import telnenor.com.unwbaseimpl.UWNUTImpl;
import telnenor.com.unwbaseimpl.UWNUnionLensImpl;
import telnenor.com.unwbaseimpl.accs.UNWPushImpl;
import telnenor.com.unwcart.impl.CartInit;
import telnenor.com.unwetaologger.EtaoLoggerImpl;
import telnenor.com.unwetaologger.RTMonitor;
import telnenor.com.unweventparse.UNWEventImpl;
import telnenor.com.unwlaunchsafe.SafeModeManager;
import telnenor.com.unwlive.alive.DataProcessUtils;
import telnenor.com.unwlive.alive.IFinish;
import telnenor.com.unwlive.alive.ILive;
import telnenor.com.unwlive.alive.UNWLiveImpl;
import telnenor.com.unwlive.alive.module.TLiveWXEventModule;
import telnenor.com.unwlive.alive.module.impl.functionswitch.GardeLixFunctionSwitch;
import telnenor.com.unwlogin.UNWLoginImpl;
import telnenor.com.unwlottiedialog.views.UNWDialogConfig;
import telnenor.com.unwlottiedialog.views.UNWSysDialog;
import telnenor.com.unwnetwork.RxRequestManager;
import telnenor.com.unwpha.PHAInitializer;
import telnenor.com.unwrouter.PageRouterOrange;
import telnenor.com.unwshare.UNWShareImpl;
import telnenor.com.unwshare.interfaces.ITPWord;
import telnenor.com.unwshareview.LongPictureSharePopupWindow;
import telnenor.com.unwshareview.PictureSharePopWindow;
import telnenor.com.unwshareview.TaoShareView;
import telnenor.com.unwtaopassword.UNWTPassword;
import telnenor.com.unwtaotriver.UNWTriverImpl;
import telnenor.com.unwupdate.IDialogShow;
import telnenor.com.unwupdate.UpdateManager;
import telnenor.com.unwviewbase.abstractview.UNWSysDialogWrap;
import telnenor.com.unwviewbase.marketController.UNWDialogController;
import telnenor.com.unwweex.IRegisterCallback;
import telnenor.com.unwweex.IWeex;
import telnenor.com.unwweex.UNWWeex;
import telnenor.com.unwwindvane.WindVaneImpl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.SessionCenter;
import anet.channel.entity.ENV;
import anet.channel.util.ALog;

import anetwork.channel.config.NetworkConfigCenter;

import com.ali.alihadeviceevaluator.AliHardwareInitializer;
import com.alibaba.alibclinkpartner.smartlink.ALSLSmartLinkSDK;
import com.alibaba.aliweex.IConfigAdapter;
import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.alibaba.ariver.detai.utils.DetailOrangeUtils;
import com.alibaba.ariver.log.MiniAppMonitor;
import com.alibaba.ariver.tools.mtoplogin.EtaoMtopLoginImpl;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.wireless.aliprivacyext.AliPrivacy;
import com.telnenor.union.util.TraceLog;
import com.telnenor.unwdinamicxcontainer.UNWWelsaNoManager;
import com.telnenor.unwdinamicxcontainer.diywidget.richtextview.expression.DXDataParserUnworange;
import com.telnenor.unwdinamicxcontainer.diywidget.richtextview.views.DXUNWLottieViewWidgetNode;
import com.telnenor.unwdinamicxresource.expression.DXDataParserMinSupportAppVer;
import com.telnenor.unwdinamicxresource.expression.DXDataParserUnwgetstatusbarheight;
import com.telnenor.unwmsgsdk.UNWMsg;
import com.telnenor.unwmsgsdk.utils.MsgMonitor;
import com.telnenor.unwpay.UNWPay;
import com.ixvanor.support.debugmode.DebugFunctionPool;
import com.ixvanor.support.debugmode.DebugItemData;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.alih.EtaoAliHa;
import com.cyrarex.downgrade.NewHomeDownGradeManager;
import com.cyrarex.pha.EtaoH5LogBridge;
import com.cyrarex.pha.EtaoPHAActivity;
import com.cyrarex.pha.PHAOptABSwitch;
import com.taobao.EtaoComponentManager;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.android.AliNavServiceFetcher;
import com.taobao.android.address.wrapper.AddressSettings;
import com.taobao.android.address.wrapper.NavigateProvider;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamicx.widget.DXLoopViewLayoutWidgetNode;
import com.taobao.android.nav.Nav;
import com.taobao.application.common.Apm;
import com.taobao.application.common.ApmManager;
import com.taobao.downloader.Downloader;
import com.taobao.etao.app.home.HomeActivity;
import com.taobao.etao.app.home.nodes.DXUNWTimerCountDownViewWidgetNode;
import com.taobao.etao.app.home.nodes.DXUNWTimerViewWidgetNode;
import com.taobao.etao.app.home.view.NewHomeActivity;
import com.taobao.etao.app.temai.TemaiActivity;
import com.taobao.etao.newcart.NewCartActivity;
import com.taobao.etao.newcart.event.DXDataParserUnwNotifacationJudge;
import com.taobao.etao.order.NewOrderActivity;
import com.taobao.etao.order.WeexAddressActivity;
import com.taobao.login4android.Login;
import com.taobao.orange.OCandidate;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.candidate.DefCandidateCompare;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.decoder.APngDecoder;
import com.taobao.phenix.compat.mtop.MtopHttpLoader;
import com.taobao.phenix.intf.Phenix;
import com.taobao.prometheus.AccsAppServer;
import com.taobao.prometheus.InitDebugMode;
import com.taobao.runtimepermission.IPermissionInterrupt;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.DEVEnvironmentSwitch;
import com.taobao.sns.ISApplication;
import com.taobao.sns.activity.ISActivityLifeCycle;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.activity.LaunchGuideActivity;
import com.taobao.sns.activity.WebViewTabActivity;
import com.taobao.sns.app.advertise.SplashAdActivity;
import com.taobao.sns.app.launch.shortcut.ShortCutUtil;
import com.taobao.sns.app.residentnotification.ResidentNotificationController;
import com.taobao.sns.app.uc.UserCenterActivity;
import com.taobao.sns.app.uc.debug.netcatch.MtopFloatingView;
import com.taobao.sns.app.uc.debug.netcatch.MtopRequestUtil;
import com.taobao.sns.app.user.AgentDataModel;
import com.taobao.sns.configCenter.ConfigCenter;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.etaoconfigcenter.EtaoConfigCenterHelper;
import com.taobao.sns.etaoconfigcenter.EtaoConfigKeyList;
import com.taobao.sns.init.EtaoModuleInitAction;
import com.taobao.sns.init.InitDataModel;
import com.taobao.sns.init.login.AppLoginActionListener;
import com.taobao.sns.init.login.InitReceiverInterceptImpl;
import com.taobao.sns.init.login.LoginSuccess;
import com.taobao.sns.init.login.NTaobaoAppProvider;
import com.taobao.sns.init.login.SignOutAction;
import com.taobao.sns.live.LiveShareImpl;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.model.tag.TagDataModel;
import com.taobao.sns.model.theme.ThemeDataModel;
import com.taobao.sns.model.time.TimeUtil;
import com.taobao.sns.network.MtopRequestListener;
import com.taobao.sns.permission.PermissionConfig;
import com.taobao.sns.permission.PermissionDialog;
import com.taobao.sns.permission.PermissonCallBack;
import com.taobao.sns.request.ISRequestProxy;
import com.taobao.sns.request.PersonalRequestManager;
import com.taobao.sns.trace.HongBaoDialogDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.utils.DialogConstant;
import com.taobao.sns.utils.ThreadUtil;
import com.taobao.sns.views.image.EtaoDraweeView;
import com.taobao.sns.views.text.ISIconFontTextView;
import com.taobao.sns.web.UrlFilter;
import com.taobao.sns.web.UrlJudge;
import com.taobao.sns.web.jsbridge.ISJsBridge;
import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.tcommon.log.FLog;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.appfram.navigator.INavigator;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.util.IInnerImageSetter;

import in.srain.cube.Cube;
import in.srain.cube.cache.CacheManager;
import in.srain.cube.concurrent.SimpleExecutor;
import in.srain.cube.request.RequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All members are static, so setup state lives in class-level fields that last for the life of the
 * process and are shared by every entry point and debug handler below.
 */
public class EtaoInit {

    /**
     * When a handler object is placed in this field, each method below forwards its arguments to
     * ipc$dispatch and returns, or returns the handler's result, without running its own body.
     * While the field is null the instanceof check fails and the normal code runs. Each anonymous
     * class declares its own field of the same name that works the same way for that class's
     * methods.
     */
    public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

    /**
     * Tag "ET" passed as the app tag to UNWWeex in initWeex and to every WindVaneImpl built in
     * initWindvane.
     */
    private static final String APP_TAG = "ET";

    /**
     * Passed unchanged as the file authority argument to each WindVaneImpl constructed in
     * initWindvane.
     */
    private static final String FILE_AUTHORITY = "com.taobao.etao.base.fileprovider";

    /**
     * Cache directory name handed to WindVaneImpl together with FILE_AUTHORITY.
     */
    private static final String CACHE_DIR = "etao_android_windvane_cache";

    /**
     * Key array given to WindVaneImpl whenever the default web kernel is used. initWindvane passes
     * null in its place only when a pre-release build has the system-kernel preference switched
     * on.
     */
    private static final String[] UC_SDK_APP_KEY_SEC = new String[]{
            "YOUR_UC_SDK_APP_KEY_SEC_1",
            "YOUR_UC_SDK_APP_KEY_SEC_2"
    };

    /**
     * Log tag for the Orange update logs, the application-create event and the launch-protection
     * error log.
     */
    public static final String TAG = EtaoInit.class.getSimpleName();

    /**
     * Set once initCrash has registered its crash reporter, so later calls in the same process
     * skip re-registration. initTriver neither reads nor sets it.
     */
    private static boolean isInitCrash = false;

    /**
     * Written by the web-kernel debug dialog together with the "isUseSysWeb" preference.
     * initWindvane reads the preference, not this field, so the choice takes effect on the next
     * call to initWindvane.
     */
    public static boolean isUseSysWeb = false;

    /**
     * Set to true at the end of execInitInMain and again on every run of initWX. Nothing in this
     * class sets it back to false.
     */
    public static boolean isHasInited = false;

    /**
     * Defaults to true. While true, initWindvane registers the page preprocessor, and the value is
     * also passed into each WindVaneImpl.
     */
    public static boolean isOpenWindVaneWhiteList = true;

    private static final String RSA_PUBLISH_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPbNLwPGiD+KRQij7z1a7tH69ciWuozTqA6ysPA5" +
            "QwE3+R/ITM3LQf27phHI7wGLo8V4JRv/LW6Ut2brmq+OEq+ZVInctA/Q1H214ObzdcoCxkuXVz17lm1sfN" +
            "rFUxhUK7/i3nOJENK+IyrOK4riCpLECXCYiY221Ugg2KUWWZaQIDAQAB";

    /**
     * These two pairs of credentials are passed by initPush to the vendor push registration calls
     * registerMi and registerOppo.
     */
    private static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    private static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    private static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
    private static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";
    private static final String NAME_PREFIX = "etao";

    /**
     * Public entry point that chooses the init path by process. In the main process everything in
     * execInitInMain runs. In any other process execInitInOtherProcess is called, and its body
     * holds only the dispatch check, so no services are registered there.
     */
    public static void execInit(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("execInit.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        if (isMainProcess(application)) {
            execInitInMain(application);
        } else {
            execInitInOtherProcess(application);
        }
    }

    /**
     * Standalone init path that builds the registry from scratch: it calls UNWManager.init itself,
     * then registers preferences, logger, environment and security before anything that reads
     * them. Unlike execInitInMain, it attaches a logging listener to its own crash reporter and
     * registers the ITriver service unconditionally.
     */
    public static void initTriver(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initTriver.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        // The registry has to hold the application before the steps below; initMtop later reads
        // UNWManager.getInstance().application.
        UNWManager.getInstance().init(application);

        IAppEnvironment appEnvironment = new AppEnvironmentImpl();
        if (!DEVEnvironmentSwitch.isSupportPre()) {
            appEnvironment.setEnv("prod");
        } else {
            appEnvironment.setEnv("prod");
        }
        // A single security instance is both registered and used for SessionCenter's appkey. The
        // network session and any later getService(ISecurity.class) caller therefore see the same
        // appkey.
        UNWSecurityImpl junCaSecurity = new UNWSecurityImpl();
        UNWManager.getInstance()
                .registerService(ISharedPreference.class, new UNWSharePreference());
        UNWManager.getInstance()
                .registerService(IEtaoLogger.class, new EtaoLoggerImpl());
        UNWManager.getInstance().registerService(IAppEnvironment.class, appEnvironment);
        UNWManager.getInstance().registerService(ISecurity.class, junCaSecurity);
        // The TTid comes from the freshly built environment and is set before SessionCenter.init
        // starts the network session.
        GlobalAppRuntimeInfo.setTtid(appEnvironment.getTTid());
        // The environment is read back from the registry, so the registration on the line above
        // has to come first. isPre() true selects ENV.PREPARE; otherwise ENV.ONLINE is used.
        SessionCenter.init(application, junCaSecurity.getAppkey(), UNWManager.getInstance().getService(IAppEnvironment.class).isPre() ? ENV.PREPARE : ENV.ONLINE);
        // Registered here with null for the first two constructor arguments.
        // registerLoginBroadcast registers a different UNWLoginImpl that receives UserDataModel
        // and an intercept handler.
        UNWManager.getInstance()
                .registerService(ILogin.class,
                        new UNWLoginImpl(null, null, new NTaobaoAppProvider()));
        // Relies on the application stored by UNWManager.init above, because initMtop reads it to
        // build the login binding.
        initMtop();
        // Registers the APM service and initialises EtaoAliHa, whose device level later code
        // reads.
        initAliHa(application);
        UNWManager.getInstance()
                .registerService(IUTAction.class, new UWNUTImpl());
        UNWManager.getInstance()
                .registerService(IOrange.class, new UNWOrange());
        UNWManager.getInstance()
                .registerService(ITlog.class, new UNWTlog("etao",
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPbNLwPGiD+KRQij7z1a7tH69ciWuozTqA6ysPA5" +
                        "QwE3+R/ITM3LQf27phHI7wGLo8V4JRv/LW6Ut2brmq+OEq+ZVInctA/Q1H214ObzdcoCxkuXVz1" +
                        "7lm1sfNrFUxhUK7/i3nOJENK+IyrOK4riCpLECXCYiY221Ugg2KUWWZaQIDAQAB"));

        UNWCrashReport unwCrashReport = new UNWCrashReport();
        // Crash listener for this path: when both thread and throwable are present, it logs the
        // message and thread name through EtaoUNWLogger. It returns null instead of a map of extra
        // fields, unlike the listener set in initCrash.
        unwCrashReport.setCrashCaughtListener((t, e) -> {
            if ($ipChange instanceof IpChange) {
                return (Map) $ipChange.ipc$dispatch("lambda$initTriver$0.(Ljava/lang/Thread;Ljava/lang/Throwable;)Ljava/util/Map;", new Object[]{t, e});
            }
            if (e != null && t != null){
                EtaoUNWLogger.Crash.crash(e.getMessage(), t.getName());
            }
            return null;
        });
        // Binds Phenix to the application and builds it with default settings. execInitInMain
        // configures Phenix through initPhenixForCart instead.
        Phenix.instance().with(application);
        Phenix.instance().build();
        initWeex();
        initShare();
        // Registered only after its listener is attached, so the stored reporter already carries
        // the listener.
        UNWManager.getInstance().registerService(ICrashReport.class, unwCrashReport);
        InstantPatcherManager.initUpdatePatch(application);
        initWindvane();
        // Registered last, after WindVane, with the constructor flag set to true.
        UNWManager.getInstance().registerService(ITriver.class, new UNWTriverImpl(true));

    }

    /**
     * Registers a single UNWMtop as IMtop, then binds the login handler to that same instance's
     * Mtop through RemoteLogin. The handler is built from UNWManager's application field, so that
     * field has to be set before this runs.
     */
    private static void initMtop() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initMtop.()V", new Object[0]);
            return;
        }
        UNWMtop mtop = new UNWMtop();
        UNWManager.getInstance()
                .registerService(IMtop.class, mtop);

        //mtop login impl
        RemoteLogin.setLoginImpl(mtop.getMtop(), EtaoMtopLoginImpl.getEtaoMtopLoginImpl(UNWManager.getInstance().application));
    }

    /**
     * Full main-process setup. ISecurity is registered first because it is read back further down,
     * and crash capture and launch protection are set up before the remaining steps. If the
     * security lookup fails, the method returns early: nothing from DinamicX onward is set up, and
     * isHasInited stays false.
     */
    private static void execInitInMain(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("execInitInMain.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        UNWManager.getInstance()
                .registerService(ISecurity.class, new UNWSecurityImpl());

        //#################################崩溃捕获###################################
        initCrash();

        //#################################启动保护############################
        initLaunchSafe(application);

        //#################################初始化Tangram配置参数###################################
        initTangram(application);

        // Loads the AsyncTask class on the thread running init, so its static initialisation
        // happens here rather than first on some other thread. Any failure is ignored.
        solveProblem();
        TaoLog.setLogSwitcher(false);

        ConfigDataModel.getInstance().initiate(application);

        AppCoreInit.init(application);

        initShare();
        // ITlog and IOrange use the asynchronous registration variant here, whereas most other
        // services in this method go through registerService.
        UNWManager.getInstance()
                .registerServiceAsync(ITlog.class, new UNWTlog("etao",
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDPbNLwPGiD+KRQij7z1a7tH69ciWuozTqA6ysPA5" +
                        "QwE3+R/ITM3LQf27phHI7wGLo8V4JRv/LW6Ut2brmq+OEq+ZVInctA/Q1H214ObzdcoCxkuXVz1" +
                        "7lm1sfNrFUxhUK7/i3nOJENK+IyrOK4riCpLECXCYiY221Ugg2KUWWZaQIDAQAB"));

        initMtop();
        UNWManager.getInstance()
                .registerServiceAsync(IOrange.class, new UNWOrange());

        // Reads back the security service registered at the top of this method. If the lookup
        // returns null, an error is logged and every later step is skipped.
        ISecurity junCaSecurityImpl = UNWManager.getInstance().getService(ISecurity.class);
        if (junCaSecurityImpl == null) {
            UNWLog.error("无线保镖未注册！！！！！！");
            return;
        }
        // The SmartLink SDK is started on SimpleExecutor's background thread rather than the
        // calling thread. It receives the appkey of the security service just read.
        SimpleExecutor.getInstance().execute(() -> {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("lambda$execInitInMain$1.(Landroid/app/Application;Lalimama/com/unwbase/interfaces/ISecurity;)V", new Object[]{application, junCaSecurityImpl});
                return;
            }
            ALSLSmartLinkSDK.init(application, junCaSecurityImpl.getAppkey());
        });

        //#################################初始化DinamicX配置参数###################################
        initDinamicX();
        //#################################初始化DinamicX配置参数 end###################################

        UNWManager.getInstance().registerService(IUTAction.class, new UWNUTImpl());

        UNWManager.getInstance().registerService(IABTest.class, new EtaoABTest());

        UNWManager.getInstance().registerService(IRTMonitor.class, new RTMonitor());

        // Has to run before the deviceLevel candidate is added below, because that candidate reads
        // the level from EtaoAliHa, which this call initialises.
        initAliHa(application);

        UNWManager.getInstance().registerService(IRxRequestManager.class, new RxRequestManager(new MtopRequestListener()));

        // Update dialogs are not shown directly. The callback wraps the AlertDialog in a
        // UNWSysDialogWrap and commits it to UNWDialogController. A forced update uses the
        // FORCEUPADATE priority and type, and a normal one uses UPDATE. fatigueTime is 0 and uuid
        // equals the type name, so for forceUp true both type and uuid are "FORCEUPADATE". A null
        // dialog is ignored.
        UpdateManager updateManager = new UpdateManager(R.drawable.ic_launcher, new IDialogShow() {

            public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void show(boolean forceUp, AlertDialog alertDialog) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    $ipChange.ipc$dispatch("show.(ZLandroid/app/AlertDialog;)V", new Object[]{this, new Boolean(forceUp), alertDialog});
                    return;
                }
                if (alertDialog != null) {
                    UNWSysDialogWrap unwSysDialogWrap = new UNWSysDialogWrap(alertDialog.getContext());
                    unwSysDialogWrap.setDialog(alertDialog);
                    unwSysDialogWrap.priority = (forceUp ? DialogConstant.TYPE.FORCEUPADATE.getPriority() : DialogConstant.TYPE.UPDATE.getPriority());
                    unwSysDialogWrap.type = (forceUp ? DialogConstant.TYPE.FORCEUPADATE.name() : DialogConstant.TYPE.UPDATE.name());
                    unwSysDialogWrap.fatigueTime = 0;
                    unwSysDialogWrap.uuid = unwSysDialogWrap.type;
                    UNWDialogController.getInstance().commit(unwSysDialogWrap);
                }
            }
        });
        UNWManager.getInstance().registerService(IUpdateManager.class, updateManager);

        // The listener below uses this Orange service for getConfigs and getConfig on each update.
        final IOrange orange = UNWManager.getInstance().getService(IOrange.class);

        // Adds a "deviceLevel" candidate whose value is the current device level as text, so
        // Orange rules can be matched against the device level.
        OrangeConfig.getInstance().addCandidate(new OCandidate("deviceLevel",
                String.valueOf(EtaoAliHa.getInstance().getDeviceLevel()), new DefCandidateCompare() {
            public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

            // Always throws InstantReloadException, naming the requested method, its hash code and
            // this anonymous class.
            public static Object ipc$super(DefCandidateCompare __this, String $_methodName, Object... $_args) {
                $_methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", $_methodName, Integer.valueOf($_methodName.hashCode()), "com/taobao/etao/EtaoInit$2"));
            }

            @Override
            public boolean equals(String newData, String oldData) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    return ((Boolean) $ipChange.ipc$dispatch("equals.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, newData, oldData})).booleanValue();
                }
                // Replaces the default comparison with plain string equality. A candidate value
                // then matches only text identical to the device level, e.g. "2" matches "2" but
                // not " 2".
                return oldData.equals(newData);
            }
        }));

        // Listens to six namespaces. Each update is first stored through AppRunOrangManager.write,
        // which also reports whether the stored values changed, and then namespace-specific
        // handling runs. "app_config" gets no handling beyond that write.
        orange.registerListener(new String[]{"DialogSwitch",
                "app_config",
                "live_config",
                "wx_config",
                "instantpatch_config",
                PageRouterOrange.NAMESPACE,
        }, new OConfigListener() {
            public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configNameValues) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    $ipChange.ipc$dispatch("onConfigUpdate.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, namespace, configNameValues});
                    return;
                }
                UNWLog.error(TAG, "onConfigUpdate:" + namespace);
                UNWLog.error(TAG, "onConfigUpdate:" + configNameValues);

                // The changed flag gates only DialogSwitch: dialog constants are reapplied only
                // when the stored values differ. live_config, wx_config, the page-router namespace
                // and instantpatch_config are handled on every update.
                boolean changed = AppRunOrangManager.getInstance().write(application, namespace, configNameValues);
                if (TextUtils.equals("DialogSwitch", namespace)) {
                    if (changed) {
                        DialogConstant.setAllValue(orange
                                .getConfigs(namespace));

                    }
                }
                // Live switches are reloaded from the whole namespace through the Orange service,
                // not from configNameValues.
                if (TextUtils.equals("live_config", namespace)) {
                    GardeLixFunctionSwitch.setAllValue(orange
                            .getConfigs(namespace));
                }
                // A wx_config update reruns initWX. That call registers IIM only if none is
                // registered yet, but it repeats its downloader, payment and isHasInited steps
                // each time.
                if (TextUtils.equals("wx_config", namespace)) {
                    initWX();
                }
                // The page router receives the raw key-value map of the update.
                if (TextUtils.equals(PageRouterOrange.NAMESPACE, namespace)) {
                    EtaoComponentManager.getInstance().getPageRouter().write(configNameValues);
                }
                // Only the patch_config key is forwarded; when it is missing, the empty-string
                // default is passed.
                if (TextUtils.equals("instantpatch_config", namespace)) {
                    InstantPatcherManager.putOrangeConfig(orange.getConfig("instantpatch_config", "patch_config", ""));
                }
            }
        }, false);

        // Gives the downgrade manager the new and the old home activity classes.
        NewHomeDownGradeManager.getInstance()
                .init(NewHomeActivity.class, HomeActivity.class);

        //#################################推送初始化###################################
        initPush();
        // Maps the ACCS service id "orange" to the OrangeAccsService class name through
        // GlobalClientInfo for this application.
        GlobalClientInfo.getInstance(application).registerService("orange", "com.taobao.orange.accssupport.OrangeAccsService");//用户orange配置通道

        //#################################时间初始化###################################
        InstantPatcherManager.initUpdatePatch(application);
        TimeUtil.getInstance().init();

        // Runs the UI-related setup, which configures Phenix and registers ILogin.
        // registerLoginBroadcast inside it reads IUTAction, which is registered earlier in this
        // method.
        initForUIApp(application);
        EtaoModuleInitAction.init(application);

        AutoUserTrack.UserInfo.triggerUtdidHash();
        //weex init
        initWeex();
        UNWManager.getInstance()
                .registerService(IEvent.class, new UNWEventImpl());

        //OpenIM init
        initOpenIM();

        UNWManager.getInstance().registerService(IUnionLens.class, new UWNUnionLensImpl());
        //debug包的初始化
        initDebug(application);
        //注册直播服务
        registerLive();
        // Recomputes the process check for the application-create log. This method is reached only
        // through execInit's main-process branch, so the logged value is normally "1".
        EtaoUNWLogger.Application.create(TAG, isMainProcess(application) ? "1" : "0");
        // Runs after initForUIApp has configured and built Phenix, so the bytes pool is taken from
        // that instance.
        initAPNG(application);
        // CartInit is registered under IInitAction, the same interface initDinamicX used for its
        // container manager.
        UNWManager.getInstance().registerService(IInitAction.class, new CartInit(null));

        //set navigation
        AliNavServiceFetcher.setNavService(new EtaoNav());
        //初始化windvane
        initWindvane();
        //init PHA
        initPHA(application);
        //注册 jsbridge
        ISJsBridge.register();
        // ITriver is registered here only when ISApplication.isInitTriver is set; initTriver
        // registers it unconditionally.
        if (ISApplication.isInitTriver) {
            UNWManager.getInstance().registerService(ITriver.class, new UNWTriverImpl(true));
        }
        initDownLoader();
        // Set after the downloader starts but before the address SDK, permission hook, privacy and
        // personalisation steps, so isHasInited is already true while those remaining steps run.
        isHasInited = true;

        //初始化收货地址SDK
        initAddressSdk();

        // Installs a global hook for runtime permission requests. Only lists containing
        // RECORD_AUDIO are handled: a PermissionDialog is built and shown on the main thread. For
        // any other list, including null, the hook returns without running either runnable.
        PermissionUtil.iPermissionInterrupt = new IPermissionInterrupt() {
            public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void requestInterrupt(Context context, ArrayList<String> list, Runnable runnable, Runnable runnable1) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    $ipChange.ipc$dispatch("requestInterrupt.(Landroid/content/Context;Ljava/util/ArrayList;Ljava/lang/Runnable;Ljava/lang/Runnable;)V", new Object[]{this, context, list, runnable, runnable1});
                    return;
                }
                if (list != null && list.contains(Manifest.permission.RECORD_AUDIO)) {
                    ThreadUtil.runInMain(new Runnable() {
                        public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                        @Override
                        public void run() {
                            if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            //拦截弹Dialog框
                            PermissionConfig config = new PermissionConfig()
                                    .addName(PermissionConfig.PermissionName.Audio, new PermissonCallBack() {
                                        public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                                        @Override
                                        public void callback() {
                                            if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                                $ipChange.ipc$dispatch("callback.()V", new Object[]{this});
                                                return;
                                            }
                                            // Confirm path: tracks the "ok" choice first, then
                                            // runs the first runnable if one was given.
                                            AutoUserTrack.PopupPage.triggerPermission("audio", "ok");
                                            if (runnable != null) {
                                                runnable.run();
                                            }
                                        }
                                    })
                                    .setCloseCallback(new PermissonCallBack() {
                                        public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                                        @Override
                                        public void callback() {
                                            if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                                $ipChange.ipc$dispatch("callback.()V", new Object[]{this});
                                                return;
                                            }
                                            // Close path runs the second runnable first and then
                                            // tracks "cancel", the reverse of the confirm path's
                                            // order.
                                            if (runnable1 != null) {
                                                runnable1.run();
                                            }
                                            AutoUserTrack.PopupPage.triggerPermission("audio", "cancel");

                                        }
                                    });
                            // The dialog is shown only for a current activity that exists and is
                            // not finishing. Otherwise nothing is shown and neither runnable runs.
                            Activity currentActivity = EtaoComponentManager.getInstance().getCurrentActivity();
                            if (!(currentActivity == null || currentActivity.isFinishing())) {
                                PermissionDialog dialog = new PermissionDialog(EtaoComponentManager.getInstance().getCurrentActivity(),
                                        config);
                                dialog.show();
                            }
                        }
                    });
                }
            }
        };

        AliPrivacy.init(application);
        // Reads "show_guess" from the "key-value" preference store, defaulting to true, and passes
        // its negation. A stored false therefore closes personalised requests, while a missing
        // value keeps them open.
        boolean isPersonallyInterested = EtaoComponentManager.getInstance()
                .getSharePreference()
                .getBoolean("key-value",
                        "show_guess", true);
        PersonalRequestManager.setIsPersonalClose(!isPersonallyInterested,
                true);

    }

    /**
     * Builds the UNWWeex service from three pieces: a registration callback that adds the "event"
     * module and a navigator, a config adapter backed by Orange, and a user-module adapter backed
     * by UserDataModel. The callback is handed to UNWWeex rather than called here, and the service
     * is registered asynchronously.
     */
    private static void initWeex() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initWeex.()V", new Object[0]);
            return;
        }
        IRegisterCallback callback = new IRegisterCallback() {
            public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void invoke() {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    $ipChange.ipc$dispatch("invoke.()V", new Object[]{this});
                    return;
                }

                // A WXException from module registration or navigator setup is printed and not
                // rethrown.
                try {
                    WXSDKEngine.registerModule("event",
                            TLiveWXEventModule.class);
                    WXSDKEngine.setNavigator(new INavigator() {
                        public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                        // push expects url to be JSON text with a "url" field; e.g. {"url":"x"}
                        // opens page x through IRouter. An empty or missing field is reported to
                        // MiniAppMonitor with the raw text. A parse failure or a missing router is
                        // silently ignored.
                        @Override
                        public boolean push(Activity activity, String url) {
                            if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                return ((Boolean) $ipChange.ipc$dispatch("push.(Landroid/app/Activity;Ljava/lang/String;)Z", new Object[]{this, activity, url})).booleanValue();
                            }
                            try {
                                String linkUrl = JSON.parseObject(url)
                                        .getString("url");
                                if (!TextUtils.isEmpty(linkUrl)) {
                                    IRouter router = UNWManager.getInstance().getService(IRouter.class);
                                    if (router != null) {
                                        router.gotoPage(linkUrl);
                                    }
                                } else {
                                    MiniAppMonitor.error("detail",
                                            "push:" + url);
                                }
                            } catch (Throwable t) {

                            }
                            // Returns true in every case, including parse failures and empty
                            // targets.
                            return true;
                        }

                        // pop treats its argument the same way as push: it opens the page named in
                        // the JSON "url" field rather than closing anything. It logs "pop:" plus
                        // the raw text when the field is empty, and it also always returns true.
                        @Override
                        public boolean pop(Activity activity, String url) {
                            if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                return ((Boolean) $ipChange.ipc$dispatch("pop.(Landroid/app/Activity;Ljava/lang/String;)Z", new Object[]{this, activity, url})).booleanValue();
                            }
                            try {
                                String linkUrl = JSON.parseObject(url)
                                        .getString("url");
                                if (!TextUtils.isEmpty(linkUrl)) {
                                    IRouter router = UNWManager.getInstance().getService(IRouter.class);
                                    if (router != null) {
                                        router.gotoPage(linkUrl);
                                    }
                                } else {
                                    MiniAppMonitor.error("detail",
                                            "pop:" + url);
                                }
                            } catch (Throwable t) {

                            }
                            return true;
                        }
                    });
                } catch (WXException e) {
                    e.printStackTrace();
                }
            }
        };
        UNWWeex unwWeex = new UNWWeex(APP_TAG, false, callback);
        unwWeex.setiConfigAdapter(new IConfigAdapter() {
            public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

            // Config reads from Weex are answered by the Orange service held by
            // EtaoComponentManager. checkMode below reports false for every key.
            @Override
            public String getConfig(String s, String s1, String s2) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    return (String) $ipChange.ipc$dispatch("getConfig.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, s, s1, s2});
                }
                return EtaoComponentManager.getInstance().getOrange().getConfig(s, s1, s2);
            }

            @Override
            public Map<String, String> getConfigs(String s) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    return (Map) $ipChange.ipc$dispatch("getConfigs.(Ljava/lang/String;)Ljava/util/Map;", new Object[]{this, s});
                }
                return EtaoComponentManager.getInstance().getOrange().getConfigs(s);
            }

            @Override
            public boolean checkMode(String modeKey) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    return ((Boolean) $ipChange.ipc$dispatch("checkMode.(Ljava/lang/String;)Z", new Object[]{this, modeKey})).booleanValue();
                }
                return false;
            }
        });

        unwWeex.setUserModuleAdapter(new IUserModuleAdapter() {
            public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

            // Login state is reported as the string "true" or "false" under "isLogin", not as a
            // boolean.
            @Override
            public void getUserInfo(Context context, JSCallback jsCallback) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    $ipChange.ipc$dispatch("getUserInfo.(Landroid/content/Context;Lcom/taobao/weex/bridge/JSCallback;)V", new Object[]{this, context, jsCallback});
                    return;
                }
                JSONObject object = new JSONObject();
                if (UserDataModel.getInstance().hasSignedIn()) {
                    object.put("isLogin", "true");
                } else {
                    object.put("isLogin", "false");
                }
                jsCallback.invoke(object);
            }

            // checkLogin is given a runnable that reports "isLogin" as "true". The callback is
            // invoked only if UserDataModel runs that runnable.
            @Override
            public void login(Context context, JSCallback jsCallback) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    $ipChange.ipc$dispatch("login.(Landroid/content/Context;Lcom/taobao/weex/bridge/JSCallback;)V", new Object[]{this, context, jsCallback});
                    return;
                }
                UserDataModel userDataModel = UserDataModel.getInstance();
                userDataModel.checkLogin(new Runnable() {
                    public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                    @Override
                    public void run() {
                        if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        JSONObject object = new JSONObject();
                        object.put("isLogin", "true");
                        jsCallback.invoke(object);
                    }
                });
            }

            // Signs out without invoking jsCallback, so the page gets no reply.
            @Override
            public void logout(Context context, JSCallback jsCallback) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    $ipChange.ipc$dispatch("logout.(Landroid/content/Context;Lcom/taobao/weex/bridge/JSCallback;)V", new Object[]{this, context, jsCallback});
                    return;
                }
                UserDataModel.getInstance().signOut();
            }
        });
        UNWManager.getInstance().registerServiceAsync(IWeex.class, unwWeex);
    }

    /**
     * Called from the wx_config listener. IIM and its Nav preprocessor are set up only when Orange
     * is registered and no IIM exists yet, so a repeated update adds no second preprocessor. The
     * downloader start, the IAlipay registration and the isHasInited step run on every call.
     */
    public static void initWX() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initWX.()V", new Object[0]);
            return;
        }
        IOrange o = UNWManager.getInstance().getService(IOrange.class);
        if (o != null && UNWManager.getInstance().getService(IIM.class) == null) {
            UNWMsg unwMsg = new UNWMsg("YOUR_MSG_SDK_APP_KEY");
            UNWManager.getInstance().registerService(IIM.class, unwMsg);
            Nav.registerPreprocessor(new Nav.NavPreprocessor() {
                public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                // Every data string is logged first. A non-empty URL that does not contain
                // UNWMsg.REG is sent to the page router and false is returned. URLs containing
                // REG, and intents without data, return true.
                @Override
                public boolean beforeNavTo(Intent intent) {
                    if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                        return ((Boolean) $ipChange.ipc$dispatch("beforeNavTo.(Landroid/content/Intent;)Z", new Object[]{this, intent})).booleanValue();
                    }

                    //拦截打开链接的消息
                    MsgMonitor.log(intent.getDataString());
                    if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
                        String url = intent.getDataString();
                        if (!url.contains(UNWMsg.REG)) {
                            EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
                            return false;
                        }
                    }
                    return true;
                }
            });
        }
        initDownLoader();
        UNWManager.getInstance().registerService(IAlipay.class, new UNWPay());
        isHasInited = true;
    }

    private static void initAPNG(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initAPNG.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        // Installs the APNG decoder, then gives Pexode the bytes pool built from Phenix's pool
        // builder, and prepares Pexode with the application only after decoder and pool are set.
        Pexode.installDecoder(new APngDecoder());
        Pexode.setBytesPool(Phenix.instance().bytesPoolBuilder().build());
        Pexode.prepare(application);
    }

    /**
     * 初始化模板配置
     */
    private static void initDinamicX() {
        // Registers four expression parsers and four widget nodes on one UNWWelsaNoManager under
        // fixed long keys, then registers that manager as the IInitAction service. The keys are
        // passed through unchanged, and each stays tied to its class.
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initDinamicX.()V", new Object[0]);
            return;
        }
        UNWWelsaNoManager containerManager = new UNWWelsaNoManager();
        containerManager.setGlobalDataParser(-3926430257339047969L, new DXDataParserUnworange());
        containerManager.setGlobalDataParser(-3046205872983431364L, new DXDataParserUnwNotifacationJudge());
        containerManager.setGlobalDataParser(6200314024478944415L, new DXDataParserMinSupportAppVer());
        containerManager.setGlobalDataParser(4192312135014425601L, new DXDataParserUnwgetstatusbarheight());
        containerManager.setGlobalWidgetNode(-6738937405416166381L, new DXUNWLottieViewWidgetNode());
        containerManager.setGlobalWidgetNode(3765869474532284236L, new DXUNWTimerCountDownViewWidgetNode());
        containerManager.setGlobalWidgetNode(-6966266857410495070L, new DXUNWTimerViewWidgetNode());
        containerManager.setGlobalWidgetNode(-2740032205478963263L, new DXLoopViewLayoutWidgetNode());
        UNWManager.getInstance()
                .registerService(IInitAction.class, containerManager);
    }

    /**
     * 渠道包的初始化方法
     */
    public static void execChannel(Application application) {
        // Entry point for channel builds. It starts the registry like initTriver does, choosing
        // Debug or Release for setDebuggable from isSupportPre. It then registers preferences,
        // logger, environment and security and starts push. It does not register Mtop, Orange or
        // the UI services.
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("execChannel.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }

        UNWManager.getInstance().init(application);

        IAppEnvironment appEnvironment = new AppEnvironmentImpl();
        if (DEVEnvironmentSwitch.isSupportPre()) {
            UNWManager.getInstance().setDebuggable(EnvModel.Debug);
        } else {
            UNWManager.getInstance().setDebuggable(EnvModel.Release);
        }
        UNWSecurityImpl junCaSecurity = new UNWSecurityImpl();
        UNWManager.getInstance().registerService(ISharedPreference.class, new UNWSharePreference());
        //注册UnwLogger
        UNWManager.getInstance().registerService(IEtaoLogger.class, new EtaoLoggerImpl());

        if (DEVEnvironmentSwitch.isSupportPre()) {
            appEnvironment.setEnv("prod");
        } else {
            appEnvironment.setEnv("prod");
        }

        UNWManager.getInstance().registerService(IAppEnvironment.class, appEnvironment);

        UNWManager.getInstance().registerService(ISecurity.class, junCaSecurity);

        // Push registration happens on a fixed background thread, so this method returns before it
        // finishes.
        initPush();
    }

    private static void initAliHa(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initAliHa.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }


        // Launch, guide and splash activities go in one list and the two home activities in
        // another. Both lists and the process name are passed to UNWAlihaImpl.
        List<String> pages = new ArrayList<>();
        pages.add(LaunchActivity.class.getName());
        pages.add(LaunchGuideActivity.class.getName());
        pages.add(SplashAdActivity.class.getName());
        List<String> oldApm = new ArrayList<>();
        oldApm.add(HomeActivity.class.getName());
        oldApm.add(NewHomeActivity.class.getName());
        UNWLog.message("initAPM"
                , "process_Name:==== "
                        + ISApplication.getProcessName());
        UNWManager.getInstance()
                .registerService(IAliHa.class, new UNWAlihaImpl(pages, oldApm, new AliHardwareInitializer.HardwareListener() {
                    public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                    // The hardware listener only logs the level and score passed to it and changes
                    // no state.
                    @Override
                    public void onDeviceLevelChanged(int i, float v) {
                        if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                            $ipChange.ipc$dispatch("onDeviceLevelChanged.(IF)V", new Object[]{this, new Integer(i), new Float(v)});
                            return;
                        }
                        UNWLog.error("AliHa"
                                , ("i=" + i + "   v=" + v
                        ));
                    }
                }, ISApplication.getProcessName()));
        // EtaoAliHa is initialised after the service is registered. Its getDeviceLevel is read
        // later by the Orange candidate and by the debug menu.
        EtaoAliHa.getInstance().init(application);
    }

    /**
     * 捕获未捕捉到的异常
     */
    public static void initCrash() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initCrash.()V", new Object[0]);
            return;
        }
        // Registers a crash reporter once per process and attaches the listener to whatever
        // getService returns for ICrashReport. The flag is set only after both steps finish.
        if (!isInitCrash) {
            UNWCrashReport crashReport = new UNWCrashReport();
            UNWManager.getInstance().registerService(ICrashReport.class, crashReport);

            UNWManager.getInstance()
                    .getService(ICrashReport.class)
                    .setCrashCaughtListener(new IUTCrashCaughtListener() {
                        public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                        // Adds one extra field per crash, "build_mode", taken from
                        // DEVEnvironmentSwitch.
                        @Override
                        public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
                            if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                return (Map) $ipChange.ipc$dispatch("onCrashCaught.(Ljava/lang/Thread;Ljava/lang/Throwable;)Ljava/util/Map;", new Object[]{this, thread, throwable});
                            }
                            Map<String, Object> extraInfo = new HashMap<>(3);
                            extraInfo.put("build_mode", DEVEnvironmentSwitch.getBuildMode());
                            return extraInfo;
                        }
                    });
            isInitCrash = true;
        }

    }

    /**
     * 初始化debug功能
     */
    private static void initDebug(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initDebug.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        // Debug entries, and the HTTPS validation default below, exist only when pre-release is
        // supported. Each entry is registered under the "SWITCH" group of DebugFunctionPool.
        if (DEVEnvironmentSwitch.isSupportPre()) {
            InitDebugMode.init(application);
            // Web-kernel switch: item 0 stores false, item 1 (the system kernel) stores true, and
            // any other index falls back to false. The choice is written to both isUseSysWeb and
            // the "isUseSysWeb" preference, and initWindvane reads only the preference.
            DebugFunctionPool.getInstance().registerDebugFun("SWITCH", new DebugItemData("是否使用系统内核，默认使用", new View.OnClickListener() {
                public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                @Override
                public void onClick(final View v) {
                    if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }

                    final String[] items = {"UC内核", "系统内核"};
                    AlertDialog.Builder listDialog = new AlertDialog.Builder(v.getContext());
                    listDialog.setIcon(R.drawable.jl);
                    listDialog.setTitle("WindVane");
                    listDialog.setItems(items, new DialogInterface.OnClickListener() {
                        public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                $ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, new Integer(which)});
                                return;
                            }
                            if (which == 0) {
                                isUseSysWeb = false;
                                EtaoComponentManager.getInstance().getSharePreference().putBoolean("isUseSysWeb", "isUseSysWeb", false).apply();
                            } else if (which == 1) {
                                isUseSysWeb = true;
                                EtaoComponentManager.getInstance().getSharePreference().putBoolean("isUseSysWeb", "isUseSysWeb", true).apply();
                            } else {
                                isUseSysWeb = false;
                                EtaoComponentManager.getInstance().getSharePreference().putBoolean("isUseSysWeb", "isUseSysWeb", false).apply();
                            }
                            Toast.makeText(v.getContext(), "是否使用系统内核： " + isUseSysWeb, Toast.LENGTH_LONG).show();
                        }
                    });
                    listDialog.create().show();
                }
            }));

            // Cart data source switch: item 0 sets NewCartActivity.isUseEtaoData to true and item
            // 1 sets it to false. The value is not written to preferences here.
            DebugFunctionPool.getInstance().registerDebugFun("SWITCH", new DebugItemData("购物车数据来源", new View.OnClickListener() {
                public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                @Override
                public void onClick(final View v) {
                    if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }

                    final String[] items = {"etao", "taobao"};
                    AlertDialog.Builder listDialog = new AlertDialog.Builder(v.getContext());
                    listDialog.setIcon(R.drawable.jl);
                    listDialog.setTitle("列表dialog");
                    listDialog.setItems(items, new DialogInterface.OnClickListener() {
                        public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                $ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, new Integer(which)});
                                return;
                            }
                            if (which == 0) {
                                NewCartActivity.isUseEtaoData = true;
                            } else if (which == 1) {
                                NewCartActivity.isUseEtaoData = false;
                            }
                            Toast.makeText(v.getContext(), "当前数据是否为一淘： " + NewCartActivity.isUseEtaoData, Toast.LENGTH_LONG).show();
                        }
                    });
                    listDialog.create().show();
                }
            }));
            // Forces or releases mini-program mode through the static DetailOrangeUtils.forceMini.
            // Like the cart switch, the value is not persisted here.
            DebugFunctionPool.getInstance().registerDebugFun("SWITCH", new DebugItemData("强制使用小程序", new View.OnClickListener() {
                public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                @Override
                public void onClick(final View v) {
                    if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }

                    final String[] items = {"使用", "不使用"};
                    AlertDialog.Builder listDialog = new AlertDialog.Builder(v.getContext());
                    listDialog.setIcon(R.drawable.jl);
                    listDialog.setTitle("列表dialog");
                    listDialog.setItems(items, new DialogInterface.OnClickListener() {
                        public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                $ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, new Integer(which)});
                                return;
                            }
                            if (which == 0) {
                                DetailOrangeUtils.forceMini = true;
                            } else if (which == 1) {
                                DetailOrangeUtils.forceMini = false;
                            }
                            Toast.makeText(v.getContext(), "当前使用小程序： " + DetailOrangeUtils.forceMini, Toast.LENGTH_LONG).show();
                        }
                    });
                    listDialog.create().show();
                }
            }));

            // HTTPS validation switch: item 0 enables validation and item 1 disables it. Right
            // after this entry, validation is set to enabled, so each pre-release launch starts
            // validating until the switch is used.
            DebugFunctionPool.getInstance().registerDebugFun("SWITCH", new DebugItemData("http证书验证", new View.OnClickListener() {
                public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                @Override
                public void onClick(final View v) {
                    if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }

                    final String[] items = {"验证", "不验证"};
                    AlertDialog.Builder listDialog = new AlertDialog.Builder(v.getContext());
                    listDialog.setIcon(R.drawable.jl);
                    listDialog.setTitle("列表dialog");
                    listDialog.setItems(items, new DialogInterface.OnClickListener() {
                        public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                $ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialog, new Integer(which)});
                                return;
                            }
                            if (which == 0) {
                                NetworkConfigCenter.setHttpsValidationEnabled(true);
                            } else if (which == 1) {
                                NetworkConfigCenter.setHttpsValidationEnabled(false);
                            }
                        }
                    });
                    listDialog.create().show();
                }
            }));

            //默认验证证书
            NetworkConfigCenter.setHttpsValidationEnabled(true);

            // The label captures the device level when the entry is registered, while a click
            // shows the level read at that moment, so the two can differ.
            DebugFunctionPool.getInstance().registerDebugFun("SWITCH", new DebugItemData("设备等级：" + EtaoAliHa.getInstance().getDeviceLevel(), new View.OnClickListener() {
                public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    Toast.makeText(v.getContext(), "当前设备等级为： " + EtaoAliHa.getInstance().getDeviceLevel(), Toast.LENGTH_LONG).show();
                }
            }));

            DebugFunctionPool.getInstance().registerDebugFun("SWITCH", new DebugItemData("创建购物车错误sp", new View.OnClickListener() {
                public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    // A null context aborts before anything is written.
                    if (v.getContext() == null) {
                        return;
                    }
                    String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                    // Writes the current local time, formatted "yyyy-MM-dd HH:mm:ss", under
                    // "cartActivityTextCloseDate" in the default preferences.
                    PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit().putString("cartActivityTextCloseDate", currentDateTimeString).apply();
                    Toast.makeText(v.getContext(), "假数据创建完成", Toast.LENGTH_LONG).show();
                }
            }));

            DebugFunctionPool.getInstance()
                    .registerDebugFun("SWITCH", new DebugItemData("PHA-测试", new View.OnClickListener() {
                        public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                return;
                            }
                            // Opens the PHA test activity by class name, on top of the activity
                            // ApmManager reports as topmost.
                            Activity curActivity = ApmManager.getTopActivity();
                            Intent intent = new Intent();
                            ComponentName component = new ComponentName(curActivity, "com.cyrarex.pha.debug.PHATestActivity");
                            intent.setComponent(component);
                            curActivity.startActivity(intent);
                        }
                    }));

            // Display-only entry: the AB group string is captured at registration, and the click
            // listener is null.
            DebugFunctionPool.getInstance()
                    .registerDebugFun("SWITCH", new DebugItemData("AB实验分组：" + PHAOptABSwitch.getABResultString(), null));

            DebugFunctionPool.getInstance()
                    .registerDebugFun("SWITCH", new DebugItemData("启动保护-测试", new View.OnClickListener() {
                        public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                return;
                            }
                            // Flips the "launchsafe_test" flag in the default preferences (false
                            // if absent) and shows the new value.
                            boolean launchsafe_test = PreferenceManager.getDefaultSharedPreferences(v.getContext()).getBoolean("launchsafe_test", false);
                            PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit().putBoolean("launchsafe_test", !launchsafe_test).apply();
                            Toast.makeText(v.getContext(), "开关开启: " + !launchsafe_test, Toast.LENGTH_LONG).show();
                        }
                    }));

            DebugFunctionPool.getInstance()
                    .registerDebugFun("SWITCH", new DebugItemData("MTOP数据抓取", new View.OnClickListener() {
                        public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                        // Marked for API 23. Shows the floating capture window over the router's
                        // current activity, then installs the Mtop interceptor.
                        @Override
                        @RequiresApi(api = 23)
                        public void onClick(View v) {
                            if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                return;
                            }
                            Activity topActivity = UNWManager.getInstance().getService(IRouter.class).getCurrentActivity();
                            MtopFloatingView.showFloatingWindow(topActivity);
                            //注入mtop拦截器
                            MtopRequestUtil.injectInterceptor();
                        }
                    }));

            DebugFunctionPool.getInstance()
                    .registerDebugFun("SWITCH", new DebugItemData("破坏下单模板数据", new View.OnClickListener() {
                        public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                return;
                            }
                            if (v.getContext() == null) {
                                return;
                            }
                            // Overwrites purchase_layout/buy_submit_36 in the files directory with
                            // the three bytes "123".
                            String file = UNWManager.getInstance().application.getFilesDir()
                                    + "/purchase_layout/buy_submit_36";
                            try {
                                FileOutputStream fout = new FileOutputStream(new File(file));
                                fout.write("123".getBytes());
                                fout.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Clears Dinamic's "purchase" LRU cache so the template is not served
                            // from memory. This runs even when the write failed.
                            Dinamic.clearLruCache("purchase");
                            Toast.makeText(v.getContext(), "破坏下单模板数据", Toast.LENGTH_LONG).show();
                        }
                    }));
        }
    }

    private static byte[] getFromAssets(Context context, String fileName) {
        if ($ipChange instanceof IpChange) {
            return (byte[]) $ipChange.ipc$dispatch("getFromAssets.(Landroid/content/Context;Ljava/lang/String;)[B", new Object[]{context, fileName});
        }
        // Reads an asset into a buffer sized by available() and returns it. Any exception is
        // printed and null is returned.
        try {
            InputStream inputStream = context.getResources().getAssets().open(fileName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initPush() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initPush.()V", new Object[0]);
            return;
        }
        // All push setup runs on ThreadUtils' fixed background thread. IPush is registered with
        // the receiver from AccsAppServer, and tlog use is turned off for both ALog classes. The
        // four vendor channels are then registered on the service read back from the registry, and
        // are skipped if that read returns null.
        ThreadUtils.runInBackByFixThread(new Runnable() {
            public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void run() {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                UNWManager.getInstance()
                        .registerService(IPush.class, new UNWPushImpl(true, new AccsAppServer().getsAppReceiver()));
                //accs\taobaoid等tlog默认使用tlog需要设置关闭true为开启 false为关闭
                ALog.setUseTlog(false);
                com.taobao.accs.utl.ALog.setUseTlog(false);

                IPush service = UNWManager.getInstance().getService(IPush.class);
                if (service != null) {
                    service.registerHuaWei();
                    service.registerMi(XIAOMI_APP_ID, XIAOMI_APP_KEY);
                    service.registerOppo(OPPO_APP_KEY, OPPO_APP_SECRET);
                    service.registerViVo();
                }
            }
        });
    }


    private static void initDownLoader() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initDownLoader.()V", new Object[0]);
            return;
        }
        Downloader.init(UNWManager.getInstance().application);
    }

    /**
     * 分享 初始化
     */
    private static void initShare() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initShare.()V", new Object[0]);
            return;
        }
        // Registers three share views under the keys "tao", "img" and "longIMG". Both image views
        // get a callback that requests write-external permission and passes the save runnable on.
        // Called from both initTriver and execInitInMain, each time building a new share service
        // and password service.
        IShare shareImpl = new UNWShareImpl();
        shareImpl.registerShareView("tao", new TaoShareView());
        shareImpl.registerShareView("img", new PictureSharePopWindow(new PictureSharePopWindow.permissonCallback() {
            public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void saveImage(Activity activity, Runnable runnable) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    $ipChange.ipc$dispatch("saveImage.(Landroid/app/Activity;Ljava/lang/Runnable;)V", new Object[]{this, activity, runnable});
                    return;
                }
                com.taobao.sns.utils.PermissionUtil.getWriteExternalPermission(activity, runnable);
            }
        }));
        shareImpl.registerShareView("longIMG", new LongPictureSharePopupWindow(new PictureSharePopWindow.permissonCallback() {
            public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void saveImage(Activity activity, Runnable runnable) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    $ipChange.ipc$dispatch("saveImage.(Landroid/app/Activity;Ljava/lang/Runnable;)V", new Object[]{this, activity, runnable});
                    return;
                }
                com.taobao.sns.utils.PermissionUtil.getWriteExternalPermission(activity, runnable);
            }
        }));
        UNWTPassword password = new UNWTPassword();
        UNWManager.getInstance().registerService(IShare.class, shareImpl);
        UNWManager.getInstance().registerService(ITPWord.class, password);
    }

    /**
     * 初始化Windvane；
     */
    public static void initWindvane() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initWindvane.()V", new Object[0]);
            return;
        }
        // The preprocessor is added only while the whitelist flag is on.
        if (isOpenWindVaneWhiteList) {
            //白名单页面前置回调
            WVJsbridgeService.registerJsBridgePagePreprocessors(new EtaoWVJsPreprocessor());
        }
        String appVersion = UNWManager.getInstance().getAppVersion();
        // In pre-release builds, a stored "isUseSysWeb" of true makes WindVaneImpl receive null
        // instead of the key array. Otherwise, and in every release build, the key array is
        // passed. Example: a pre-release build with the preference true gets null keys.
        if (DEVEnvironmentSwitch.isSupportPre()) {
            boolean isSys = EtaoComponentManager.getInstance().getSharePreference().getBoolean("isUseSysWeb", "isUseSysWeb", false);
            if (isSys) {
                UNWManager.getInstance().registerService(IWindVane.class,
                        new WindVaneImpl(APP_TAG, appVersion, null, FILE_AUTHORITY, CACHE_DIR, SwitchConsult.h5LogOn(), isOpenWindVaneWhiteList));
            } else {
                UNWManager.getInstance().registerService(IWindVane.class,
                        new WindVaneImpl(APP_TAG, appVersion, UC_SDK_APP_KEY_SEC, FILE_AUTHORITY, CACHE_DIR, SwitchConsult.h5LogOn(), isOpenWindVaneWhiteList));
            }
        } else {
            UNWManager.getInstance().registerService(IWindVane.class,
                    new WindVaneImpl(APP_TAG, appVersion, UC_SDK_APP_KEY_SEC, FILE_AUTHORITY, CACHE_DIR, SwitchConsult.h5LogOn(), isOpenWindVaneWhiteList));

        }

        // 启用JS打印Log桥接
        EtaoH5LogBridge.setIsH5Log(SwitchConsult.h5LogOn());
        // The H5 log bridge is enabled by the same h5LogOn switch that was passed to WindVaneImpl.
        EtaoH5LogBridge.register();

    }

    private static void initPHA(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initPHA.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        // PHA gets the app name "etao", the router from the registry, EtaoPHAActivity as its
        // activity class and null for the last setting.
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        PHAInitializer.initialize(application, new PHAInitializer.EnvConfig("etao", router, EtaoPHAActivity.class, null));
    }

    /**
     * 判断当前是否为主进程
     */
    private static boolean isMainProcess(Application application) {
        if ($ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("isMainProcess.(Landroid/app/Application;)Z", new Object[]{application});
        }
        // True when the process name for the current pid equals the package name. A secondary
        // process such as "<package>:push" compares unequal and gives false.
        return TextUtils.equals(application.getPackageName(), ConfigDataModel.getProcessName
                (application, android.os.Process.myPid()));
    }


    /**
     * 初始化收货地址module
     */
    private static void initAddressSdk() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initAddressSdk.()V", new Object[0]);
            return;
        }
        AddressSettings.setNavigateProvider(new NavigateProvider() {
            public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

            // Flags in the list are ORed into one int, e.g. [1, 4] gives 5, and a null list gives
            // 0. Only Activity contexts navigate. URLs containing "wh_weex" open
            // WeexAddressActivity with those flags and the URL added to the bundle under "url".
            // Other URLs go through the page router, which ignores the flags.
            @Override
            public void navToUri(Context context, List<Integer> list, String url, Bundle bundle) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    $ipChange.ipc$dispatch("navToUri.(Landroid/content/Context;Ljava/util/List;Ljava/lang/String;Landroid/os/Bundle;)V", new Object[]{this, context, list, url, bundle});
                    return;
                }
                int intent = 0;
                if (list != null) {
                    for (Integer flag : list) {
                        intent |= flag.intValue();
                    }
                }

                // An empty URL returns before any navigation.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (context instanceof Activity) {
                    //weex地址页特殊处理
                    if (url.contains("wh_weex")) {
                        Intent intent2 = new Intent((Activity) context, WeexAddressActivity.class);
                        intent2.setFlags(intent);
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putString("url", url);
                        intent2.putExtras(bundle);
                        ((Activity) context).startActivity(intent2);
                    } else {
                        // The router is pointed at the calling activity first, so the page opens
                        // from it.
                        EtaoComponentManager.getInstance().getPageRouter().setCurrent((Activity) context);
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url, bundle);
                    }
                }
            }

            // Same routing as navToUri, except that the weex branch uses startActivityForResult
            // and the router call carries requestCode, so results return to the calling activity.
            @Override
            public void navToUriForResult(Context context, List<Integer> list, String url, int requestCode, Bundle bundle) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    $ipChange.ipc$dispatch("navToUriForResult.(Landroid/content/Context;Ljava/util/List;Ljava/lang/String;ILandroid/os/Bundle;)V", new Object[]{this, context, list, url, new Integer(requestCode), bundle});
                    return;
                }
                int intent = 0;
                if (list != null) {
                    for (Integer flag : list) {
                        intent |= flag.intValue();
                    }
                }

                if (context instanceof Activity) {
                    if (url.contains("wh_weex")) {
                        Intent intent2 = new Intent((Activity) context, WeexAddressActivity.class);
                        intent2.setFlags(intent);
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putString("url", url);
                        intent2.putExtras(bundle);
                        ((Activity) context).startActivityForResult(intent2, requestCode);
                    } else {
                        EtaoComponentManager.getInstance().getPageRouter().setCurrent((Activity) context);
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url, bundle, requestCode);
                    }
                }
            }
        });
    }

    /**
     * 初始化Tangram配置参数
     */
    private static void initTangram(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initTangram.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        // Tangram loads images only into EtaoDraweeView instances, through setAnyImageUrl; any
        // other ImageView is left unchanged. EtaoDraweeView is also passed as the image view
        // class.
        TangramBuilder.init(application, new IInnerImageSetter() {
            public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE imageView, @Nullable String url) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    $ipChange.ipc$dispatch("doLoadImageUrl.(Landroid/widget/ImageView;Ljava/lang/String;)V", new Object[]{this, imageView, url});
                    return;
                }
                if (!(imageView instanceof EtaoDraweeView)) {
                    return;
                }
                ((EtaoDraweeView) imageView).setAnyImageUrl(url);
            }
        }, EtaoDraweeView.class);
    }

    /**
     * 提前加载AsyncTask类
     */
    private static void solveProblem() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("solveProblem.()V", new Object[0]);
            return;
        }
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignored) {
        }
    }

    /**
     * OpenIM init
     */
    private static void initOpenIM() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initOpenIM.()V", new Object[0]);
            return;
        }
        IOrange orange = UNWManager.getInstance()
                .getService(IOrange.class);
        // Requests the wx_config namespace from Orange when Orange is registered; the returned map
        // is discarded.
        if (orange != null) {
            orange.getConfigs("wx_config");
        }

    }

    private static void initForUIApp(final Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initForUIApp.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }

        // UI setup, timed by TraceLog. Cube and request handling come first, then the ILogin
        // registration, image libraries, config centers, themes and user data. Icon fonts and the
        // shortcut are created off the calling thread, lifecycle callbacks are then registered,
        // and the APM listener is added after the trace ends.
        TraceLog.begin("initForUIApp");
        initCube(application);
        // Registers ILogin and syncs the tracking account. It has to follow IUTAction's
        // registration for the account sync to happen.
        registerLoginBroadcast(application);
        initFresco(application);

        EtaoConfigCenterHelper.getInstance().initConfigCenter(application, EtaoConfigKeyList.list);
        ConfigCenter.getInstance().init(application);

        ThemeDataModel.getInstance().registerTabTransformer(AgentDataModel.getInstance()).init();

        initPhenixForCart(application);

        // UserDataModel receives its login-action, login-success and sign-out handlers here.
        UserDataModel.getInstance()
                .init(application, new AppLoginActionListener(), new LoginSuccess(), new SignOutAction());
        TagDataModel.getInstance().init();
        ResidentNotificationController.getInstance().showIfNeed();
        InitDataModel.getInstance().initiate(application);
        ISRequestProxy.getInstance().initiate(application);

        SimpleExecutor.getInstance().execute(() -> {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("lambda$initForUIApp$2.(Landroid/app/Application;)V", new Object[]{application});
                return;
            }
            initAsync(application);
        });
        // 注册全局ActivityLifecycleCallbacks
        application.registerActivityLifecycleCallbacks(new ISActivityLifeCycle(application));
        // The span closes before registerAPMListener, so that call is not timed.
        TraceLog.end("initForUIApp");

        registerAPMListener();
    }

    /**
     * 注册APM监听
     */
    private static void registerAPMListener() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registerAPMListener.()V", new Object[0]);
            return;
        }

        ApmManager.addApmEventListener((Apm.OnApmEventListener) onApmEvent -> {
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("lambda$registerAPMListener$3.(I)V", new Object[]{new Integer(onApmEvent)});
                return;
            }
            // Only APM event code 2 is acted on, by running followOrderReplay; all other codes are
            // ignored.
            if (onApmEvent == 2) {
                followOrderReplay();
            }
        });
    }

    private static void registerLive() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registerLive.()V", new Object[0]);
            return;
        }
        // The live service gets a new ISApplication instance and "ET" for both tag arguments.
        ILive unwLive = new UNWLiveImpl(new ISApplication(), false, "ET", "ET");
        unwLive.setFinishListener(new IFinish() {
            public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void finish(final Activity activity) {
                if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                    $ipChange.ipc$dispatch("finish.(Landroid/app/Activity;)V", new Object[]{this, activity});
                    return;
                }

                // The exit guard applies only when video info exists and its status is 0;
                // otherwise the activity finishes immediately.
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null && videoInfo.status == 0) {
                    String backDialogNeedShow = DataProcessUtils
                            .getStringOrange("backDialogNeedShow", "false");
                    // The value defaults to "false" and goes through Boolean.parseBoolean, so only
                    // "true" in any letter case shows the dialog. For example, "yes" finishes the
                    // activity at once.
                    if (!Boolean.parseBoolean(backDialogNeedShow)) {
                        activity.finish();
                        return;
                    }
                    // Dialog text comes from AppRunOrangManager, the same object the Orange
                    // listener in execInitInMain writes updates to.
                    UNWDialogConfig config = new UNWDialogConfig();
                    config.setTitle(AppRunOrangManager.getInstance().getLiveDialogTitle())
                            .setContent(AppRunOrangManager.getInstance().getLiveDialogContent())
                            .setLeftText(AppRunOrangManager.getInstance().getLiveDialogLeftText())
                            .setRightText(AppRunOrangManager.getInstance().getLiveDialogRightText())
                            .setVertical(false)
                            .setLeftCallback(new UNWDialogConfig.CallBack() {
                                public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                                // Left button tracks "Livecancel" when a UT adapter exists, then
                                // finishes the activity.
                                @Override
                                public void callback() {
                                    if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                        $ipChange.ipc$dispatch("callback.()V", new Object[]{this});
                                        return;
                                    }

                                    if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                                        TLiveAdapter.getInstance()
                                                .getUTAdapter()
                                                .track4Click("Page_Live", "Livecancel", new HashMap<String, String>());
                                    }
                                    activity.finish();
                                }
                            })
                            .setRightCallback(new UNWDialogConfig.CallBack() {
                                public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                                // Right button tracks "Liveok" and leaves the activity open.
                                @Override
                                public void callback() {
                                    if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                        $ipChange.ipc$dispatch("callback.()V", new Object[]{this});
                                        return;
                                    }

                                    if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                                        TLiveAdapter.getInstance()
                                                .getUTAdapter()
                                                .track4Click("Page_Live", "Liveok", new HashMap<String, String>());
                                    }
                                }
                            })
                            .setShowCallback(new UNWDialogConfig.CallBack() {
                                public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                                @Override
                                public void callback() {
                                    if ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange) {
                                        $ipChange.ipc$dispatch("callback.()V", new Object[]{this});
                                        return;
                                    }

                                    if (TLiveAdapter.getInstance().getUTAdapter() != null) {
                                        TLiveAdapter.getInstance()
                                                .getUTAdapter()
                                                .track4Show("Page_Live", "Popup_Show", null);
                                    }
                                }
                            });
                    // Committed to UNWDialogController with the STAY type, priority and uuid and a
                    // fatigueTime of 0, like the update dialog.
                    UNWSysDialog dialog = new UNWSysDialog(activity,
                            config);
                    dialog.type = (DialogConstant.TYPE.STAY.name());
                    dialog.priority = (DialogConstant.TYPE.STAY.getPriority());
                    dialog.uuid = DialogConstant.TYPE.STAY.name();
                    dialog.fatigueTime = 0;
                    UNWDialogController.getInstance().commit(dialog);
                } else {
                    activity.finish();
                }
            }
        });
        // Registers ILive, then sets the live share adapter.
        UNWManager.getInstance().registerService(ILive.class, unwLive);
        TLiveAdapter.getInstance().setShareAdapter(new LiveShareImpl());
    }

    private static void registerLoginBroadcast(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registerLoginBroadcast.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        // This ILogin registration carries UserDataModel and the receiver intercept.
        UNWLoginImpl unwLoginImpl = new UNWLoginImpl(UserDataModel.getInstance(),
                new InitReceiverInterceptImpl(), new NTaobaoAppProvider());
        UNWManager.getInstance().registerService(ILogin.class, unwLoginImpl);
        IUTAction utAction = UNWManager.getInstance().getService(IUTAction.class);

        // When a user id is already present, the tracking service is given the nick and the id. If
        // IUTAction is not registered yet, the update is skipped.
        if (utAction != null && !TextUtils.isEmpty(Login.getUserId())) {
            utAction.updateAccount(Login.getNick(), Login.getUserId(), null);
        }
    }

    private static void initAsync(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initAsync.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        // Runs on SimpleExecutor from initForUIApp: loads icon fonts, then creates the shortcut.
        ISIconFontTextView.initIconFont(application);
        ShortCutUtil.createShortCut();
    }

    private static void initCube(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initCube.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        // Init Cube SDK
        TraceLog.begin("initCube");
        // Cube is created before CacheManager and the request manager. ISRequestProxy serves as
        // the request proxy factory and is initiated here; initForUIApp initiates it again later.
        Cube.onCreate(application);

        // Init Cache Manager
        CacheManager.init(application);

        // Init Request Manager
        RequestManager.getInstance().setRequestProxyFactory(ISRequestProxy.getInstance());

        // 初始化RequestProxy
        ISRequestProxy.getInstance().initiate(application);
        TraceLog.end("initCube");
    }

    /**
     * 初始化fresco库
     */
    public static void initFresco(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initFresco.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        TraceLog.begin("initFresco");
        // Any Exception from EtaoDraweeView.init is swallowed, so setup continues and the trace is
        // always closed.
        try {
            EtaoDraweeView.init(application);
        } catch (Exception e) {
        }
        TraceLog.end("initFresco");
    }

    private static void initPhenixForCart(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initPhenixForCart.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        TraceLog.begin("initPhenixForCart");
        Phenix.instance()
                .with(application);
        // Sets FLog's minimum level to 5.
        FLog.setMinLevel(5);

        //配上Mtop方式的请求方式builder
        Phenix.instance()
                .httpLoaderBuilder()
                .with(new MtopHttpLoader(application));
        // The trace ends before build, so build time is not counted in the "initPhenixForCart"
        // span. Phenix is built only after the Mtop HTTP loader is attached.
        TraceLog.end("initPhenixForCart");
        Phenix.instance()
                .build();
    }

    /**
     * 初始化启动保护功能
     */
    public static void initLaunchSafe(Application application) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initLaunchSafe.(Landroid/app/Application;)V", new Object[]{application});
            return;
        }
        // Configures launch protection with the icon, the app name, a theme color of #FF0033 and
        // six target activities: both homes, Temai, new cart, user center and web tab. A failure
        // is rethrown in pre-release builds and only logged in release builds.
        try {
            SafeModeManager.Config config = new SafeModeManager.Config();
            config.appIcon = R.drawable.ic_launcher;
            config.appName = "一淘";

            List<String> targetActivityList = new ArrayList<>();
            targetActivityList.add(HomeActivity.class.getName());
            targetActivityList.add(NewHomeActivity.class.getName());
            targetActivityList.add(TemaiActivity.class.getName());
            targetActivityList.add(NewCartActivity.class.getName());
            targetActivityList.add(UserCenterActivity.class.getName());
            targetActivityList.add(WebViewTabActivity.class.getName());

            config.targetActivityList = targetActivityList;
            config.themeColor = Color.parseColor("#FF0033");
            SafeModeManager.getInstance().init(application, config);
        } catch (Throwable e) {
            if (DEVEnvironmentSwitch.isSupportPre()) {
                throw e;
            } else {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 红包码回看
     */

    public static void followOrderReplay() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("followOrderReplay.()V", new Object[0]);
            return;
        }
        // Replays the red-packet flow from the backups held in MyJSBridgeAuthAopHandler. The web
        // branch needs an ISWebViewActivity on top whose URL matches an order page, using UrlJudge
        // when isNewPageInfo is on and UrlFilter's "order" rule otherwise, plus the new replay
        // switch. The native branch needs NewOrderActivity and its own switch. The two checks are
        // independent.
        Activity topActivity = ApmManager.getTopActivity();
        //webview分支回看
        if (topActivity instanceof ISWebViewActivity &&
                (SwitchConsult.isNewPageInfo() ? UrlJudge.isMatchOrder(((ISWebViewActivity) topActivity).getUrl())
                        : UrlFilter.getInstance().isMatch("order", ((ISWebViewActivity) topActivity).getUrl())) && SwitchConsult.isUseHongbaoReplayNew()) {
            EtaoUNWLogger.hongbaoReplay.path(MyJSBridgeAuthAopHandler.itemListBackUp + "," + MyJSBridgeAuthAopHandler.urlBackup + "," + MyJSBridgeAuthAopHandler.scenarioBackup);
            // The path is logged whether or not the backups exist. Replay and tracking run only
            // when the item list, URL and scenario are all non-empty.
            if (!TextUtils.isEmpty(MyJSBridgeAuthAopHandler.itemListBackUp) && !TextUtils.isEmpty(MyJSBridgeAuthAopHandler.urlBackup) && !TextUtils.isEmpty(MyJSBridgeAuthAopHandler.scenarioBackup)) {
                AutoUserTrack.Order.triggerReplay(MyJSBridgeAuthAopHandler.itemListBackUp, MyJSBridgeAuthAopHandler.urlBackup, MyJSBridgeAuthAopHandler.scenarioBackup);
                new HongBaoDialogDataModel().replay(MyJSBridgeAuthAopHandler.urlBackup, MyJSBridgeAuthAopHandler.scenarioBackup, MyJSBridgeAuthAopHandler.itemListBackUp, MyJSBridgeAuthAopHandler.skuList, MyJSBridgeAuthAopHandler.iteminfo);
            }
        }
        //native下单分支回看
        if (topActivity instanceof NewOrderActivity && SwitchConsult.isUseHongbaoReplayNative()) {
            // Same steps as the web branch, gated only by the activity type and the native switch.
            EtaoUNWLogger.hongbaoReplay.path(MyJSBridgeAuthAopHandler.itemListBackUp + "," + MyJSBridgeAuthAopHandler.urlBackup + "," + MyJSBridgeAuthAopHandler.scenarioBackup);
            if (!TextUtils.isEmpty(MyJSBridgeAuthAopHandler.itemListBackUp) && !TextUtils.isEmpty(MyJSBridgeAuthAopHandler.urlBackup) && !TextUtils.isEmpty(MyJSBridgeAuthAopHandler.scenarioBackup)) {
                AutoUserTrack.Order.triggerReplay(MyJSBridgeAuthAopHandler.itemListBackUp, MyJSBridgeAuthAopHandler.urlBackup, MyJSBridgeAuthAopHandler.scenarioBackup);
                new HongBaoDialogDataModel().replay(MyJSBridgeAuthAopHandler.urlBackup, MyJSBridgeAuthAopHandler.scenarioBackup, MyJSBridgeAuthAopHandler.itemListBackUp, MyJSBridgeAuthAopHandler.skuList, MyJSBridgeAuthAopHandler.iteminfo);
            }
        }
    }

    private static void execInitInOtherProcess(Application application) {
        // Run for non-main processes. The body holds only the dispatch check, so no setup runs.
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("execInitInOtherProcess.(Landroid/app/Application;)V", new Object[]{application});
        }
    }
}
