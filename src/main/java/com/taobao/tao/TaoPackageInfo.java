package com.taobao.tao;

/** The app's version and channel (ttid) as the application state holds them. */
public class TaoPackageInfo {

    public static String getVersion() {
        return TaoApplication.version;
    }

    public static String getTTID() {
        return TaoApplication.ttid;
    }
}
