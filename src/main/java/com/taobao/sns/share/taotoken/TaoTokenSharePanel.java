/*
 * Keeps a single process-wide holder that replaces the share view on each request: showSharePanel
 * dismisses the previously shown TaoTokenShareView, if it is still reachable, and then creates and
 * shows a new one. The old view is held only through a weak reference, so the holder does not keep
 * a closed view alive.
 */
package com.taobao.sns.share.taotoken;

import android.app.Activity;

import com.taobao.sns.share.ShareRequestDO;
import com.taobao.sns.share.taotoken.view.TaoTokenShareView;

import java.lang.ref.WeakReference;

/**
 * 淘口令分享面板（单例）
 */
public class TaoTokenSharePanel {

    private static TaoTokenSharePanel sInstance;
    private WeakReference<TaoTokenShareView> mTaoTokenShareView;

    private TaoTokenSharePanel() {

    }

    public static TaoTokenSharePanel getInstance() {
        if (sInstance == null) {
            sInstance = new TaoTokenSharePanel();
        }
        return sInstance;
    }

    public void showSharePanel(Activity activity, ShareRequestDO shareRequestDO) {
        if (shareRequestDO == null || activity == null) {
            return;
        }

        // Both checks are needed because the field is null before the first show, and the referent
        // is cleared once nothing else holds the view strongly.
        if(null != mTaoTokenShareView && mTaoTokenShareView.get() != null){
            mTaoTokenShareView.get().dismiss();
        }

        TaoTokenShareView taoTokenShareView = new TaoTokenShareView();
        taoTokenShareView.show(activity, shareRequestDO);
        mTaoTokenShareView = new WeakReference<TaoTokenShareView>(taoTokenShareView);
    }

}
