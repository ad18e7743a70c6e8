/*
 * Stores the app-wide settings and starts each SDK in a fixed order. init sets the static fields
 * first and then sets up Mtop on the calling thread. Security, ACCS, Agoo, TLog and Orange go to a
 * background executor. Tracking, crash reporting, A/B testing and APM continue on the calling
 * thread, so the two groups run concurrently. Other classes read back the stored fields and the
 * lazily cached app key and device ID.
 */
package com.taobao.prometheus;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.alibclinkpartner.smartlink.ALSLSmartLinkSDK;
import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.taobao.accs.ACCSClient;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.utils.Env;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import in.srain.cube.concurrent.SimpleExecutor;

import mtopsdk.mtop.deviceid.DeviceIDManager;
import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * sdk接入集合
 */
public class SdkInit {

    /**
     * Set by init. getAppKey, getDeviceId and isMainProcess read it, so init must run before them.
     */
    public static Application sApplication;

    public static String sTTid;

    public static String sAppVersion;

    private static String sAppKey;

    private static String sDeviceId;

    public static int sAgooDrawable;

    public static EnvModeEnum sEnvModeEnum;

    public static void init(final Application application, final String ttid,final EnvModeEnum envModeEnum, final int agooDrawable) {
        sApplication = application;
        sTTid = ttid;
        sAppVersion = getAppVersion(application);
        sAgooDrawable = agooDrawable;
        sEnvModeEnum = envModeEnum;
        // Must run after sEnvModeEnum is set, because getAppKeyIndex reads it: TEST picks index 2,
        // any other mode index 0.
        sAppKey = getAppKey();
        // Must run after the app key is cached, since the device ID lookup passes sAppKey.
        sDeviceId = getDeviceId();

        ALSLSmartLinkSDK.init(application, sAppKey);

        //mtop
        MTopProvider.getInstance().init(application);

        //子线程进行sdk初始化
        SimpleExecutor.getInstance().execute(new Runnable() {
            // Inside the task, security setup runs first, and the ACCS environment (Env.getEnv()
            // minus one) is set before AccsInitAction creates the client.
            @Override
            public void run() {
                //安全组件初始化
                SecurityGuardManager.getInitializer().initialize(application);
                //ACCS 环境设置
                ACCSClient.setEnvironment(application, Env.getEnv() - 1);
                //ACCS 初始化
                AccsInitAction.getInstance(ttid).init(application);
                //Agoo 推送
                AgooInitAction.getInstance().init(application);
                //初始化日志服务
                InitTLog.init(application, isMainProcess());

                // Orange takes its app key from the login data provider rather than from sAppKey,
                // and its environment from Env through getOrangeEnv.
                OConfig.Builder builder = new OConfig.Builder();
                builder.setAppKey(DataProviderFactory.getDataProvider().getAppkey())
                        .setAppVersion(getAppVersion((Application) application.getApplicationContext()))
                        .setEnv(getOrangeEnv())
                        .setIndexUpdateMode(2);
                //Orange 配置初始化
                OrangeConfig.getInstance().init(application.getApplicationContext(), builder.build());
            }
        });

        //初始化打点类
        UserTrackInitAction.getInstance().init(application);
        //初始化 crash log 类
        new CrashReporterInitAction().init(application);

        //阿里abTest
        UTABTest.initialize(application, UTABTest.newConfigurationBuilder()
                .setDebugEnable(true)
                .setEnvironment(getAbTestEnv())
                .setMethod(UTABMethod.Pull)
                .create());

        //apm 监控
        new ApmInitAction().init(application);
    }

    /**
     * Maps Env to the A/B test environment. If none of the checks match, it falls back to Product.
     */
    private static UTABEnvironment getAbTestEnv() {
        if (Env.isProd()) {
            return UTABEnvironment.Product;
        } else if (Env.isPre()) {
            return UTABEnvironment.Prepare;
        } else if (Env.isDaily()) {
            return UTABEnvironment.Daily;
        }
        return UTABEnvironment.Product;
    }

    /**
     * The same mapping for Orange, with daily mapped to TEST and ONLINE as the fallback.
     */
    private static int getOrangeEnv() {
        if (Env.isProd()) {
            return OConstant.ENV.ONLINE.getEnvMode();
        } else if (Env.isPre()) {
            return OConstant.ENV.PREPARE.getEnvMode();
        } else if (Env.isDaily()) {
            return OConstant.ENV.TEST.getEnvMode();
        }
        return OConstant.ENV.ONLINE.getEnvMode();
    }

    /**
     * Fetched lazily and cached. A null or empty result is fetched again on the next call.
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(sDeviceId)) {
            sDeviceId = DeviceIDManager.getInstance().getLocalDeviceID(sApplication, sAppKey);
        }
        return sDeviceId;
    }

    /**
     * For example, key "12345" gives "12345@android", and a null key gives "null@android".
     */
    public static String getAppId() {
        return getAppKey() + "@android";
    }

    /**
     * Cached after the first non-empty read. If the security manager or its data store is
     * unavailable, it returns the current value, possibly null, and tries again on the next call.
     */
    public static String getAppKey() {
        if (!TextUtils.isEmpty(sAppKey)) {
            return sAppKey;
        }
        SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(sApplication);
        if (sgMgr != null) {
            IStaticDataStoreComponent dataStoreComponent = sgMgr.getStaticDataStoreComp();
            if (dataStoreComponent != null) {
                sAppKey = dataStoreComponent.getAppKeyByIndex(getAppKeyIndex());
            }
        }
        return sAppKey;
    }

    private static boolean isMainProcess() {
        // True when the current process name equals the package name, which Android uses as the
        // default process name.
        return TextUtils.equals(sApplication.getPackageName(), ConfigDataModel.getProcessName(sApplication, android.os.Process.myPid()));
    }

    private static int getAppKeyIndex() {
        if (EnvModeEnum.TEST.equals(SdkInit.sEnvModeEnum)) {
            return 2;
        }
        return 0;
    }

    public static String getAppVersion(Application application) {
        try {
            PackageManager pm = application.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(application.getPackageName(), 0);
            // Falls back to "1.0.0" if the package is not found.
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0.0";
        }
    }

}
