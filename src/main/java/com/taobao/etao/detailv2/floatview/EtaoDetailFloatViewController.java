package com.taobao.etao.detailv2.floatview;

import android.view.View;
import android.view.ViewGroup;

/**
 * The floating entry the native item detail puts over its page; release takes it off the page when
 * the page goes away.
 */
public class EtaoDetailFloatViewController {

    private View mFloatView;

    public EtaoDetailFloatViewController(View floatView) {
        mFloatView = floatView;
    }

    public void release() {
        if (mFloatView != null && mFloatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
    }
}
