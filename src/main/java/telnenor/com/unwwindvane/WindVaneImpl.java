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
