/*
 * Stand-in for the UI kit's view feature base (outside SDK): a behaviour added to a host view (round
 * corners, smooth scrolling, ...). The feature is made, then constructor(...) gets the view's attributes and
 * setHost(view) attaches it; a feature does its work from there.
 */
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbsFeature<T extends View> {
    protected T mHost;

    /** Reads the feature's attributes of the host view's XML. */
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }

    public void setHost(T host) {
        mHost = host;
    }

    public T getHost() {
        return mHost;
    }
}
