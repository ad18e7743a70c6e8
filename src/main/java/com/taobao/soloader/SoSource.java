/*
 * Base class for a native library source that is prepared before it is loaded. Subclasses supply
 * prepareSo, loadLibrary and the library's name and path. The volatile mSoStatus records progress
 * through the SoStatus levels. ready() is true from PREPARED upward, so LOADED counts too, and
 * destroy marks the source FAILED.
 */
package com.taobao.soloader;

public abstract class SoSource {
    private String mPatchVersion;
    public volatile SoStatus mSoStatus = SoStatus.UnPREPARE;


    public abstract void prepareSo();

    public abstract SoLoaderConstants.SoLoaderError loadLibrary();

    public abstract String soName();

    public abstract String soPath();

    public boolean ready() {
        if (mSoStatus.status < SoStatus.PREPARED.status) {
            return false;
        }
        return true;
    }
    public void destroy(){
        mSoStatus =  SoStatus.FAILED;
    }
    public String getPatchVersion() {
        return mPatchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.mPatchVersion = patchVersion;
    }

    /**
     * Levels are ordered by their status number, from FAILED at -2 up to LOADED at 2; msg is free
     * text.
     */
    public static class SoStatus {
        public static final SoStatus FAILED = new SoStatus(-2);
        public static final SoStatus UnPREPARE = new SoStatus(-1);
        public static final SoStatus PREPARING = new SoStatus(0);
        public static final SoStatus PREPARED = new SoStatus(1);
        public static final SoStatus LOADED = new SoStatus(2);

        public final int status;

        public String msg;

        public SoStatus(int status) {
            this.status = status;
        }
    }
}
