/*
 * The static fields hold the process-wide application and the environment's gateway and CDN
 * addresses, which WindVaneSDK writes directly. The lazily created singleton holds the app's
 * parameters: initParams copies them field by field, and the getters return them as stored.
 */
package android.taobao.windvane.config;

import android.app.Application;

/**
 * What WindVane keeps for the whole process: the application, the gateway and CDN addresses of the environment
 * (setEnvMode) and the app's parameters given at init (initParams).
 */
public class GlobalConfig {

    /**
     * Set by WindVaneSDK.init and null before that; ContainerManager.install fails while it is
     * null.
     */
    public static Application context;

    /**
     * Both addresses start at ONLINE and are computed when the class loads, so an "mtop.base"
     * property set later takes effect only after setEnvMode.
     */
    public static String baseUrl = EnvEnum.ONLINE.getMtopUrl();

    public static String cdnConfigUrl = EnvEnum.ONLINE.getCDNUrl();

    private static GlobalConfig instance;

    private String imei;
    private String imsi;
    private String deviceId;
    private String appKey;
    private String ttid;
    private String appTag;
    private String appVersion;
    private String[] ucsdkappkeySec;
    private boolean openUCDebug;

    /**
     * Synchronized, so threads calling at the same time on first use share one instance.
     */
    public static synchronized GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }

    /**
     * Takes the app's parameters; null leaves the ones given before.
     */
    public void initParams(WVAppParams params) {
        if (params == null) {
            return;
        }
        // Every field is overwritten, including with nulls from params. The ucsdkappkeySec array
        // reference is stored, not copied.
        imei = params.imei;
        imsi = params.imsi;
        deviceId = params.deviceId;
        appKey = params.appKey;
        ttid = params.ttid;
        appTag = params.appTag;
        appVersion = params.appVersion;
        ucsdkappkeySec = params.ucsdkappkeySec;
        openUCDebug = params.openUCDebug;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getTtid() {
        return ttid;
    }

    public String getAppTag() {
        return appTag;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String[] getUcsdkappkeySec() {
        return ucsdkappkeySec;
    }

    public boolean isOpenUCDebug() {
        return openUCDebug;
    }
}
