/*
 * Sets up the WindVane web container for the app and keeps the settings the web layer reads later.
 * The constructor stores the values, initializes WindVane with the app tag, version and kernel
 * keys, and then sets its logging. The getters only read stored values.
 */
package telnenor.com.unwwindvane;

import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVAppParams;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IWindVane;

public class WindVaneImpl implements IWindVane {
    private final String mAppTag;
    private final String mAppVersion;
    private final String mFileAuthority;
    private final String mCacheDir;
    private final boolean mLogOn;
    private final boolean mWhiteList;

    public WindVaneImpl(String appTag, String appVersion, String[] kernelKeys, String fileAuthority,
                        String cacheDir, boolean logOn, boolean whiteList) {
        mAppTag = appTag;
        mAppVersion = appVersion;
        mFileAuthority = fileAuthority;
        mCacheDir = cacheDir;
        mLogOn = logOn;
        mWhiteList = whiteList;
        // The container starts with its service: the web screens' cookie sync needs it.
        WVAppParams params = new WVAppParams();
        params.appTag = appTag;
        params.appVersion = appVersion;
        params.ucsdkappkeySec = kernelKeys;
        // The application is read from UNWManager at this point, so it must be set before this
        // object is built.
        WindVaneSDK.init(UNWManager.getInstance().application, cacheDir, params);
        WindVaneSDK.openLog(logOn);
    }

    public String getFileAuthority() {
        return mFileAuthority;
    }

    public String getCacheDir() {
        return mCacheDir;
    }

    public boolean isWhiteListOn() {
        return mWhiteList;
    }
}
