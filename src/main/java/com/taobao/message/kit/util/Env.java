/*
 * Gathers the message kit's environment lookups into static methods: application context, app
 * keys, debug flags, device ids, config values, storage directories and error reporting. Most
 * methods forward to the EnvParamsProvider held by the ConfigManager singleton. When no provider
 * is registered, getApplication and getTTID fall back to the Application stored by
 * setGlobalAppContext, so that setter must run first for those fallbacks to give a non-null
 * result. Config and version lookups go through services registered in GlobalContainer, and the
 * private-test flag is read once from shared preferences and then kept in static fields. Every
 * method first checks the static $ipChange field and, when it is set, returns whatever its
 * ipc$dispatch call gives for the method's signature string instead of running the body.
 */
package com.taobao.message.kit.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.IDefaultConfig;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IAppVersionProvider;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.ut.device.UTDevice;

import java.io.File;
import java.util.Map;

import message.taobao.com.message_kit.BuildConfig;

import mtopsdk.mtop.intf.Mtop;

public class Env {

    public static transient volatile IpChange $ipChange;
    private static String TAG = "Env";
    /**
     * Directory names passed to getDir; getDataDir and getResourceDir each use one, so data and
     * resources sit in two separate private directories.
     */
    private static final String DATA_SDK_DATA_DIR_NAME = "message_sdk";
    private static final String DATA_SDK_DATA_RES_NAME = "message_sdk_res";
    public static Application sGlobalApp;
    /**
     * Stays null until checkPrivateTestInit has run, so it is unboxed only after that call.
     */
    private static  Boolean isPrivateTest;
    private static volatile Boolean isPrivateTestInit = false;

    public static String getDataDir() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getDataDir.()Ljava/lang/String;", new Object[0]);
        }
        File dataDir = getApplication().getDir(DATA_SDK_DATA_DIR_NAME, Context.MODE_PRIVATE);
        try {
            if (!dataDir.exists()) {
                dataDir.mkdirs();
            }
        } catch (Exception e) {
            // Directory creation errors are rethrown only when isDebug is true; otherwise they are
            // swallowed and the path is returned even though the directory may not exist.
            if (isDebug()) { throw e; }
        }
        return dataDir.getAbsolutePath();
    }

    public static String getResourceDir() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getResourceDir.()Ljava/lang/String;", new Object[0]);
        }
        // Same steps as getDataDir, but with the resource directory name, including the debug-only
        // rethrow.
        File dataDir = getApplication().getDir(DATA_SDK_DATA_RES_NAME, Context.MODE_PRIVATE);
        try {
            if (!dataDir.exists()) {
                dataDir.mkdirs();
            }
        } catch (Exception e) {
            if (isDebug()) { throw e; }
        }
        return dataDir.getAbsolutePath();
    }

    public static void setGlobalAppContext(Application context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setGlobalAppContext.(Landroid/app/Application;)V", new Object[]{context});
            return;
        }
        // Stores the application context of the given Application rather than the argument itself;
        // in this class it is read only by getApplication and getTTID, and only when ConfigManager
        // has no EnvParamsProvider.
        Env.sGlobalApp = (Application) context.getApplicationContext();
    }

    /**
     * 获取默认的ApplicationContext, EnvParamsProvider 不为空时由其提供，
     * 为空时返回 sGlobalApp（未设置过则返回空）
     */
    public static Application getApplication() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Application) ipChange.ipc$dispatch("getApplication.()Landroid/app/Application;", new Object[0]);
        }
        if (ConfigManager.getInstance().getEnvParamsProvider() == null) {
            if (Env.sGlobalApp != null) {
                return Env.sGlobalApp;
            }
            return null;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getApplication();
    }

    /**
     * 获取ttid
     */
    public static String getTTID() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTTID.()Ljava/lang/String;", new Object[0]);
        }
        if (ConfigManager.getInstance().getEnvParamsProvider() == null) {
            if (Env.sGlobalApp != null) {
                // Without a provider, the TTID comes from the Mtop instance bound to the stored
                // Application.
                return Mtop.instance(sGlobalApp).getTtid();
            }
            return null;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getTTID();
    }

    public static String getAppKey(String msgType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getAppKey.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{msgType});
        }
        // Unlike getApplication and getTTID, this and the other plain provider lookups below do
        // not fall back to sGlobalApp; they call the registered EnvParamsProvider directly.
        return ConfigManager.getInstance().getEnvParamsProvider().getAppKey(msgType);
    }

    /**
     * 是否是debug模式
     */
    public static boolean isDebug() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isDebug.()Z", new Object[0]);
        }
        // With no provider registered, debug mode is reported as false, which also sends
        // getDataDir, getResourceDir and slsReport down their non-debug paths.
        if (ConfigManager.getInstance().getEnvParamsProvider() != null) { return ConfigManager.getInstance().getEnvParamsProvider().isDebug(); }
        return false;
    }

    private static void checkPrivateTestInit() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkPrivateTestInit.()V", new Object[0]);
            return;
        }
        // The init flag is set only after the value is stored, so no caller sees the flag without
        // the value, and a failed read is tried again on the next call.
        if (isPrivateTestInit) { return; }
        // Defaults to false when the preference has never been written.
        isPrivateTest = SharedPreferencesUtil.getBooleanSharedPreference("msg_private_test_flag", false);
        isPrivateTestInit = true;
    }

    /**
     * 消息模块是否是debug模式, 即包含BuildConfig里面的模式，还包含特殊的标志位, 消息模块使用这个判断逻辑
     * SharePerference 首先进行一次读取，后面使用就可以使用了。修改之后重启生效
     */
    public static boolean isMessageModuleDebug() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isMessageModuleDebug.()Z", new Object[0]);
        }
        checkPrivateTestInit();
        // The preference is read once per process. For example, with AB_CONFIG_DEBUG false and the
        // preference switched to true after the first call, this keeps returning false until the
        // process restarts.
        return BuildConfig.AB_CONFIG_DEBUG.booleanValue() || isPrivateTest.booleanValue();
    }

    public static boolean isDebuggerConnected() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isDebuggerConnected.()Z", new Object[0]);
        }
        return Debug.isDebuggerConnected();
    }

    public static int getType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getType.()I", new Object[0])).intValue();
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getEnvType();
    }

    public static boolean isAppBackground() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isAppBackground.()Z", new Object[0]);
        }
        return ConfigManager.getInstance().getEnvParamsProvider().isAppBackGround();
    }

    public static String getMtopAccessKey(String appkey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getMtopAccessKey.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{appkey});
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessKey(appkey);
    }

    public static String getMtopAccessToken(String appkey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getMtopAccessToken.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{appkey});
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessToken(appkey);
    }

    public static boolean isMainProgress() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isMainProgress.()Z", new Object[0]);
        }
        return ApplicationBuildInfo.isMainProcess();
    }

    public static Activity getCurrentActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Activity) ipChange.ipc$dispatch("getCurrentActivity.()Landroid/app/Activity;", new Object[0]);
        }
        return ConfigManager.getInstance().getCurrentActivityProvider().getCurrentActivity();
    }


    public static String getUtdid() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getUtdid.()Ljava/lang/String;", new Object[0]);
        }
        // Returns null instead of calling UTDevice when no Application can be resolved.
        return getApplication() != null ? UTDevice.getUtdid(getApplication()) : null;
    }

    public static String getDefaultConfig(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getDefaultConfig.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{key, defaultValue});
        }
        try {
            // A missing IDefaultConfig service, a null map and an absent key each fall through to
            // defaultValue; any Throwable is logged and also yields defaultValue.
            IDefaultConfig config = GlobalContainer.getInstance().get(IDefaultConfig.class);
            if (config != null) {
                Map<String, String> defaultConfig = config.getDefaultConfigMap();
                if (defaultConfig != null) {
                    String string = defaultConfig.get(key);
                    if (string != null) {
                        return string;
                    }
                }
            }
        } catch (Throwable throwable) {
            MessageLog.e(TAG, Log.getStackTraceString(throwable));
        }
        return defaultValue;
    }

    public static String getRuntimeConfig(String namespace, String configName, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getRuntimeConfig.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{namespace, configName, defaultValue});
        }
        try {
            IDefaultConfig config = GlobalContainer.getInstance().get(IDefaultConfig.class);
            if (config != null) {
                // The runtime value is returned as is, even when it is null. defaultValue is used
                // only when no IDefaultConfig is registered or the lookup throws, so a registered
                // config with no entry for namespace and configName gives whatever getRuntimeValue
                // returns, not defaultValue.
                return config.getRuntimeValue(namespace, configName);
            }
        } catch (Throwable throwable) {
            MessageLog.e(TAG, Log.getStackTraceString(throwable));
        }
        return defaultValue;
    }

    public static String getDingPaasAppkey() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getDingPaasAppkey.()Ljava/lang/String;", new Object[0]);
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getDingPaasAppKey();
    }

    public static String getUtDeviceId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getUtDeviceId.()Ljava/lang/String;", new Object[0]);
        }
        return UTDevice.getUtdid(getApplication());
    }

    public static boolean isSellerApp() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isSellerApp.()Z", new Object[0]);
        }
        return ConfigManager.getInstance().getEnvParamsProvider().isSellerApp();
    }

    public static boolean isMessageSDKCombineDatabase() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isMessageSDKCombineDatabase.()Z", new Object[0]);
        }
        return ConfigManager.getInstance().getEnvParamsProvider().isMessageSDKCombineDatabase();
    }

    public static void slsReport(String module, String metric, String message,String pageName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("slsReport.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, metric, message,pageName});
            return;
        }
        try {
            MonitorProvider slsAdapter = ConfigManager.getInstance().getMonitorAdapter();
            // The parameter is built before the adapter check, so a failure in the builder is also
            // caught and logged below.
            MonitorErrorParam param = new MonitorErrorParam.Builder(module, metric, message, pageName).build();
            if (slsAdapter != null) {
                slsAdapter.monitorError(param);
            } else {
                if (Env.isDebug()) {
                    // This exception is caught by the enclosing catch, so in debug mode a missing
                    // adapter ends up printed and logged rather than reaching the caller; in other
                    // modes only the error log is written.
                    throw new RuntimeException("messageAPISlsReport MonitorProvider is null");
                }
                MessageLog.e(TAG, "messageAPISlsReport MonitorProvider is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "messageAPISlsReport error :" + Log.getStackTraceString(e));
        }
    }

    /**
     * 由 IAppVersionProvider 判断是否为试用版，未注册时返回 false
     */
    public static boolean isTestVersion(){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (Boolean)ipChange.ipc$dispatch("isTestVersion.()Z",new Object[]{});
        }
        IAppVersionProvider versionProvider = GlobalContainer.getInstance().get(IAppVersionProvider.class);
        if(versionProvider != null){
            return versionProvider.isTestVersion();
        }else {
            return false;
        }
    }

    public static boolean isUseLocalConversation(){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (Boolean) ipChange.ipc$dispatch("isUseLocalConversation.()Z", new Object[0]);
        }
        return ConfigManager.getInstance().getEnvParamsProvider().useLocalConversation();
    }
}
