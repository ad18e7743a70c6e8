package com.taobao.tao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.taobao.sns.model.ConfigDataModel;

import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.MtopBuilder;
import telnenor.com.unwbase.UNWManager;

/**
 * The application state of the older screens: the application context, the screen size, the
 * server environment and the values the older request and update code reads. The app runs as
 * ISApplication, so the fields are filled from the running application when this class is first
 * used (and again by {@link #init(Context)}).
 */
public class TaoApplication extends Application {

    public static Context context;

    public static int ScreenWidth;
    public static int ScreenHeight;
    public static float ScreenDensity = 1.0f;

    /** "online", "pre" or "daily". */
    public static String env = "online";
    /** Gateway environment; null counts as ONLINE. */
    public static EnvModeEnum mtopEnvMode = EnvModeEnum.ONLINE;
    public static boolean mtopLogSwitch = false;
    public static boolean monkeySwitch = false;

    public static String ttid;
    public static String version;
    public static String etao_AppKey;

    public static int bucket;
    public static int customBucket;

    /** Base address of the older coupon and upload requests; the gateway's by default. */
    public static String couponBaseUrl;
    /** Base address of the older "my etao" web pages. */
    public static String myEtaoH5headerUrl;
    /** Parts of login-page urls that the older web screens stop at. */
    public static String[] LOGINURL = new String[]{"login.m.taobao.com", "login.taobao.com"};
    /** A sign-in url handed over by a scanned code, consumed by the feed screen. */
    public static String qrlogin_url;

    public static Activity activeActivity;
    public static Hashtable<Activity, Activity> hashActivity = new Hashtable<Activity, Activity>();
    public static ConcurrentHashMap<String, String> msgSwitch = new ConcurrentHashMap<String, String>();

    public static boolean Tao_Hinstance_Flag = false;
    public static boolean isPrintEtaoStat = false;
    public static boolean isOutSite = false;
    public static boolean autoSwitchPic = true;
    public static boolean switch2high = false;
    public static boolean canPublishComment = true;
    public static String wankePublishCommentLimitReason;
    public static boolean commentOperationTipsInited = false;
    public static boolean userChanged = false;
    /** The search words of the last list request, shown when it finds nothing. */
    public static String sechEditText;

    public static long bootTime1 = System.currentTimeMillis();
    public static long bootTime2;

    static {
        init(UNWManager.getInstance().application);
    }

    /** Fills the fields from the running application. */
    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ScreenWidth = dm.widthPixels;
        ScreenHeight = dm.heightPixels;
        ScreenDensity = dm.density;
        ConfigDataModel config = ConfigDataModel.getInstance();
        if (!TextUtils.isEmpty(config.getTtid())) {
            ttid = config.getTtid();
        }
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        if (ttid == null) {
            ttid = "701234@etao_android_" + version;
        }
        if (couponBaseUrl == null) {
            couponBaseUrl = MtopBuilder.getBaseUrl();
        }
        if (myEtaoH5headerUrl == null) {
            myEtaoH5headerUrl = MtopBuilder.getBaseUrl();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    public static void changeToOnline() {
        env = "online";
        mtopEnvMode = EnvModeEnum.ONLINE;
    }

    public static void changeToPre() {
        env = "pre";
        mtopEnvMode = EnvModeEnum.PREPARE;
    }

    public static void changeToDaily() {
        env = "daily";
        mtopEnvMode = EnvModeEnum.TEST;
    }
}
