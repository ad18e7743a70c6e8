/*
 * Holds the app's one Mtop instance, named "INNER". init creates it with SdkInit's app version,
 * ttid and environment mode. getMTop returns null until init has run.
 */
package com.taobao.prometheus;

import android.app.Application;

import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

/**
 * 初始化mtop
 */
public class MTopProvider implements InitAction {

    private Mtop mMTop;

    private static MTopProvider sInstance;

    private MTopProvider() {}

    public static MTopProvider getInstance() {
        if (sInstance == null) {
            sInstance = new MTopProvider();
        }
        return sInstance;
    }

    @Override
    public void init(Application application) {
        // Indices 0 and 2 are the same ones SdkInit.getAppKeyIndex picks for non-test and test
        // modes.
        MtopSetting.setAppKeyIndex("INNER", 0, 2);
        MtopSetting.setAppVersion("INNER", SdkInit.getAppVersion(application));
        String ttid = SdkInit.sTTid;
        // Needs SdkInit.sTTid and sEnvModeEnum to be set first, which SdkInit.init does before
        // calling here.
        mMTop = Mtop.instance("INNER", application.getBaseContext(), ttid);
        //注册ttid
        mMTop.registerTtid(SdkInit.sTTid);
        mMTop.switchEnvMode(SdkInit.sEnvModeEnum);
    }

    public Mtop getMTop() {
        return mMTop;
    }

    /**
     * Switches the requests to the given environment (daily, pre, online); does nothing before init.
     */
    public void changeEnv(mtopsdk.mtop.domain.EnvModeEnum envModeEnum) {
        if (mMTop != null) {
            mMTop.switchEnvMode(envModeEnum);
        }
    }

}
