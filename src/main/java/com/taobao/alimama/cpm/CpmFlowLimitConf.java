package com.taobao.alimama.cpm;

import android.content.Context;

import com.taobao.alimama.threads.BackgroundExecutor;

/**
 * The ads shown while the ad server limits the flow: the default ads stored in the local cache of the
 * "default_cpm" namespace, loaded in the background when the slot set starts. No default ads are pushed by
 * remote config in this build, so only those stored earlier are there.
 */
public class CpmFlowLimitConf {
    private static final String DEFAULT_CPM_NAMESPACE = "default_cpm";

    private final Context mContext;
    private final TelnenorCpmAdConfig mConfig;
    private volatile CpmAdvertiseBundle mAdBundle;

    public CpmFlowLimitConf(Context context, TelnenorCpmAdConfig config) {
        mContext = context;
        mConfig = config;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mAdBundle = new AdLocalCache(DEFAULT_CPM_NAMESPACE).load(mContext);
            }
        });
    }

    /** The default ads when all of them can be shown with their images, else null. */
    public CpmAdvertiseBundle getAdBundle() {
        CpmAdvertiseBundle bundle = mAdBundle;
        if (bundle == null || bundle.advertises == null) {
            return null;
        }
        return CpmAdHelper.isCpmAdsValid(bundle.advertises.values(), mConfig.isNeedDownloadImage) ? bundle : null;
    }
}
