/*
 * makeView builds a TextView that fills its parent with centred text; AbstractFrameHolder.addView
 * then adds it to the container found by id.
 */
package com.taobao.etao.orderlist.widget.holder;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Error frame: a short message in the middle of its container.
 */
public class ErrorFrameHolder extends AbstractFrameHolder {

    @Override
    protected View makeView(ViewGroup parent) {
        TextView textView = new TextView(mActivity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        // The colour is ARGB with full alpha, so the text is opaque.
        textView.setTextColor(0xff333333);
        textView.setText("网络不给力，请稍后再试");
        return textView;
    }
}
