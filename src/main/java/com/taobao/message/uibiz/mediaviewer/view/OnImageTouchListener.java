package com.taobao.message.uibiz.mediaviewer.view;

import android.view.View;

/**
 * Told of the touches on a picture of the image detail page.
 */
public interface OnImageTouchListener {
    void onSingleTouch();

    void onDoubleTap();

    void onLongTouch(View view);

    void onScaleBegin();
}
