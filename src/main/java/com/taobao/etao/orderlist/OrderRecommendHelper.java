package com.taobao.etao.orderlist;

/**
 * Recommendations shown under the order detail; release frees them when the page closes.
 */
public class OrderRecommendHelper {
    private Runnable mReleaseAction;

    public OrderRecommendHelper(Runnable releaseAction) {
        mReleaseAction = releaseAction;
    }

    public void release() {
        if (mReleaseAction != null) {
            mReleaseAction.run();
            mReleaseAction = null;
        }
    }
}
