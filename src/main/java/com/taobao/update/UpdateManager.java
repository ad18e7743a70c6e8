package com.taobao.update;

import com.taobao.update.instantpatch.IPatchCallBack;

/**
 * Entry of the update library: keeps the app's update config and the hot-patch callback. There is no update
 * server in this build, so init starts no check; a patch may be applied only while the callback allows it.
 */
public class UpdateManager {
    private static final UpdateManager sInstance = new UpdateManager();

    private Config mConfig;
    private boolean mForeground;
    private IPatchCallBack mPatchCallBack;

    public static UpdateManager getInstance() {
        return sInstance;
    }

    public UpdateManager registerPatchCallBack(IPatchCallBack callBack) {
        mPatchCallBack = callBack;
        return this;
    }

    public void init(Config config, boolean foreground) {
        mConfig = config;
        mForeground = foreground;
    }

    /** True unless the registered callback forbids patching. */
    public boolean isPatchEnable() {
        return mPatchCallBack == null || mPatchCallBack.getPatchEnable();
    }
}
