/* Stand-in for the unw web-container module (outside SDK): web pages run on android.webkit.WebView, so this
   only keeps the container settings (app tag, version, file provider, cache folder, log and white-list
   switches); the browser-kernel keys are not used. */
package telnenor.com.unwwindvane;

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
