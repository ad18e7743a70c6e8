/*
 * Starts the WindVane web container and its related monitors for the application. init sets the
 * common config and the online environment, then initialises WindVaneSDK with a cache name and the
 * WVAppParams built by getParams. It then registers the file-provider authority and the camera
 * upload service, and turns on logging. When SwitchConsult reports zcache enabled, it also loads
 * the package-app config, the JS APIs and the config manager before UT4Aplus, the monitors and the
 * zcache dev manager start. getParams can be called on its own and builds a new params object on
 * each call.
 */
package com.taobao.prometheus;

import android.app.Application;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.extra.config.TBConfigManager;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.extra.jsbridge.TBUploadService;
import android.taobao.windvane.file.WVFileUtils;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.util.PhoneInfo;

import com.alibaba.ut.UT4Aplus;
import com.taobao.android.zcache.dev.ZCacheDevManager;
import com.taobao.android.zcache_monitor.ZMonitor;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.utils.Version;

public class WindVaneInitAction implements InitAction {

    public static final String WINDVANE_UA = " WindVane/8.5.0";
    private static WindVaneInitAction mWindVaneInit = null;

    private WindVaneInitAction() {

    }

    public static WindVaneInitAction getInstance() {
        if (mWindVaneInit == null) {
            mWindVaneInit = new WindVaneInitAction();
        }
        return mWindVaneInit;
    }

    @Override
    public void init(Application application) {
        WVCommonConfig.commonConfig.ucSkipOldKernel = false;
        WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
        WindVaneSDK.init(application, "etao_android_windvane_cache", getParams(application));
        WVFileUtils.setAuthority("com.taobao.etao.base.fileprovider");
        WVCamera.registerUploadService(TBUploadService.class);
        WindVaneSDK.openLog(true);

        if (SwitchConsult.isZcacheEnabled()) {
            //预先加载zcache
            WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
            WVPackageAppManager.getInstance().init(application, true);
            TBJsApiManager.initJsApi();
            // Uses the application held by AppCoreInit rather than the init argument, so
            // AppCoreInit.sApplication must already be set whenever the zcache switch is on.
            TBConfigManager.getInstance().init(AppCoreInit.sApplication);
        }

        UT4Aplus.init(application);
        WVMonitor.init();
        ZMonitor.getInstance().init();
        ZCacheDevManager.init();
    }

    public static WVAppParams getParams(Application application) {
        WVAppParams params = new WVAppParams();
        // When Version.hasPie() is true, imei and imsi are sent as empty strings and PhoneInfo is
        // not queried at all; otherwise both come from PhoneInfo.
        if (Version.hasPie()) {
            params.imei = "";
            params.imsi = "";
        } else {
            params.imei = PhoneInfo.getImei(application);
            params.imsi = PhoneInfo.getImsi(application);
        }
        params.deviceId = SdkInit.getDeviceId();
        params.appKey = SdkInit.getAppKey();
        params.ttid = SdkInit.sTTid;
        params.appTag = "ET";
        params.appVersion = SdkInit.sAppVersion;
        // The UC key pair is filled in only under the same zcache switch that init checks; with
        // the switch off the field keeps its WVAppParams default.
        if (SwitchConsult.isZcacheEnabled()) {
            params.ucsdkappkeySec = new String[]{"YOUR_UC_SDK_APP_KEY_SECRET_1", "YOUR_UC_SDK_APP_KEY_SECRET_2"};
        }
        params.openUCDebug = false;
        return params;
    }

}
