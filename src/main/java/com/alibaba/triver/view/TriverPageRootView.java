package com.alibaba.triver.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The root view of a mini-app page: the page container puts the render's view (or the refresh layout around it)
 * into it, filling it.
 */
public class TriverPageRootView extends FrameLayout {

    public TriverPageRootView(Context context) {
        super(context);
    }
}
