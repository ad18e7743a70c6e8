/* Stand-in for the log SDK's TLogInitializer (outside SDK): keeps the settings the app gives it (context, app key and version, user, device id, log folder); no log file is encrypted or uploaded, so keys, uploader and message sender are not used, and there is no controller, no file strategy and no remote command parser. */
package com.taobao.tao.log;

import android.app.Application;
import android.content.Context;

import java.io.File;

public class TLogInitializer {
    private static final TLogInitializer sInstance = new TLogInitializer();

    public String accsServiceId;
    public String accsTag;
    public String ossBucketName;

    private Context mContext;
    private LogLevel mLogLevel;
    private String mNameSpace;
    private String mAppkey;
    private String mAppVersion;
    private String mUserNick;
    private String mUtdid;
    private volatile int mInitState;

    public static TLogInitializer getInstance() {
        return sInstance;
    }

    /**
     * Compresses and encrypts log blocks in the real SDK. No controller is installed here, so log
     * files are not written.
     */
    public interface TLogControler {
        String compress(String content);

        byte[] ecrypted(String content);
    }

    public Builder builder(Context context, LogLevel logLevel, String nameSpace, String processName, String appkey, String appVersion) {
        mContext = context;
        mLogLevel = logLevel;
        mNameSpace = nameSpace;
        mAppkey = appkey;
        mAppVersion = appVersion;
        mInitState = 1;
        return new Builder();
    }

    public class Builder {

        public Builder setApplication(Application application) {
            mContext = application;
            return this;
        }

        public Builder setSecurityKey(String securityKey) {
            return this;
        }

        public Builder setUserNick(String userNick) {
            mUserNick = userNick;
            return this;
        }

        public Builder setUtdid(String utdid) {
            mUtdid = utdid;
            return this;
        }

        public void init() {
            mInitState = 2;
        }
    }

    public void changeRsaPublishKey(String rsaPublishKey) {
    }

    public void setLogUploader(Object logUploader) {
    }

    public void setMessageSender(Object messageSender) {
    }

    /** 0 before builder(), 1 once built, 2 after init(). */
    public int getInitState() {
        return mInitState;
    }

    public static Context getContext() {
        return sInstance.mContext;
    }

    public static String getAppkey() {
        return sInstance.mAppkey;
    }

    public static String getUTDID() {
        return sInstance.mUtdid;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getUserNick() {
        return mUserNick;
    }

    public String getFileDir() {
        if (mContext == null) {
            return null;
        }
        return mContext.getFilesDir().getAbsolutePath() + File.separator + (mNameSpace != null ? mNameSpace : "logs");
    }

    /** The level the server's command sets. */
    public void setLogLevel(LogLevel logLevel) {
        mLogLevel = logLevel;
    }

    public LogLevel getLogLevel() {
        return mLogLevel;
    }

    public static boolean isDebugable() {
        return sInstance.mLogLevel == LogLevel.D;
    }

    public static TLogFileSaveStrategy getStrategy() {
        return null;
    }

    public static TLogControler getTLogControler() {
        return null;
    }

    public static CommandListener getCommandParser(String serviceName) {
        return null;
    }
}
