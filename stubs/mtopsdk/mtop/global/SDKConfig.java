/* Stand-in for the mtop SDK's SDKConfig (outside SDK): the global settings the callers read (context, ttid, app key,
 * environment); Mtop.instance fills them. No signing or dispatch configuration is kept. */
package mtopsdk.mtop.global;

import android.content.Context;

import java.io.File;

import mtopsdk.mtop.dispatch.DispatchConfig;
import mtopsdk.mtop.dispatch.DispatchStatistics;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.security.ISign;

public class SDKConfig {

    private static final SDKConfig INSTANCE = new SDKConfig();

    private volatile Context globalContext;
    private volatile String globalTtid;
    private volatile String globalAppKey;
    private volatile String globalAppVersion;
    private volatile EnvModeEnum globalEnvMode = EnvModeEnum.ONLINE;
    private volatile DispatchConfig globalDispatchConfig;
    private volatile boolean globalSpdySwitchOpen;

    private SDKConfig() {
    }

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public Context getGlobalContext() {
        return globalContext;
    }

    public void setGlobalContext(Context context) {
        if (context != null) {
            globalContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public String getGlobalTtid() {
        return globalTtid;
    }

    public void setGlobalTtid(String ttid) {
        globalTtid = ttid;
    }

    public String getGlobalAppKey() {
        return globalAppKey;
    }

    public void setGlobalAppKey(String appKey) {
        globalAppKey = appKey;
    }

    /** The app's version name, e.g. "1.2.0"; null before a context is known. */
    public String getGlobalAppVersion() {
        if (globalAppVersion == null && globalContext != null) {
            try {
                globalAppVersion = globalContext.getPackageManager()
                        .getPackageInfo(globalContext.getPackageName(), 0).versionName;
            } catch (Exception e) {
                globalAppVersion = null;
            }
        }
        return globalAppVersion;
    }

    public EnvModeEnum getGlobalEnvMode() {
        return globalEnvMode;
    }

    public void setGlobalEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            globalEnvMode = envMode;
        }
    }

    /** 0: answers are never asked to be gzipped by size. */
    public int getGlobalGzipThresholdSwitch() {
        return 0;
    }

    /** Folder for the SDK's saved files: the app's files folder, or null before a context is known. */
    public String getGlobalSaveFileRootDir() {
        Context context = globalContext;
        if (context == null) {
            return null;
        }
        File dir = context.getFilesDir();
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** No signing: the gateway sends plain requests. */
    public ISign getGlobalSign() {
        return null;
    }

    public DispatchConfig getGlobalDispatchConfig() {
        return globalDispatchConfig;
    }

    public void setGlobalDispatchConfig(DispatchConfig dispatchConfig) {
        globalDispatchConfig = dispatchConfig;
    }

    /** No dispatch failures are counted. */
    public DispatchStatistics getDispatchStatistics() {
        return null;
    }

    public void setGlobalSpdySwitchOpen(boolean open) {
        globalSpdySwitchOpen = open;
    }
}
