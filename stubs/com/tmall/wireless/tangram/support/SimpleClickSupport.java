/* Stand-in for the layout engine's SimpleClickSupport (outside SDK): told of clicks on cell views; apps override defaultClick. */
package com.tmall.wireless.tangram.support;

import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;

public class SimpleClickSupport {

    private boolean mOptimizedMode;

    public SimpleClickSupport() {
    }

    /** In optimized mode every click goes to defaultClick. */
    public void setOptimizedMode(boolean optimizedMode) {
        mOptimizedMode = optimizedMode;
    }

    public boolean isOptimizedMode() {
        return mOptimizedMode;
    }

    public void onClick(View targetView, BaseCell cell, int eventType) {
        defaultClick(targetView, cell, eventType);
    }

    public void defaultClick(View targetView, BaseCell cell, int eventType) {
    }
}
