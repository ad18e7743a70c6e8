/*
 * Holds one process-wide callback and forwards share failure reasons to it. generateFail and
 * queryFail each do nothing while no callback is registered.
 */
package com.taobao.sns.share;

/**
 * 上报失败的原因
 */
public class ShareMonitor {
    private static ShareMonitor sInstance;
    private ShareMonitorCallback mCallback;

    public static synchronized ShareMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new ShareMonitor();
        }
        return sInstance;
    }

    /**
     * Replaces any earlier callback; passing null turns reporting off again.
     */
    public void registerMonitorCallback(ShareMonitorCallback callback) {
        mCallback = callback;
    }

    public void generateFail(String reason) {
        if (mCallback != null) {
            mCallback.generateFail(reason);
        }
    }

    public void queryFail(String reason) {
        if (mCallback != null) {
            mCallback.queryFail(reason);
        }
    }

    public static interface ShareMonitorCallback {
        void generateFail(String reason);

        void queryFail(String reason);
    }
}
