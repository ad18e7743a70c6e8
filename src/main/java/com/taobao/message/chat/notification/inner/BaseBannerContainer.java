package com.taobao.message.chat.notification.inner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A floating banner: its view, the click on it, and a main-thread handler whose messages the banner itself handles
 * (handleMessage). dismiss takes the banner away, pending messages included.
 */
public abstract class BaseBannerContainer implements Handler.Callback {
    protected Context mContext;
    protected View mBannerView;
    protected View.OnClickListener mOnClickListener;
    protected Handler mHandler;

    public BaseBannerContainer(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    public abstract void initBanner(String portraitUrl, String text, View.OnClickListener onClickListener);

    public abstract boolean isShowing();

    public abstract void toggleBanner(boolean hide);

    public abstract void show();

    public abstract void removeBanner();

    public void dismiss() {
        mHandler.removeCallbacksAndMessages(null);
        removeBanner();
    }
}
